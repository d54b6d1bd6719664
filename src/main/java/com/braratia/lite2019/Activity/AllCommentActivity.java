/*
 * Shows shared comments from "/bet/share/list" in a RecyclerView with pull-to-refresh, where each
 * refresh asks for the next page and puts its items ahead of those already shown. Requests go
 * through AccessRequest with a private EventBus, and the two onEvent handlers clear the spinner
 * and isLoading, then merge the data or step page back on failure. The token comes from the stored
 * login, and a 401 status closes all tracked activities and posts Login to the default bus.
 */
package com.braratia.lite2019.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.AllCommentAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.Comment;
import com.braratia.lite2019.Model.CommentList;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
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

public class AllCommentActivity extends AppCompatActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoContent)
    LinearLayout noContent;

    private AllCommentAdapter adapter;

    private WrapContentLinearLayoutManager layoutManager;

    private EventBus eventBus;
    private SharedPrefsStore sharedPrefs;
    private Login login;

    /**
     * The adapter keeps this same list instance, so it is only changed in place, never reassigned
     * after setupList.
     */
    private ArrayList<Comment> comments;
    /**
     * Scratch copy of the shown items, used to rebuild comments with the newest page first.
     */
    private ArrayList<Comment> previousComments;
    /**
     * Guards only pull-to-refresh; the first request in setupList does not set it.
     */
    private boolean isLoading = false;
    /**
     * Next page to request: it starts at 1, goes up before each refresh, and is stepped back when
     * that request fails.
     */
    private int page = 1;
    /**
     * Item count of the last successful page, or 0 when that page was empty.
     */
    private int loadedCount = 0;

    private void setupList() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: page 1 is shown; a refresh asks for page 2, shows the spinner, and
                // ignores further pulls until a reply or error clears isLoading.
                if (!isLoading) {
                    isLoading = true;
                    page++;
                    requestComments();
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });


        comments = new ArrayList<Comment>();
        previousComments = new ArrayList<Comment>();

        adapter = new AllCommentAdapter(comments, this);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        requestComments();
    }

    //请求数据
    private void requestComments() {
        String url = CommonUtil.getBaseUrl(this) + "/bet/share/list?page=" + page;
        Map<String, String> paraMap = new HashMap<String, String>();

        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        paraMap.put("token", token);
        // The token is sent both as a form field and as the request token; code 0 is the case the
        // response handler parses.
        AccessRequest.doPostForm(this, url, paraMap, token, 0, eventBus);
    }

    @OnClick({R.id.Back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                AllCommentActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);

        // 将当前Activity推入栈中
        com.braratia.lite2019.Controller.ClientApplication.addActivity(this);

        eventBus = new EventBus();
        eventBus.register(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        //4.4+ 设置状态栏文字图标为深色
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }


        ButterKnife.bind(this);

        title.setText(getResources().getString(com.braratia.lite2019.R.string.all_comment));

        sharedPrefs = new SharedPrefsStore(this, "LoginInfo");
        String loginInfo = sharedPrefs.getContent();
        Gson gson = new Gson();
        // Gson returns null for null or empty input, so login is null when nothing is stored, and
        // requestComments then sends an empty token.
        login = gson.fromJson(loginInfo, Login.class);

        setupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the private bus was registered, so only it is unregistered.
        eventBus.unregister(this);
    }

    //绑定请求接口异常
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonError<Exception> bus) {
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        // The failed page is asked for again by the next refresh.
        page--;

        LogUtil.showToast(this, R.string.network_exception);
        LogUtil.log("AllCommentActivity 异常：", bus.getE().toString());

        ExceptionLogger.reportException("AllCommentActivity onEvent CommonError 接口编号："
                + bus.getCode() + ",uri=" + bus.getUri() + ",异常:" + bus.getE().toString(), this);
    }

    //正常返回操作
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonResponse<Response> bus) {
        String resultJson = "";
        try {
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;

            resultJson = bus.getResponse().body().string();
            LogUtil.log("AllCommentActivity result===", resultJson);
            switch (bus.getCode()) {
                case 0:
                    Gson gson = new Gson();
                    CommonResultData<CommentList> commonResultData = gson.fromJson(resultJson, new TypeToken<CommonResultData<CommentList>>() {
                    }.getType());
                    if (commonResultData.getStatus().getCode().equals("200")) {

                        // Example: with [A, B] shown and page 2 returning [C], comments becomes
                        // [C, A, B]; an empty page leaves [A, B].
                        previousComments.clear();
                        previousComments.addAll(comments);

                        comments.clear();
                        loadedCount = 0;
                        if (commonResultData.getData().getList() != null && commonResultData.getData().getList().size() > 0) {
                            comments.addAll(commonResultData.getData().getList());
                            loadedCount = commonResultData.getData().getList().size();
                        }

                        comments.addAll(previousComments);
                        adapter.notifyDataSetChanged();

                        // The empty-state view shows only when the merged list has no items.
                        if (comments.size() > 0) {
                            noContent.setVisibility(View.GONE);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }

                    } else if (commonResultData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(this, commonResultData.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        // Other status codes roll page back like a network error; a 401 does not,
                        // because the screens are closed anyway.
                        page--;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while reading or parsing the body, including a missing status or data, also
            // roll back the page.
            page--;
            LogUtil.log("test 异常：", e.toString());

            ExceptionLogger.reportException("AllCommentActivity onEvent 接口编号："
                    + bus.getCode() + ",uri=" + bus.getUri() + ",后台返回结果:"
                    + resultJson + ",异常:" + e.toString(), this);
        }
    }
}
