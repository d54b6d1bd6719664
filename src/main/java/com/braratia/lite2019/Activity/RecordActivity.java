/*
 * Shows a paged list of records for one product and period. onCreate reads the "Id" and "Period"
 * extras and a stored login, wires swipe-to-refresh and end-of-list paging, and asks for page 1.
 * loadRecords posts the request form; the reply comes back on this activity's private EventBus as
 * a CommonResponse, or as a CommonError on failure, and both are handled on the main thread. The
 * page counter and the loading flag tie these together: refresh and paging set loading before they
 * ask, every reply path clears it, and a failed later page steps page back. Page 1 replaces the
 * list, and later pages are appended.
 */
package com.braratia.lite2019.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.RecordAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.Record;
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

public class RecordActivity extends AppCompatActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * A private bus rather than the default one; it is passed with each request, so only this
     * activity's onEvent methods subscribe to it.
     */
    private EventBus eventBus;
    private String productId;
    private String period;
    private SharedPrefsStore prefs;
    private Login login;
    private ArrayList<Record> records;
    private RecordAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * The 1-based page most recently asked for. Paging raises it before sending; failures on a
     * later page lower it again.
     */
    private int page = 1;
    /**
     * Set while a refresh or paging request is in flight, so that swipes and scrolls do not start
     * overlapping requests.
     */
    private boolean loading = false;
    /**
     * Sends token, product id, period and page as form fields; the page goes as text, for example
     * "3". The 0 passed here is the request code that the response handler's switch matches.
     */
    private void loadRecords(){
        String uri = CommonUtil.getBaseUrl(this)+"/bet/product/record";
        Map<String, String> getParams = new HashMap<>();
        // With no stored login the token is the empty string, both as a form field and as the
        // request argument.
        String token = "";
        if(login!=null){
            token = login.getToken();
        }
        getParams.put("token",token);
        getParams.put("product_id",productId);
        getParams.put("period",period);
        getParams.put("page",page+"");
        AccessRequest.doPostForm(this, uri, getParams,token,0,eventBus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // The bus is registered before the first loadRecords call at the end of onCreate, so the
        // reply has a subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        title.setText(this.getResources().getString(R.string.product_detail9));
        productId = this.getIntent().getStringExtra("Id");
        period = this.getIntent().getStringExtra("Period");
        prefs = new SharedPrefsStore(this,"LoginInfo");
        String loginJson = prefs.getContent();
        // Gson returns null for a missing or empty stored JSON string, which leaves login null and
        // the token empty.
        login = new Gson().fromJson(loginJson,Login.class);
        records = new ArrayList<>();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a pending load is ignored. Otherwise page is reset to 1, so the
                // reply clears the list before adding items.
                if(!loading){
                    loading = true;
                    page = 1;
                    loadRecords();
                }
            }
        });
        // The adapter shares the records list, so adding to it and then calling
        // notifyDataSetChanged updates the screen.
        adapter = new RecordAdapter(records);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = layoutManager.getItemCount();
                // Adding one turns the last visible position into a count. With 20 items and
                // position 19 visible last, this gives 20, and 20 <= 20 asks for the next page.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1;
                // load the next page while scrolling down near the end of the list
                if(!loading){
                    // Paging reacts only to downward scrolls (dy > 0) and not while
                    // swipeRefreshLayout.isRefreshing() is true.
                    if(dy>0&&!swipeRefreshLayout.isRefreshing()){
                        // An empty list gives -1 + 1 = 0 and passes this test, but it cannot
                        // scroll, so dy > 0 keeps paging from starting.
                        if(itemCount<=lastVisibleItem){
                            loading = true;
                            page++;
                            loadRecords();
                        }
                    }
                }
            }
        });
        // The first page request; page is already 1, so its reply fills the list from empty.
        loadRecords();
    }
    /**
     * Only Back is bound; it closes this screen.
     */
    @OnClick({ R.id.Back})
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
        // Unregistering ends delivery of replies that arrive after the activity is gone.
        eventBus.unregister(this);
    }
    /**
     * On any request failure, the refresh indicator stops and loading is cleared so refresh or
     * paging can try again, and a failed next page is asked for again rather than skipped. The
     * failure is reported with its code and URI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event){
        swipeRefreshLayout.setRefreshing(false);
        LogUtil.showToast(this, R.string.network_exception);
        loading = false;
        if(page>1){
            page--;
        }
        LogUtil.log("RecordActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("RecordActivity onEvent CommonError 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(),this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event){
        // The text is declared outside the try so that the catch block can report the raw reply.
        String result = "";
        try {
            // An OkHttp response body can be read only once, so the text is read here and reused
            // after that.
            result = event.getResponse().body().string();
            LogUtil.logChunked("RecordActivity code===", event.getCode() + ",result=" + result);
            // loading is cleared for every reply code, including codes the switch does not handle.
            loading = false;
            switch (event.getCode()) {
                // Only request code 0, the one loadRecords sends, is handled; other codes just
                // clear loading.
                case 0:
                    swipeRefreshLayout.setRefreshing(false);
                    CommonResultData<RecordList<Record>> data = new Gson().fromJson(result, new TypeToken<CommonResultData<RecordList<Record>>>() {
                    }.getType());
                    // A missing data or status object throws here and is handled by the catch
                    // block below.
                    if (data.getStatus().getCode().equals("200")) {
                        // On page 1 the old items are cleared first, so a refresh replaces the
                        // list rather than appending to it.
                        if(page==1){
                            records.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // A null or empty result adds nothing but leaves page advanced, so the
                        // next scroll to the end asks for the page after it.
                        if (data.getData().getResult() != null && data.getData().getResult().size() > 0) {
                            records.addAll(data.getData().getResult());
                            adapter.notifyDataSetChanged();
                        }
                    }else if(data.getStatus().getCode().equals("401")){
                        // On "401" the server's message is shown, the activities are closed, and a
                        // Login event is posted on the default bus rather than this activity's
                        // private one.
                        LogUtil.showToast(this,data.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }else if(page>1){
                        // Any other status: the failed next page is asked for again on the next
                        // scroll.
                        page--;
                    }
                    break;
            }
        }catch (Exception ex) {
            // Parse or read failures are logged and reported with the raw response text; the list
            // is left unchanged, and as on a network failure the spinner stops, loading is cleared
            // and a failed next page is asked for again.
            swipeRefreshLayout.setRefreshing(false);
            loading = false;
            if(page>1){
                page--;
            }
            LogUtil.log("test 异常：", ex.toString());
            ExceptionLogger.reportException("RecordActivity onEvent 接口编号：" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果：" + result + ",异常:" + ex.toString(),this);
        }
    }
    /**
     * Analytics page tracking is paired with onResume, so each visible span of this screen is
     * timed.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecordActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecordActivity");
        MobclickAgent.onResume(this);
    }
}
