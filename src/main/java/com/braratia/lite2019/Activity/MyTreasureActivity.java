/*
 * Shows the signed-in user's records in three paged lists, one per tab (1 processing, 2 waiting, 3
 * over), with only one list visible at a time. Tab taps, pull to refresh, scrolling to the end of
 * a list and a return from a child screen each set the shared page field and then call
 * loadRecords. loadRecords posts the token, page and type with the current tab as the request
 * code, handing the request this activity's own EventBus. The two onEvent handlers take the reply
 * or the failure on the main thread. They fill the tab that asked if it is still current, and
 * reset that tab's loading flag and page counter. page must be set right before each loadRecords
 * call, since loadRecords reads it rather than taking it as an argument.
 */
package com.braratia.lite2019.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.OverAdapter;
import com.braratia.lite2019.Adapter.ProcessAdapter;
import com.braratia.lite2019.Adapter.WaitingAdapter;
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
import com.braratia.lite2019.Model.MyTreasure;
import com.braratia.lite2019.Model.RecordList;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.WrapContentLinearLayoutManager;
import com.braratia.lite2019.View.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTreasureActivity extends AppCompatActivity {
    /**
     * Created per activity in onCreate and handed to every request; the default bus is used only
     * to post the Login event on a 401 reply.
     */
    private EventBus eventBus;
    private SharedPrefsStore loginPrefs;
    /**
     * Parsed from the stored JSON in onCreate; if it is null, loadRecords sends an empty token.
     */
    private Login login;

    @BindView(R.id.ProcessRecyclerView)
    RecyclerView processRecyclerView;
    /**
     * Kept so the scroll listener can ask for the last visible position.
     */
    private WrapContentLinearLayoutManager processLayoutManager;
    /**
     * Backing list shared with processAdapter: the result handler clears it for page 1 and appends
     * later pages, and it is emptied when another tab is chosen or another tab's result arrives.
     */
    private ArrayList<MyTreasure> processList;
    private ProcessAdapter processAdapter;
    /**
     * Set before a request. Cleared when a "200" response arrives while tab 1 is current, or when
     * a request of tab 1 fails. While it is true, neither the scroll listener nor a pull to
     * refresh will request another page.
     */
    private boolean processLoading;
    /**
     * Page last requested for tab 1, starting at 1. Scrolling to the end raises it before the
     * request, loadFailed lowers it again, and a tab tap, pull to refresh or activity result
     * resets it to 1. The result handler clears the list only when it is 1.
     */
    private int processPage = 1;

    @BindView(R.id.WaitingRecyclerView)
    RecyclerView waitingRecyclerView;
    private WrapContentLinearLayoutManager waitingLayoutManager;
    private ArrayList<MyTreasure> waitingList;
    private WaitingAdapter waitingAdapter;
    /**
     * Same role as processLoading, for tab 2.
     */
    private boolean waitingLoading;
    /**
     * Same role as processPage, for tab 2.
     */
    private int waitingPage = 1;

    @BindView(R.id.OverRecyclerView)
    RecyclerView overRecyclerView;
    private WrapContentLinearLayoutManager overLayoutManager;
    private ArrayList<MyTreasure> overList;
    private OverAdapter overAdapter;
    /**
     * Same role as processLoading, for tab 3.
     */
    private boolean overLoading;
    /**
     * Same role as processPage, for tab 3.
     */
    private int overPage = 1;

    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The page number loadRecords sends. Every caller copies its tab's counter here first, except
     * the first load in onCreate, which relies on both starting at 1.
     */
    private int page = 1;
    /**
     * It selects which loading flag loadRecords sets, becomes the request code, and decides which
     * replies are taken.
     */
    private int currentTab = 1;  //1:进行中   2:等待   3:已结束
    @BindView(R.id.ProcessTV)
    TextView processTV;
    @BindView(R.id.ProcessIcon)
    TextView processIcon;
    @BindView(R.id.WaitingTV)
    TextView waitingTV;
    @BindView(R.id.WaitingIcon)
    TextView waitingIcon;
    @BindView(R.id.OverTV)
    TextView overTV;
    @BindView(R.id.OverIcon)
    TextView overIcon;
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.OverLLayout)
    LinearLayout overLLayout;
    @BindView(R.id.WaitingLLayout)
    LinearLayout waitingLLayout;
    @BindView(R.id.ProcessLLayout)
    LinearLayout processLLayout;
    /**
     * One empty-state view shared by all three tabs, shown by the result handler when the current
     * tab's list ends up empty.
     */
    @BindView(R.id.NoContent)
    LinearLayout noContent;
    /**
     * Created lazily by showLoading and reused; both event handlers hide it.
     */
    private AlertDialog loadingDialog;

    /**
     * Builds the dialog on first use: Back can cancel it but a touch outside cannot. Calling it
     * while the dialog is showing does nothing.
     */
    public void showLoading(){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this,R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void hideLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 3 all reload the current tab from page 1, not a tab chosen from
        // requestCode. No dialog is shown and the tab's loading flag is not checked first.
        if(requestCode == 1 || requestCode == 2 || requestCode == 3){
            //刷新对应列表
            if(currentTab == 1){
                processPage = 1;
                page = processPage;
                loadRecords("processing");
            }else if(currentTab == 2){
                waitingPage = 1;
                page = waitingPage;
                loadRecords("waiting");
            }else if(currentTab == 3){
                overPage = 1;
                page = overPage;
                loadRecords("over");
            }
        }
    }

    /**
     * Back closes the screen. Each tab header makes its tab current and resets its page to 1. It
     * highlights its label and marker and disables its own header until a reply or failure
     * re-enables it. It then empties the other two lists, shows only its own RecyclerView, loads
     * page 1 and shows the dialog.
     */
    @OnClick({R.id.Back,R.id.OverLLayout,R.id.WaitingLLayout,R.id.ProcessLLayout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.Back:{
                finish();
                break;
            }
            case R.id.OverLLayout:{
                //已结束
                currentTab = 3;
                overPage = 1;
                page = overPage;
                overTV.setTextColor(getResources().getColor(R.color.product_detail_red));
                overIcon.setVisibility(View.VISIBLE);
                waitingTV.setTextColor(getResources().getColor(R.color.black));
                waitingIcon.setVisibility(View.GONE);
                processTV.setTextColor(getResources().getColor(R.color.black));
                processIcon.setVisibility(View.GONE);
                overLLayout.setEnabled(false);
                waitingLLayout.setEnabled(true);
                processLLayout.setEnabled(true);
                // The chosen tab keeps its old items until its page-1 reply replaces them; only
                // the other two are emptied here.
                waitingList.clear();
                waitingAdapter.notifyDataSetChanged();
                processList.clear();
                processAdapter.notifyDataSetChanged();
                overRecyclerView.setVisibility(View.VISIBLE);
                waitingRecyclerView.setVisibility(View.GONE);
                processRecyclerView.setVisibility(View.GONE);
                loadRecords("over");
                showLoading();
                break;
            }
            case R.id.WaitingLLayout:{
                //等待
                currentTab = 2;
                waitingPage = 1;
                page = waitingPage;
                waitingTV.setTextColor(getResources().getColor(R.color.product_detail_red));
                waitingIcon.setVisibility(View.VISIBLE);
                overTV.setTextColor(getResources().getColor(R.color.black));
                overIcon.setVisibility(View.GONE);
                processTV.setTextColor(getResources().getColor(R.color.black));
                processIcon.setVisibility(View.GONE);
                waitingLLayout.setEnabled(false);
                processLLayout.setEnabled(true);
                overLLayout.setEnabled(true);
                processList.clear();
                processAdapter.notifyDataSetChanged();
                overList.clear();
                overAdapter.notifyDataSetChanged();
                waitingRecyclerView.setVisibility(View.VISIBLE);
                overRecyclerView.setVisibility(View.GONE);
                processRecyclerView.setVisibility(View.GONE);
                loadRecords("waiting");
                showLoading();
                break;
            }
            case R.id.ProcessLLayout:{
                //进行中
                currentTab = 1;
                processPage = 1;
                page = processPage;
                processTV.setTextColor(getResources().getColor(R.color.product_detail_red));
                processIcon.setVisibility(View.VISIBLE);
                overTV.setTextColor(getResources().getColor(R.color.black));
                overIcon.setVisibility(View.GONE);
                waitingTV.setTextColor(getResources().getColor(R.color.black));
                waitingIcon.setVisibility(View.GONE);
                processLLayout.setEnabled(false);
                waitingLLayout.setEnabled(true);
                overLLayout.setEnabled(true);
                waitingList.clear();
                waitingAdapter.notifyDataSetChanged();
                overList.clear();
                overAdapter.notifyDataSetChanged();
                processRecyclerView.setVisibility(View.VISIBLE);
                overRecyclerView.setVisibility(View.GONE);
                waitingRecyclerView.setVisibility(View.GONE);
                loadRecords("processing");
                showLoading();
                break;
            }
        }

    }

    /**
     * Marks the current tab as loading, then posts token, page and type to the base URL plus
     * /bet/my. type must match the current tab ("processing", "waiting" or "over"), because the
     * flag and request code come from currentTab, not from type.
     */
    private void loadRecords(String type) {
        String baseUrl;

        // Setting the flag here as well as in the scroll listeners means tab taps, refreshes and
        // activity results also stop scrolling and refreshing from sending a second request for
        // this tab.
        if(currentTab == 1){
            processLoading = true;
        }else if(currentTab == 2){
            waitingLoading = true;
        }else if(currentTab == 3){
            overLoading = true;
        }
        baseUrl = CommonUtil.getBaseUrl(this) + "/bet/my";
        Map<String, String> params = new HashMap<>();
        // The same token goes both into the form and as a separate argument to doPostForm.
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("page", page + "");
        params.put("type", type);

        // The request code is the tab that asks (1, 2 or 3), so that the response handler can tell
        // a reply for a tab the user has left since.
        AccessRequest.doPostForm(this, baseUrl, params, token, currentTab, eventBus);
    }

    /**
     * A request of this tab failed: its loading flag is cleared, and a next page it asked for is
     * asked for again rather than skipped.
     */
    private void loadFailed(int tab) {
        if (tab == 1) {
            processLoading = false;
            // Example: a scroll raised processPage from 2 to 3 and that request failed; it goes
            // back to 2, so the next scroll asks for 3 again. Page 1 is never lowered.
            if (processPage > 1) {
                processPage--;
            }
        } else if (tab == 2) {
            waitingLoading = false;
            if (waitingPage > 1) {
                waitingPage--;
            }
        } else if (tab == 3) {
            overLoading = false;
            if (overPage > 1) {
                overPage--;
            }
        }
    }

    /**
     * Views are bound before use, the bus is registered before the first request, and login is
     * read before loadRecords needs its token. The three lists are set up alike, then tab 1 is
     * shown and its page 1 loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_treasure);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        // White status bar with dark icons; on API 19 and up the layout also extends under it and
        // the navigation bar is hidden in sticky immersive mode.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // A new bus rather than EventBus.getDefault(), so the handlers below receive only events
        // posted on this bus.
        eventBus = new EventBus();
        eventBus.register(this);

        title.setText(getResources().getString(R.string.my_treasure));
        loginPrefs = new SharedPrefsStore(this, "LoginInfo");
        String loginJson = loginPrefs.getContent();
        login = new Gson().fromJson(loginJson, Login.class);

        processList = new ArrayList<>();
        processAdapter = new ProcessAdapter(processList, this);
        processLayoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false);
        processRecyclerView.setLayoutManager(processLayoutManager);
        processRecyclerView.setAdapter(processAdapter);
        processRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the last item is visible
                int lastVisibleItemPosition = processLayoutManager.findLastVisibleItemPosition();
                // Example: with 10 items, last visible index 9 gives 9 + 1 == 10, so page 2 is
                // requested if no tab-1 request is pending.
                if (lastVisibleItemPosition + 1 == processAdapter.getItemCount()) {
                    // While the pull-to-refresh spinner shows, no next page is requested, so a
                    // page-1 reload is not mixed with a later page.
                    if (swipeRefreshLayout.isRefreshing()) {
                        processAdapter.notifyItemRemoved(processAdapter.getItemCount());
                        return;
                    }
                    // The flag is set before processPage++, so scroll events before the reply do
                    // not raise the page again.
                    if (!processLoading) {
                        processLoading = true;
                        processPage++;
                        page = processPage;
                        loadRecords("processing");
                    }
                }
            }
        });

        waitingList = new ArrayList<>();
        waitingAdapter = new WaitingAdapter(waitingList, this);
        waitingLayoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false);
        waitingRecyclerView.setLayoutManager(waitingLayoutManager);
        waitingRecyclerView.setAdapter(waitingAdapter);
        waitingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = waitingLayoutManager.findLastVisibleItemPosition();
                // Same end-of-list paging as tab 1, using waitingPage and waitingLoading.
                if (lastVisibleItemPosition + 1 == waitingAdapter.getItemCount()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        waitingAdapter.notifyItemRemoved(waitingAdapter.getItemCount());
                        return;
                    }
                    if (!waitingLoading) {
                        waitingLoading = true;
                        waitingPage++;
                        page = waitingPage;
                        loadRecords("waiting");
                    }
                }
            }
        });

        overList = new ArrayList<>();
        overAdapter = new OverAdapter(overList, this);
        overLayoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false);
        overRecyclerView.setLayoutManager(overLayoutManager);
        overRecyclerView.setAdapter(overAdapter);
        overRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = overLayoutManager.findLastVisibleItemPosition();
                // Same end-of-list paging as tab 1, using overPage and overLoading.
                if (lastVisibleItemPosition + 1 == overAdapter.getItemCount()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        overAdapter.notifyItemRemoved(overAdapter.getItemCount());
                        return;
                    }
                    if (!overLoading) {
                        overLoading = true;
                        overPage++;
                        page = overPage;
                        loadRecords("over");
                    }
                }
            }
        });

        // The first load below shows neither the spinner nor the loading dialog.
        swipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh reloads the current tab from page 1, unless a request of that tab is
        // still pending. The spinner is stopped by either event handler.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If the current tab already has a request pending, nothing is sent and the
                // spinner stays until that request's reply or failure stops it.
                if (currentTab == 1 && !processLoading) {
                    processPage = 1;
                    page = processPage;
                    loadRecords("processing");
                } else if (currentTab == 2 && !waitingLoading) {
                    waitingPage = 1;
                    page = waitingPage;
                    loadRecords("waiting");
                } else if (currentTab == 3 && !overLoading) {
                    overPage = 1;
                    page = overPage;
                    loadRecords("over");
                }
            }
        });
        // Tab 1 is shown first, matching currentTab's starting value of 1.
        processRecyclerView.setVisibility(View.VISIBLE);
        overRecyclerView.setVisibility(View.GONE);
        waitingRecyclerView.setVisibility(View.GONE);
        // page and processPage are both still 1 here, so this asks for the first page of tab 1.
        loadRecords("processing");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, events still posted on the bus for pending requests are no longer delivered
        // to this activity.
        eventBus.unregister(this);
    }
    /**
     * Network failure handler. It hides the dialog, stops the spinner, re-enables all three tab
     * headers so a tab can be tapped again and lets the failed request's tab load again. It then
     * reports the request code, URI and exception.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> errorEvent) {
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
        overLLayout.setEnabled(true);
        waitingLLayout.setEnabled(true);
        processLLayout.setEnabled(true);
        // The failure's code is the tab that sent the request, so that tab's flag and page are
        // rolled back even if the user has switched tabs since.
        loadFailed(errorEvent.getCode());
        LogUtil.showToast(this, R.string.network_exception);
        LogUtil.log("MyTreasureActivity 异常：", errorEvent.getE().toString());
        ExceptionLogger.reportException("MyTreasueActivity onEvent " +
                "CommonError 接口编号：" + errorEvent.getCode() + ",uri=" + errorEvent.getUri() +
                ",异常:" + errorEvent.getE().toString(), this);
    }

    /**
     * Result handler, run on the main thread because it changes views. Only a reply for the tab
     * that is current when it arrives is taken, into that tab's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        // Declared outside the try so the raw body can go into the report if parsing fails.
        String result = "";
        try {
            hideLoading();
            swipeRefreshLayout.setRefreshing(false);
            // The body is read once here; every later step uses result.
            result = response.getResponse().body().string();
            LogUtil.logChunked("MyTreasureActivity flag=" + currentTab + "code===", response.getCode() + ",result=" + result);
            // The request code is the tab that asked. A reply for a tab the user has left since,
            // like any other code, is logged and ignored.
            switch (response.getCode()) {
                case 1:
                case 2:
                case 3:
                    // Example: tab 1's page 2 is pending when the user taps tab 2; the reply
                    // arrives with code 1 while currentTab is 2 and is dropped.
                    if (response.getCode() != currentTab) {
                        break;
                    }
                    CommonResultData<RecordList<MyTreasure>> data = new Gson()
                            .fromJson(result, new TypeToken<CommonResultData<RecordList<MyTreasure>>>() {
                            }.getType());
                    // A missing status or data throws and is handled by the catch below.
                    if (data.getStatus().getCode().equals("200")) {
                        // Each branch empties and hides the other two lists, re-enables its own
                        // header and clears its loading flag. It then replaces its list on page 1
                        // or appends on later pages. Example: page 1 with 10 items gives 10 rows,
                        // page 2 with 10 more gives 20, and page 1 with none shows noContent.
                        if(currentTab == 1){
                            waitingList.clear();
                            waitingAdapter.notifyDataSetChanged();
                            overList.clear();
                            overAdapter.notifyDataSetChanged();
                            processRecyclerView.setVisibility(View.VISIBLE);
                            waitingRecyclerView.setVisibility(View.GONE);
                            overRecyclerView.setVisibility(View.GONE);
                            processLLayout.setEnabled(true);
                            processLoading = false;
                            if (processPage == 1) {
                                processList.clear();
                            }
                            processList.addAll(data.getData().getResult());
                            processAdapter.notifyDataSetChanged();
                            if(processList.size() > 0){
                                noContent.setVisibility(View.GONE);
                            }else{
                                noContent.setVisibility(View.VISIBLE);
                            }
                        }else if(currentTab == 2){
                            processList.clear();
                            processAdapter.notifyDataSetChanged();
                            overList.clear();
                            overAdapter.notifyDataSetChanged();
                            processRecyclerView.setVisibility(View.GONE);
                            waitingRecyclerView.setVisibility(View.VISIBLE);
                            overRecyclerView.setVisibility(View.GONE);
                            waitingLLayout.setEnabled(true);
                            waitingLoading = false;
                            if (waitingPage == 1) {
                                waitingList.clear();
                            }
                            waitingList.addAll(data.getData().getResult());
                            waitingAdapter.notifyDataSetChanged();
                            if(waitingList.size() > 0){
                                noContent.setVisibility(View.GONE);
                            }else{
                                noContent.setVisibility(View.VISIBLE);
                            }
                        }else if(currentTab == 3){
                            processList.clear();
                            processAdapter.notifyDataSetChanged();
                            waitingList.clear();
                            waitingAdapter.notifyDataSetChanged();
                            processRecyclerView.setVisibility(View.GONE);
                            waitingRecyclerView.setVisibility(View.GONE);
                            overRecyclerView.setVisibility(View.VISIBLE);
                            overLLayout.setEnabled(true);
                            overLoading = false;
                            if (overPage == 1) {
                                overList.clear();
                            }
                            overList.addAll(data.getData().getResult());
                            overAdapter.notifyDataSetChanged();
                            if(overList.size() > 0){
                                noContent.setVisibility(View.GONE);
                            }else{
                                noContent.setVisibility(View.VISIBLE);
                            }
                        }
                    }else if(data.getStatus().getCode().equals("401")){
                        //登录失效
                        LogUtil.showToast(this,data.getStatus().getMessage());
                        // Calls ClientApplication.finishActivities() and posts a new Login on the
                        // default bus, not on this activity's private one, so a handler for it has
                        // to be registered there.
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }else{
                        // Any other status: the tabs can be chosen again and this one loads again.
                        overLLayout.setEnabled(true);
                        waitingLLayout.setEnabled(true);
                        processLLayout.setEnabled(true);
                        loadFailed(response.getCode());
                    }
                    break;
            }
        } catch (Exception e) {
            // Reached when the body cannot be read or parsed, or a field read above is missing.
            // The tab named by the request code is rolled back as on a network failure, but no
            // toast is shown.
            overLLayout.setEnabled(true);
            waitingLLayout.setEnabled(true);
            processLLayout.setEnabled(true);
            loadFailed(response.getCode());
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("MyTreasueActivity onEvent " +
                    "接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果：" + result +
                    ",异常:" + e.toString(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page record that onResume started; both must use the same page name.
        MobclickAgent.onPageEnd("MyTreasureActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng page record that onPause ends.
        MobclickAgent.onPageStart("MyTreasureActivity");
        MobclickAgent.onResume(this);
    }
}
