/*
 * Shows a paged history of cash redemption records in a list with pull-to-refresh and an
 * empty-state view. loadHistory posts a form with the token and page number through AccessRequest
 * on a private EventBus, and the results come back as CommonResponse or CommonError events on the
 * main thread. The loading flag, the page counter and the refresh spinner are shared between the
 * refresh listener, the scroll listener and both handlers. Refresh restarts at page 1, scrolling
 * to the end advances the page, and a failure steps it back. Page 1 replaces the list and later
 * pages append to it; a 401 status closes the activities and posts a Login on the default bus.
 */
package com.braratia.lite2019.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.ExchangeRecordAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.ExchangeRecord;
import com.braratia.lite2019.Model.HistoryList;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.WrapContentLinearLayoutManager;
import com.braratia.lite2019.Listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen listing redemption history records page by page; its view fields are filled by
 * ButterKnife.bind in onCreate.
 */
public class ExchangeCashRecordActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.NoContent)
    LinearLayout noContent;
    /**
     * Store named "LoginInfo", whose content is parsed into loginInfo once in onCreate.
     */
    private SharedPrefsStore preferences;
    /**
     * Can be null, and loadHistory then sends an empty token.
     */
    private Login loginInfo;
    /**
     * A bus of its own rather than EventBus.getDefault(). It is handed to AccessRequest as the bus
     * that carries replies to this activity's onEvent handlers.
     */
    private EventBus eventBus;
    /**
     * Blocks overlapping requests from refresh and scroll. Set before those requests and cleared
     * when any response or failure arrives in onEvent.
     */
    private boolean loading = false;
    /**
     * The same list instance is given to the adapter, so it is changed in place and then followed
     * by notifyDataSetChanged.
     */
    private ArrayList<ExchangeRecord> records;
    private ExchangeRecordAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * 1-based page number sent as the "page" parameter. It is moved before each request and
     * stepped back when a request fails.
     */
    private int page = 1;

    /**
     * Only the Back button is bound here, and it closes the screen.
     */
    @OnClick({R.id.Back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_cash_record);
        ClientApplication.addActivity(this);
        // Binding must come before any use of the view fields below, and registering on the bus
        // must come before the first loadHistory so its reply has a subscriber.
        ButterKnife.bind(this);
        this.eventBus = new EventBus();
        this.eventBus.register(this);
        this.preferences = new SharedPrefsStore(this, "LoginInfo");
        this.loginInfo = new Gson().fromJson(this.preferences.getContent(), Login.class);
        this.title.setText(getResources().getString(R.string.exchange_cash2));
        this.swipeRefreshLayout.setRefreshing(false);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during an in-flight request is ignored. Otherwise the page resets to 1,
                // so the reply clears and replaces the list.
                if (!ExchangeCashRecordActivity.this.loading) {
                    ExchangeCashRecordActivity.this.loading = true;
                    ExchangeCashRecordActivity.this.page = 1;
                    ExchangeCashRecordActivity.this.loadHistory();
                }
            }
        });
        this.records = new ArrayList<>();
        this.adapter = new ExchangeRecordAdapter(this.records, this);
        this.layoutManager = new WrapContentLinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = ExchangeCashRecordActivity.this.layoutManager.getItemCount();
                // Adding 1 turns the last visible index into a count. For example, with 10 items
                // and index 9 visible this gives 10, and 10 <= 10 triggers a load.
                int lastVisibleItem = ExchangeCashRecordActivity.this.layoutManager.findLastVisibleItemPosition() + 1;
                // load the next page when scrolling down near the end of the list
                if (!ExchangeCashRecordActivity.this.loading && dy > 0 && !ExchangeCashRecordActivity.this.swipeRefreshLayout.isRefreshing() && itemCount <= lastVisibleItem) {
                    // The page is advanced before the request; if the request fails, onEvent steps
                    // it back.
                    ExchangeCashRecordActivity.this.loading = true;
                    ExchangeCashRecordActivity.this.page++;
                    ExchangeCashRecordActivity.this.loadHistory();
                }
            }
        });
        this.adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // First load, using page 1.
        loadHistory();
    }

    /**
     * Builds the form from the token and page (sent as a string). The token also goes to
     * AccessRequest, and the 0 is the code that onEvent's case 0 treats as this history request.
     */
    public void loadHistory() {
        String url = CommonUtil.getBaseUrl(this) +"/api/user/redeem/history";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (this.loginInfo != null) {
            token = this.loginInfo.getToken();
        }
        params.put("token", token);
        params.put("page", this.page + "");
        AccessRequest.doPostForm(this, url, params, token, 0, this.eventBus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.eventBus.unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch the spinner directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        // No response follows a failed request: the spinner stops, loading is cleared and a next
        // page is taken back, so refresh and scroll can request it again.
        this.loading = false;
        this.swipeRefreshLayout.setRefreshing(false);
        if (this.page > 1) {
            this.page--;
        }
        // Logs the request code, the URI and the exception text for this failure.
        ExceptionLogger.reportException("ExchangeCashRecordActivity onEvent CommonError 接口编号:" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), this);
    }

    /**
     * The body is read into result before anything else, so a read failure lands in the catch
     * block and result stays available for its report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            result = response.getResponse().body().string();
            LogUtil.logChunked("ExchangeCashRecordActivity code===", response.getCode() + ",result=" + result);
            // Cleared only after the body was read; if reading throws, the catch block clears it
            // instead.
            this.loading = false;
            // Only code 0, the history request, is handled; any other code returns without
            // changing the list.
            switch (response.getCode()) {
                case 0:
                    this.swipeRefreshLayout.setRefreshing(false);
                    CommonResultData<HistoryList> data = new Gson().fromJson(result, new TypeToken<CommonResultData<HistoryList>>() {
                    }.getType());
                    // The status code is compared as a string; "200" means success and "401" means
                    // the session is no longer valid.
                    if (data.getStatus().getCode().equals("200")) {
                        // Page 1 comes from the first load or a refresh, so the old rows are
                        // dropped before the new ones are added.
                        if (this.page == 1) {
                            this.records.clear();
                        }
                        // A null or empty history adds nothing and skips the adapter refresh.
                        if (data.getData().getHistory() != null && data.getData().getHistory().size() > 0) {
                            this.records.addAll(data.getData().getHistory());
                            this.adapter.notifyDataSetChanged();
                        }
                        // The empty-state view depends on the whole list, not this page. For
                        // example, an empty page 3 after two full pages keeps the list visible.
                        if (this.records.size() > 0) {
                            this.noContent.setVisibility(View.GONE);
                            return;
                        } else {
                            this.noContent.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else if (data.getStatus().getCode().equals("401")) {
                        // Shows the server's message, finishes the activities tracked by
                        // ClientApplication, and posts a Login on the default bus, not the private
                        // one, for whatever subscribes there.
                        LogUtil.showToast(this, data.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                        return;
                    } else {
                        // Any other status returns after the spinner has already been stopped,
                        // with the list unchanged.
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("ExchangeCashRecordActivity onEvent 异常", e.toString());
            // The same when the body cannot be read or parsed.
            this.loading = false;
            this.swipeRefreshLayout.setRefreshing(false);
            if (this.page > 1) {
                this.page--;
            }
            // The report includes the raw server result, which is empty if the body could not be
            // read.
            ExceptionLogger.reportException("ExchangeCashRecordActivity onEvent 接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果：" + result + ",异常:" + e.toString(), this);
        }
    }
}
