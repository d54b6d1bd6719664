/*
 * Shows the user's chosen news categories and the remaining ones in a three-column grid, lets
 * items be reordered or moved between the two sections, and saves the chosen set to the server.
 * onCreate loads the categories with request 0. The reply fills one flat list of header and item
 * rows, which the adapter, the touch callback and the click handlers all share and edit in place.
 * A TextView posted on the private bus triggers a save (request 1) of the chosen ids in list
 * order, and a successful save sets saved. Closing returns result 32 once a save has succeeded; a
 * String posted on the bus closes with 32 or 33 and carries that name back.
 */
package com.braratia.lite2019.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.ManageChannelAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ChannelItemTouchCallback;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.RecyclerItemTouchListener;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Listener.ChannelItemListener;
import com.braratia.lite2019.Model.AddChannel;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.ManageChannel;
import com.braratia.lite2019.Model.NewsCategory;
import com.braratia.lite2019.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddChannelActivity extends FragmentActivity implements ChannelItemListener
{
    @BindView(R.id.channelRecycler)
    RecyclerView channelRecycler;

    /**
     * A private bus, handed to the adapter and to every AccessRequest call, so both server replies
     * and the adapter's events arrive only here.
     */
    private EventBus eventBus;

    /**
     * Becomes true only after a save reply with status 200, and decides whether closing reports
     * result 32.
     */
    private boolean saved = false;
    private boolean dirty = false;

    private ManageChannelAdapter channelAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * A flat list: the "myChannelText" header, the chosen items, the "allChannelText" header, then
     * the other items. Positions in this list are adapter positions.
     */
    private List<ManageChannel> channels;
    /**
     * The number of chosen items after the header that cannot be dragged or moved. It starts at 1
     * and is replaced by the server's value when the list loads; with 2, positions 1 and 2 are
     * fixed.
     */
    private int fixedCount = 1;
    private Login login;
    /**
     * Kept from the load reply so that buildChannelList can read both sections.
     */
    private CommonResultData<AddChannel> channelData;
    private AlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
        setContentView(R.layout.activity_add_channel);
        ClientApplication.addActivity(this);

        eventBus = new EventBus();
        eventBus.register(this);
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= 19)
        {
            View decorView = this.getWindow().getDecorView();   //设置状态栏文字颜色为浅色(文字为深色)-13
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        SharedPrefsStore loginPrefs = new SharedPrefsStore(AddChannelActivity.this, "LoginInfo");
        Gson gson = new Gson();
        login = gson.fromJson(loginPrefs.getContent(), Login.class);

        channels = new ArrayList<ManageChannel>();
        // The list starts empty, and the grid has no adapter until the load reply arrives.
        loadChannels();
    }

    private void loadChannels()
    {
        String token = "";
        if (login != null)
            token = login.getToken();
        String uri = CommonUtil.getBaseUrl(AddChannelActivity.this) + "/api/article/category/find";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        // Request id 0 marks the load, so onEvent routes its reply to building the list.
        AccessRequest.doPostForm(AddChannelActivity.this, uri, paramMap, token, 0, eventBus);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @OnClick(R.id.Back)
    public void onEvent(View view)
    {
        switch (view.getId())
        {
            case R.id.Back:
                // Without a save no result is set, so the caller gets the default canceled result.
                if (saved)
                    setResult(32);
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String name)
    {
        Intent intent = new Intent();
        intent.putExtra("Name", name);
        if (saved)
            setResult(32, intent);
        else
            setResult(33, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextView view)
    {
        String path = CommonUtil.getBaseUrl(AddChannelActivity.this) + "/api/article/category/update";
        List<Integer> id = new ArrayList<Integer>();
        // Collects ids in list order, so the saved order matches the chosen section as shown,
        // fixed items included. For example, chosen rows with ids 5, 2 and 9 are sent as
        // "[5,2,9]".
        for (int i = 0; i < channels.size(); i++)
            if (channels.get(i).getType().equals("myChannelView"))
                id.add(channels.get(i).getId());
        Gson gson = new Gson();
        String jsonStr = gson.toJson(id);
        LogUtil.log("AddChannelActivity jsonStr===", jsonStr);
        String token = "";
        if (login != null)
            token = login.getToken();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("category", jsonStr);
        // Request id 1 routes the reply to the save branch.
        AccessRequest.doPostForm(AddChannelActivity.this, path, paramMap, token, 1, eventBus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event)
    {
        // The loading dialog is dismissed on both the failure and the success path.
        dismissLoading();
        LogUtil.showToast(AddChannelActivity.this, R.string.network_exception);
        LogUtil.log("AddChannelActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("AddChannelActivity onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), AddChannelActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event)
    {
        String content = "";
        try
        {
            // The body is read before dismissing and parsing, so the raw text is available to the
            // catch block's report.
            content = event.getResponse().body().string();
            dismissLoading();
            LogUtil.logChunked("AddChannelActivity code===", event.getCode() + ",result=" + content);
            CommonResultData<Object> commonResultData;
            Gson gson;
            switch (event.getCode())
            {
                case 0:
                    gson = new Gson();
                    channelData = gson.fromJson(content, new TypeToken<CommonResultData<AddChannel>>()
                    {
                    }.getType());
                    if (channelData.getStatus().getCode().equals("200"))
                    {
                        // fixedCount must be set before buildChannelList, because the adapter
                        // receives it when it is constructed.
                        fixedCount = channelData.getData().getFixedCount();
                        buildChannelList();
                    }
                    else if (channelData.getStatus().getCode().equals("401"))
                    {
                        LogUtil.showToast(AddChannelActivity.this, channelData.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    else
                        LogUtil.showToast(AddChannelActivity.this, channelData.getStatus().getMessage());
                    break;
                case 1:
                    gson = new Gson();
                    commonResultData = gson.fromJson(content, new TypeToken<CommonResultData<Object>>()
                    {
                    }.getType());
                    if (commonResultData.getStatus().getCode().equals("200"))
                        saved = true;
                    else if (commonResultData.getStatus().getCode().equals("401"))
                    {
                        LogUtil.showToast(AddChannelActivity.this, commonResultData.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    else
                        LogUtil.showToast(AddChannelActivity.this, commonResultData.getStatus().getMessage());
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.log("AddChannelActivity onEvent 接口编号:" + event.getCode() + ",异常:" + e.toString(), "");
            ExceptionLogger.reportException("AddChannelActivity onEvent 接口编号:" + event.getCode() + ",uri=" + event.getUri()
                    + ",后台返回结果内容：" + content + ",异常:" + e.toString(), AddChannelActivity.this);
        }
    }

    private void buildChannelList()
    {
        ManageChannel addChannel = new ManageChannel();
        // Headers get id -1 and an empty name, and are recognised by their type alone; the save
        // skips them because it keeps only "myChannelView" rows.
        addChannel.setName("").setId(-1).setType("myChannelText");
        channels.add(addChannel);
        for (int i = 0; i < channelData.getData().getSelect().size(); i++)
        {
            ManageChannel channel = new ManageChannel();
            channel.setName(channelData.getData().getSelect().get(i).getName())
                    .setId(channelData.getData().getSelect().get(i).getId()).setType("myChannelView")
                    .setIsHot(channelData.getData().getSelect().get(i).getIs_hot());
            channels.add(channel);
        }
        ManageChannel channelNew = new ManageChannel();
        channelNew.setName("").setId(-1).setType("allChannelText");
        channels.add(channelNew);
        for (int i = 0; i < channelData.getData().getNotSelect().size(); i++)
        {
            ManageChannel channel = new ManageChannel();
            channel.setName(channelData.getData().getNotSelect().get(i).getName())
                    .setId(channelData.getData().getNotSelect().get(i).getId()).setType("allChannelView")
                    .setIsHot(channelData.getData().getNotSelect().get(i).getIs_hot());
            channels.add(channel);
        }
        // The adapter, the touch callback and this activity all read and write the same channels
        // list, so any change must go through it with matching notify calls.
        channelAdapter = new ManageChannelAdapter(channels, AddChannelActivity.this, eventBus, fixedCount);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AddChannelActivity.this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Header rows span all three columns and item rows take one, so each header starts
                // a new line and items fill three per line below it.
                return (channels.get(position).getType().equals("allChannelText")
                        || channels.get(position).getType().equals("myChannelText")) ? 3 : 1;
            }
        });
        channelRecycler.setLayoutManager(gridLayoutManager);
        channelRecycler.setAdapter(channelAdapter);
        channelRecycler.setItemAnimator(new DefaultItemAnimator());
        // Clicks and long presses come back to this activity through onItemClick and
        // onItemLongClick.
        channelRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(AddChannelActivity.this, channelRecycler, AddChannelActivity.this));
        // Drag handling goes to ChannelItemTouchCallback, which works on the adapter; drags start
        // only from onItemLongClick.
        itemTouchHelper = new ItemTouchHelper(new ChannelItemTouchCallback(channelAdapter));
        itemTouchHelper.attachToRecyclerView(channelRecycler);
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, View view, int position)
    {
        //viewHolder position的范围 0 ~ (channels.size() -1)
        switch (channels.get(position).getType())
        {
            case "myChannelView":
                System.out.println("AddChannel MYCHANNEL_VIEW position=" + viewHolder.getLayoutPosition());
                // Rows 1 to fixedCount are fixed, so a long press on them does nothing. Other
                // chosen rows start a drag only while the adapter's static editMode flag is set.
                if (viewHolder.getLayoutPosition() >= 1 && viewHolder.getLayoutPosition() <= fixedCount)
                {
                    //Do non thing
                }
                else if (ManageChannelAdapter.editMode)
                {
                    itemTouchHelper.startDrag(viewHolder);
                }
                break;
            case "allChannelView":
                System.out.println("AddChannel ALLCHANNEL_VIEW position=" + viewHolder.getLayoutPosition());
                if (ManageChannelAdapter.editMode)
                {
                    itemTouchHelper.startDrag(viewHolder);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position)
    {
        //viewHolder position的范围 0 ~ (channels.size() -1)
        switch (channels.get(position).getType())
        {
            case "myChannelView":
                // Fixed rows 1 to fixedCount are excluded. Position 0 is always the header, so for
                // a chosen item this test reduces to position > fixedCount.
                if (ManageChannelAdapter.editMode && (position < 1 || position > fixedCount))
                    moveMyToAll(position);
                break;
            case "allChannelView":
                if (ManageChannelAdapter.editMode)
                    moveAllToMy(position);
                break;
        }
    }

    public void moveMyToAll(int position)
    {
        int index = 0;
        ManageChannel channel = channels.get(position);
        for (int i = 0; i < channels.size(); i++)
        {
            if (channels.get(i).getType().equals("allChannelView"))
            {
                index = i;
                break;
            }
        }
        // index 0 means no other item exists, since position 0 is always a header. index then
        // becomes the header's position + 1, so after the shift the item is appended at the end.
        if (index == 0)
            for (int i = 0; i < channels.size(); i++)
                if (channels.get(i).getType().equals("allChannelText"))
                {
                    index = i + 1;
                    break;
                }
        channels.remove(position);
        channelAdapter.notifyItemRemoved(position);
        channel.setType("allChannelView");
        if (ManageChannelAdapter.editMode)
            channel.setTag(1);
        else
            channel.setTag(0);
        channels.add(index - 1, channel);
        channelAdapter.notifyItemInserted(index - 1);
        // A full refresh follows the item notifies, so every row rebinds after the positions
        // shift.
        channelAdapter.notifyDataSetChanged();
    }

    public void moveAllToMy(int position)
    {
        int index = 0;
        ManageChannel channel = channels.get(position);
        for (int i = 0; i < channels.size(); i++)
        {
            if (channels.get(i).getType().equals("allChannelText"))
            {
                index = i;
                break;
            }
        }
        channels.remove(position);
        channelAdapter.notifyItemRemoved(position);
        channel.setType("myChannelView");
        if (ManageChannelAdapter.editMode)
            channel.setTag(1);
        else
            channel.setTag(0);
        channels.add(index, channel);
        channelAdapter.notifyItemInserted(index);
        channelAdapter.notifyDataSetChanged();
    }

    public void dismissLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The Back key returns 32 after a successful save, the same as the Back button.
            if (saved)
                setResult(32);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish()
    {
        super.finish();
        // The closing animation applies on every exit path, since all of them go through finish.
        overridePendingTransition(R.anim.activity_close, 0);
    }
}
