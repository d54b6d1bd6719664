/*
 * Lists the user's submitted feedback in a paged, pull-to-refresh RecyclerView and lets the user
 * delete all of it. Pulling down reloads page 1 and scrolling to the last item asks for the next
 * page; both go through loadFeedbacks with request code 0, while the confirm dialog's OK sends the
 * delete request with code 1. Replies come back through a private EventBus to the onEvent
 * handlers. These clear the shared isLoading flag, merge or empty the feedbacks list behind the
 * adapter and toggle the empty placeholder. On status 401 they close all activities and post a
 * Login on the default bus.
 */
package com.braratia.lite2019.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.FeedbackAdapter;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.DialogHelper;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Feedback;
import com.braratia.lite2019.Model.FeedbackList;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackListActivity extends AppCompatActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.RightContent)
    TextView rightContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoMessage)
    LinearLayout noMessage;

    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter has to keep this same instance.
     */
    private ArrayList<Feedback> feedbacks;
    private FeedbackAdapter adapter;

    /**
     * Set before each refresh or next-page request and cleared in both handlers, so a second list
     * request is not sent while one is pending. The first load at the end of initViews runs
     * without setting it.
     */
    private boolean isLoading = false;
    private EventBus eventBus;
    private Login login;
    private SharedPrefsStore loginInfo;
    /**
     * page starts at 1. A refresh resets it to 1 and scrolling down raises it by one; a next page
     * that fails on the network lowers it again. A reply for page 1 replaces the list.
     */
    private int page = 1;//列表页码

    /**
     * Kept in a field because the scroll listener reads the item count and last visible position
     * from it.
     */
    private WrapContentLinearLayoutManager layoutManager;

    private void initViews() {
        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.message_center5));

        // Starts with the spinner hidden, although the first load begins at the end of this
        // method.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a pending load sends nothing; the spinner then stays until that
                // pending reply turns it off.
                if (!isLoading) {
                    isLoading = true;
                    page = 1;
                    loadFeedbacks();
                }
            }
        });

        feedbacks = new ArrayList<>();
        adapter = new FeedbackAdapter(feedbacks, this);

        //替代RecyclerView.LayoutManager
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        recyclerView.setAdapter(adapter);
        //滚动事件监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and the last visible item at position 19, 20 <= 20 holds
                // and the next page is requested. dy > 0 limits this to downward scrolls, and the
                // refreshing check keeps it from running alongside a pull-to-refresh.
                if (!isLoading && dy > 0 && !swipeRefreshLayout.isRefreshing() && itemCount <= (lastVisibleItem + 1)) {//已经滚动到底部
                    isLoading = true;
                    page++;
                    loadFeedbacks();
                }
            }
        });

        loadFeedbacks();
    }

    //-------------------接口编号:0。-------------------
    private void loadFeedbacks() {
        String url = CommonUtil.getBaseUrl(this) + "/api/feedback/list";
        Map<String, String> map = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        map.put("token", token);
        // Sent as a decimal string, for example "2" for the second page.
        map.put("page", page + "");
        //应用服务器请求提交后接收数据
        com.braratia.lite2019.Controller.AccessRequest.doPostForm(this, url, map, token, 0, eventBus);
    }

    //-------------------接口编号:1。-------------------
    private void deleteFeedback() {
        // Sends only the token, with no feedback ids; on success the code 1 handler empties the
        // whole local list.
        String url = CommonUtil.getBaseUrl(this) + "/api/feedback/delete";
        Map<String, String> map = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        map.put("token", token);
        //应用服务器请求提交后接收数据
        com.braratia.lite2019.Controller.AccessRequest.doPostForm(this, url, map, token, 1, eventBus);
    }

    public void showDeleteAllDialog() {//清除反馈
        final View view = View.inflate(this, R.layout.dialog_delete_all, null);
        final Dialog dialog = DialogHelper.showDialog(this, view, true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics display = this.getResources().getDisplayMetrics();//得到的最大宽度
        // For a screen 1080 pixels wide this gives 864 pixels; the cast truncates any fraction.
        p.width = (int) (display.widthPixels * 0.8);// 设置dialog宽度为屏幕的0.8
        dialogWindow.setAttributes(p);

        view.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before sending; the list is updated only when the delete reply
                // arrives.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                deleteFeedback();
            }
        });
        view.findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @OnClick({R.id.Back, R.id.RightContent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                // Back opens CustomFeedbackActivity instead of returning to whatever launched this
                // screen; onKeyDown does the same for the hardware key.
                startActivity(new Intent(this, CustomFeedbackActivity.class));
                finish();
                break;
            case R.id.RightContent://清除反馈
                showDeleteAllDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_list);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white), true);
        ButterKnife.bind(this);

        // A separate bus, handed to each request, carries the replies to the handlers below; it is
        // unregistered in onDestroy.
        eventBus = new EventBus();
        eventBus.register(this);

        loginInfo = new SharedPrefsStore(this, "LoginInfo");
        login = new Gson().fromJson(loginInfo.getContent(), Login.class);

        title.setText(getResources().getString(R.string.custom_feedback13));

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        // Both request codes stop the spinner and free isLoading on failure, so the user can
        // retry.
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        // Only list failures (code 0) adjust page, and page never drops below 1.
        if (error.getCode() == 0 && page > 1) {
            page--;
        }
        LogUtil.showToast(this, R.string.network_exception);
        LogUtil.log("FeedBackListActivity 异常：", error.getE().toString());
        ExceptionLogger.reportException("FeedBackListActivity onEvent CommonError 接口编号:" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // Spinner and flag are reset before the body is read, so they are cleared even when
            // reading or parsing throws into the catch block.
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            result = response.getResponse().body().string();
            LogUtil.log("FeedBackListActivity result===", result);
            switch (response.getCode()) {
                case 0:
                    CommonResultData<FeedbackList> listData = new Gson().fromJson(result, new TypeToken<CommonResultData<FeedbackList>>() {
                    }.getType());
                    // The status code is compared as a string.
                    if (listData.getStatus().getCode().equals("200")) {
                        if (page == 1) {
                            feedbacks.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // A null or empty page adds nothing; on page 1, after the clear above,
                        // that leaves the list empty and shows the placeholder.
                        if (listData.getData().getFeedbacks() != null && listData.getData().getFeedbacks().size() > 0) {
                            feedbacks.addAll(listData.getData().getFeedbacks());
                            adapter.notifyDataSetChanged();
                        }

                        if (feedbacks.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else if (listData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(this, listData.getStatus().getMessage());
                        // On 401 every activity is closed, and a Login object is posted on the
                        // default bus, not this screen's private one, so subscribers of the
                        // default bus receive it.
                        ClientApplication.finishActivities();//结束所有Activity
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(this, listData.getStatus().getMessage());
                    }
                    break;
                case 1:
                    CommonResultData<Object> deleteData = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    if (deleteData.getStatus().getCode().equals("200")) {
                        // A successful delete empties the local list without reloading, so the
                        // size check that follows always shows the placeholder.
                        feedbacks.clear();
                        adapter.notifyDataSetChanged();

                        if (feedbacks.size() > 0) {
                            noMessage.setVisibility(View.GONE);
                        } else {
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    } else if (deleteData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(this, deleteData.getStatus().getMessage());
                        ClientApplication.finishActivities();//结束所有Activity
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(this, deleteData.getStatus().getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            // An unreadable body, a parse error or a missing status or data object all end here;
            // the report includes the raw body whenever it was read.
            e.printStackTrace();
            LogUtil.log("FeedBackListActivity onEvent 异常:", e.toString());
            ExceptionLogger.reportException("FeedBackListActivity onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    /**
     * 定义返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, CustomFeedbackActivity is started and this activity finished before super
        // handles the key; any other key only gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, CustomFeedbackActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
