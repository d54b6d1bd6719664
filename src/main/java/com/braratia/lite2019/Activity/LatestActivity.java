/*
 * Pages through the latest draws in a RecyclerView. Every request goes through loadResults, which
 * sends the current page and token on a private EventBus. A pull-to-refresh resets page to 1, and
 * a downward scroll to the last row increments it. The loading flag is set by whichever path
 * starts a request and cleared by either onEvent handler, and both paths check it first. The reply
 * arrives on the main thread: page 1 replaces the list, later pages append, and the empty view is
 * shown only when the list ends up empty.
 */
package com.braratia.lite2019.Activity;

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
import com.braratia.lite2019.Adapter.LatestAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.LatestResult;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.RecordList;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class:LatestActivity
 * Descrip:最新开奖. Pages through the latest draws with pull-to-refresh and paging on scroll; a
 * row's calculation link opens CalculationDetailActivity (see LatestAdapter).
 */
public class LatestActivity extends AppCompatActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.NoContent)
    LinearLayout noContent;

    /**
     * A private instance, so only this activity receives replies to its requests. It is registered
     * in onCreate and unregistered in onDestroy.
     */
    private EventBus eventBus;
    private Login login;
    /**
     * Shared with the adapter and changed in place, then followed by notifyDataSetChanged.
     */
    private ArrayList<LatestResult> results;
    private LatestAdapter adapter;
    /**
     * Kept as a field because the scroll listener reads its item count and its last visible
     * position.
     */
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Page 1 replaces the list, higher pages append to it.
     */
    private int page = 1;
    /**
     * Set before each request and cleared in both onEvent handlers, so requests never overlap.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);

        eventBus = new EventBus();
        eventBus.register(this);

        title.setText(getResources().getString(R.string.latest_announcement));
        // login may be null; the requests then send an empty token.
        login = new Gson().fromJson(new SharedPrefsStore(this, "LoginInfo").getContent(), Login.class);

        results = new ArrayList<>();
        adapter = new LatestAdapter(results, this);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull that arrives while a request is pending is ignored. Its spinner then
                // stops when that pending reply's handler calls setRefreshing(false).
                if (!loading) {
                    loading = true;
                    // page is reset before loadResults because loadResults reads it, and page 1
                    // makes the reply replace the list.
                    page = 1;
                    loadResults();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // the next page loads on a downward scroll that reaches the last row
                if (!loading && dy > 0 && !swipeRefreshLayout.isRefreshing()
                        && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 1) {
                    loading = true;
                    // The page is raised before the request, because loadResults sends the current
                    // value.
                    page++;
                    loadResults();
                }
            }
        });

        // The first load sets loading, so scrolls and pulls during it are ignored.
        loading = true;
        loadResults();
    }

    /**
     * 加载最新开奖
     */
    private void loadResults() {
        String url = CommonUtil.getBaseUrl(this) + "/bet/latest/list";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) token = login.getToken();
        params.put("token", token);
        // The page is sent as decimal text, e.g. "2".
        params.put("page", page + "");
        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    @OnClick({R.id.Back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        // Stopping the spinner and clearing loading lets the next pull or scroll retry.
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        LogUtil.showToast(this, R.string.network_exception);
        LogUtil.log("LatestActivity 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("LatestActivity onEvent CommonError 接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // These are reset before the body is read, so the catch path also leaves paging
            // unblocked.
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
            result = response.getResponse().body().string();
            LogUtil.logChunked("LatestActivity code===", response.getCode() + ",result=" + result);
            switch (response.getCode()) {
                case 0:
                    CommonResultData<RecordList<LatestResult>> data = new Gson().fromJson(result, new TypeToken<CommonResultData<RecordList<LatestResult>>>() {
                    }.getType());
                    if (data.getStatus().getCode().equals("200")) {
                        // Only page 1 clears the list. For example, page 1 returning 10 rows and
                        // then page 2 returning 10 gives 20 rows.
                        if (page == 1) {
                            results.clear();
                        }
                        // A null result adds nothing, so on a later page the list stays as it was.
                        if (data.getData().getResult() != null) {
                            results.addAll(data.getData().getResult());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view depends on the whole list, not just this page.
                        noContent.setVisibility(results.size() > 0 ? View.GONE : View.VISIBLE);
                    } else if (data.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(this, data.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(this, data.getStatus().getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            // A parse or read failure is logged and reported with the raw reply. The list is left
            // as it was and no toast is shown.
            LogUtil.log("LatestActivity onEvent 异常:", e.toString());
            ExceptionLogger.reportException("LatestActivity onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LatestActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LatestActivity");
        MobclickAgent.onResume(this);
    }
}
