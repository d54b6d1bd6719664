/*
 * Shows the user's income screen: a summary of gold, change and activity balance, plus three paged
 * detail lists of which only one is visible at a time. Every request goes through
 * AccessRequest.doPostForm with this activity's private EventBus and a request code: 0 for the
 * summary, 1 for gold, 2 for change and 3 for activity balance. Replies come back to the two
 * onEvent methods on the main thread, which dispatch on that code. Each list has its own page
 * number, loading flag and backing ArrayList shown by its DetailAdapter. Tab clicks and
 * pull-to-refresh reset the page to 1 so the reply replaces the list, while scrolling to the last
 * row raises the page so the reply is appended. Failures roll the page back through loadFailed,
 * and a 401 status sends the user out through ClientApplication.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.DetailAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.DetailsList;
import com.braratia.lite2019.Model.GoldChangeDetails;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.MyIncome;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.WrapContentLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收益细明
 */

public class MyIncomeActivity extends AppCompatActivity {
    //tab
    @BindView(R.id.WeekRankTV)
    TextView weekRankTV;
    @BindView(R.id.WeekRankIcon)
    TextView weekRankIcon;
    @BindView(R.id.MonthRankTV)
    TextView monthRankTV;
    @BindView(R.id.MonthRankIcon)
    TextView monthRankIcon;
    @BindView(R.id.ActivityBalanceTV)
    TextView activityBalanceTV;
    @BindView(R.id.ActivityBalanceIcon)
    TextView activityBalanceIcon;

    @BindView(R.id.Gold)
    TextView gold;
    @BindView(R.id.ActivityBalance)
    TextView activityBalance;
    @BindView(R.id.ChangeBalance)
    TextView changeBalance;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewRight)
    RecyclerView recyclerViewRight;
    @BindView(R.id.recyclerViewAB)
    RecyclerView recyclerViewAB;

    /**
     * One flag per list. It is true from the moment a scroll asks for that list's next page until
     * the reply or failure for it is handled. While it is true, further scrolls to the bottom of
     * that list send nothing.
     */
    private boolean goldLoading, changeLoading, activityLoading;
    /**
     * Each list is handed to its DetailAdapter in initViews. After that it is only cleared or
     * appended to, followed by notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<GoldChangeDetails> goldDetails;
    private DetailAdapter goldAdapter;
    private ArrayList<GoldChangeDetails> changeDetails;
    private DetailAdapter changeAdapter;
    private ArrayList<GoldChangeDetails> activityDetails;
    private DetailAdapter activityAdapter;
    /**
     * Chooses which list the refresh listener and the three scroll listeners load. It is set only
     * by the three show...Tab methods.
     */
    private int currentTab = 0;//0:金币;1:零钱;2:活动余额
    /**
     * These are 1-based page numbers sent as the page form field. In onEvent, page 1 means the
     * reply replaces the list and any higher page means it is appended.
     */
    private int goldPage = 1, changePage = 1, activityPage=1;
    private WrapContentLinearLayoutManager goldLayoutManager, changeLayoutManager, activityLayoutManager;

    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.RightContent)
    TextView rightContent;

    /**
     * This is a separate bus instance, not EventBus.getDefault(). It is passed to every
     * AccessRequest call and this activity registers on it, so replies handed to it reach the
     * onEvent methods here.
     */
    private EventBus eventBus;
    private SharedPrefsStore loginInfoStore;
    /**
     * Login data read from the LoginInfo store in initViews. Its token goes into every request,
     * and a 200 summary reply writes new balance and gold into it and saves it back.
     */
    private Login login;
    private CreateTimeComparator timeComparator;
    @BindView(R.id.NoContent)
    LinearLayout noContent;

    //从上活中传过来的初始化type:0:周排行；1：月排行；2：活动排行
    private int initialType = 0;


    /**
     * The order here matters. ButterKnife.bind fills the view fields that initViews uses, the bus
     * is registered before any request is sent, and initViews reads the stored login before
     * loadInitialData sends its token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // From KitKat on, the layout is drawn under the system bars and the navigation bar is
        // hidden in sticky immersive mode. The light-status-bar flag asks for dark icons to suit
        // the white status bar color set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        ButterKnife.bind(this);
        //注册EventBus
        eventBus = new EventBus();
        eventBus.register(this);
        // The "Type" extra picks the first tab: 0 is gold, 1 is change and 2 is activity balance.
        // A missing extra gives 0. Any other value loads only the summary, and no list is loaded
        // until a tab is tapped.
        initialType = getIntent().getIntExtra("Type", 0);
        //设置布局初始化控件
        initViews();
        //加载初始数据
        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs the register call in onCreate. Without it, replies still handed to the
        // private bus after the screen is destroyed would be delivered to this instance.
        eventBus.unregister(this);
    }

    /**
     * 周排行Tab被点击
     */
    private void showWeekRankTab() {
        weekRankTV.setTextColor(getResources().getColor(R.color.black));
        weekRankIcon.setVisibility(View.VISIBLE);
        monthRankTV.setTextColor(getResources().getColor(R.color.hint_color9));
        monthRankIcon.setVisibility(View.GONE);
        activityBalanceTV.setTextColor(getResources().getColor(R.color.hint_color9));
        activityBalanceIcon.setVisibility(View.GONE);
        // Resetting to page 1 makes the reply replace the gold list instead of appending to it, so
        // returning to this tab reloads it from the start.
        goldPage = 1;
        currentTab = 0;
        //加载金币明细
        loadGoldDetails();
    }

    /**
     * 月排行Tab被点击
     */
    private void showMonthRankTab() {
        monthRankTV.setTextColor(getResources().getColor(R.color.black));
        monthRankIcon.setVisibility(View.VISIBLE);
        weekRankTV.setTextColor(getResources().getColor(R.color.hint_color9));
        weekRankIcon.setVisibility(View.GONE);
        activityBalanceTV.setTextColor(getResources().getColor(R.color.hint_color9));
        activityBalanceIcon.setVisibility(View.GONE);
        // As with the gold tab, page 1 makes the reply replace the change list rather than append
        // to it.
        changePage = 1;
        currentTab = 1;
        //加载零钱明细
        loadChangeDetails();
    }

    /**
     * 活动排行Tab被点击
     */
    private void showActivityBalanceTab() {
        monthRankTV.setTextColor(getResources().getColor(R.color.hint_color9));
        monthRankIcon.setVisibility(View.GONE);
        weekRankTV.setTextColor(getResources().getColor(R.color.hint_color9));
        weekRankIcon.setVisibility(View.GONE);
        activityBalanceTV.setTextColor(getResources().getColor(R.color.black));
        activityBalanceIcon.setVisibility(View.VISIBLE);
        // Page 1 again, so the activity balance reply replaces that list.
        activityPage = 1;
        currentTab = 2;
        //加载活动余额明细
        loadActivityDetails();
    }

    /**
     * 加载我的零钱明细记录
     */
    private void loadChangeDetails() {
        // Only the change list's RecyclerView stays visible. The other two are hidden, so scroll
        // events come from this list alone, which keeps currentTab and the scrolled list in step.
        recyclerView.setVisibility(View.GONE);
        recyclerViewRight.setVisibility(View.VISIBLE);
        recyclerViewAB.setVisibility(View.GONE);
        //调用post向网络请求数据
        //地址
        String url = CommonUtil.getBaseUrl(this) + "/api/user/myincome/details";
        //参数
        Map<String, String> post = new HashMap<>();
        // Without stored login data, the token is sent as an empty string, both as the form field
        // and as the token argument of doPostForm.
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        post.put("token", token);
        post.put("category", "change");
        // The page is sent as text, so a changePage of 3 goes out as "3". The reply is handled in
        // case 2 of onEvent.
        post.put("page", "" + changePage);
        //执行请求
        AccessRequest.doPostForm(this, url, post, token, 2, eventBus);
    }

    /**
     * 加载我的金币明细记录
     */
    private void loadGoldDetails() {
        // Same steps as loadChangeDetails, but it shows only the gold list and sends category gold
        // with request code 1, which onEvent handles in case 1.
        recyclerView.setVisibility(View.VISIBLE);
        recyclerViewRight.setVisibility(View.GONE);
        recyclerViewAB.setVisibility(View.GONE);
        //调用post向网络请求数据
        //地址
        String url = CommonUtil.getBaseUrl(this) + "/api/user/myincome/details";
        //参数
        Map<String, String> post = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        post.put("token", token);
        post.put("category", "gold");
        post.put("page", "" + goldPage);
        //执行请求
        AccessRequest.doPostForm(this, url, post, token, 1, eventBus);
    }

    /**
     * 加载我的活动余额明细记录
     */
    private void loadActivityDetails() {
        // Same steps again for the activity balance list: category activitybalance and request
        // code 3, handled in case 3.
        recyclerView.setVisibility(View.GONE);
        recyclerViewRight.setVisibility(View.GONE);
        recyclerViewAB.setVisibility(View.VISIBLE);
        //调用post向网络请求数据
        //地址
        String url = CommonUtil.getBaseUrl(this) + "/api/user/myincome/details";
        //参数
        Map<String, String> post = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        post.put("token", token);
        post.put("category", "activitybalance");
        post.put("page", "" + activityPage);
        //执行请求
        AccessRequest.doPostForm(this, url, post, token, 3, eventBus);
    }

    /**
     * 加载我的零头、金币、活动余额
     */
    private void loadMyIncome() {
        //调用post向网络请求数据
        //地址
        String url = CommonUtil.getBaseUrl(this) + "/api/user/myincome";
        //参数
        Map<String, String> post = new HashMap<>();
        // The summary request sends only the token, with request code 0. Its reply fills the three
        // balance text views and updates the stored login.
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        post.put("token", token);
        //执行请求
        AccessRequest.doPostForm(this, url, post, token, 0, eventBus);
    }

    /**
     * A list request (code 1, 2 or 3) that brought no page: the spinner stops, the list's loading
     * flag is cleared and its page, if past the first, is taken back, so the next scroll asks for
     * that page again.
     */
    private void loadFailed(int code) {
        // The spinner is stopped for every code, including 0 from the summary request, which
        // changes no page and no flag.
        swipeRefreshLayout.setRefreshing(false);
        if (code == 1) {
            goldLoading = false;
            // Page 1 is never rolled back, so a failed refresh keeps the page at 1 and leaves the
            // old rows in place. A failed page 3 goes back to 2, and the next scroll raises it to
            // 3 again.
            if (goldPage > 1) {
                goldPage--;
            }
        } else if (code == 2) {
            changeLoading = false;
            if (changePage > 1) {
                changePage--;
            }
        } else if (code == 3) {
            activityLoading = false;
            if (activityPage > 1) {
                activityPage--;
            }
        }
    }

    /**
     * 设置布局初始化控件
     */
    public void initViews() {
        //设置右上按钮
        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.income_rank));
        //设置标题
        title.setText("");

        //初始化时间排序类
        timeComparator = new CreateTimeComparator();

        //初始化金币列表的adapter
        goldDetails = new ArrayList<>();
        // Each list has its own adapter and RecyclerView: gold in recyclerView, change in
        // recyclerViewRight, activity balance in recyclerViewAB.
        goldAdapter = new DetailAdapter(goldDetails, this);
        recyclerView.setAdapter(goldAdapter);
        //初始化零钱列表的adapter
        changeDetails = new ArrayList<>();
        changeAdapter = new DetailAdapter(changeDetails, this);
        recyclerViewRight.setAdapter(changeAdapter);
        //初始化活动余额列表的adapter
        activityDetails = new ArrayList<>();
        activityAdapter = new DetailAdapter(activityDetails, this);
        recyclerViewAB.setAdapter(activityAdapter);

        //获取本地保存的信息
        loginInfoStore = new SharedPrefsStore(this, "LoginInfo");
        // The store holds the login as JSON. If nothing usable is stored, the load methods see a
        // null login and send an empty token.
        login = new Gson().fromJson(loginInfoStore.getContent(), Login.class);

        //设置Toolbar
        setSupportActionBar(toolbar);
        // Elevation is cleared on the action bar and, from Lollipop on, on the toolbar itself, so
        // no shadow is drawn under the title bar.
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //当系统版本为5.0或者5.0以上时才进行设置
            toolbar.setElevation(0);
        }

        //停止下拉刷新
        swipeRefreshLayout.setRefreshing(false);

        //注册下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing the visible tab resets its page to 1 so the reply clears the list.
                // notifyDataSetChanged here only redraws the current rows, which stay until the
                // reply arrives.
                if (currentTab == 0) {
                    //加载金币明细
                    goldPage = 1;
                    goldAdapter.notifyDataSetChanged();
                    loadGoldDetails();
                } else if (currentTab == 1) {
                    //加载零钱明细
                    changePage = 1;
                    changeAdapter.notifyDataSetChanged();
                    loadChangeDetails();
                } else if (currentTab == 2) {
                    activityPage = 1;
                    activityAdapter.notifyDataSetChanged();
                    loadActivityDetails();
                }
            }
        });
        //设置RecyclerView的显示LayoutManager
        goldLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(goldLayoutManager);

        //设置RecyclerView的滑动事件监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The bottom is reached when the last visible position is the last item. For
                // example, with 20 rows the check passes when position 19 is in view.
                int lastPos = goldLayoutManager.findLastVisibleItemPosition();
                if (lastPos + 1 == goldAdapter.getItemCount()) {
                    // While a pull-to-refresh runs, no next page is requested, because the pending
                    // page 1 reply will replace the list anyway.
                    if (swipeRefreshLayout.isRefreshing()) {
                        //下拉刷新正在进行过程中
                        goldAdapter.notifyItemRemoved(goldAdapter.getItemCount());
                        goldAdapter.notifyDataSetChanged();
                    } else if (!goldLoading) {
                        // Set before the page is advanced, so repeated onScrolled calls while the
                        // last row stays in view send only one request. It is cleared when a 200
                        // reply for the gold list arrives in onEvent, or by loadFailed.
                        goldLoading = true;
                        // Raising the page before the request is what makes onEvent append. With
                        // page 1 loaded, scrolling to the end makes the page 2, and its rows are
                        // added after the first page's rows. The list that loads is chosen by
                        // currentTab, not by which RecyclerView scrolled; the two agree because
                        // each tab method hides the other lists.
                        goldPage++;
                        //加载数据
                        if (currentTab == 0) {
                            //加载金币明细
                            loadGoldDetails();
                        } else if (currentTab == 1) {
                            //加载零钱明细
                            loadChangeDetails();
                        } else if (currentTab == 2) {
                            loadActivityDetails();
                        }
                    }
                }
            }
        });
        //-------------------------
        //设置RecyclerView的显示LayoutManager
        changeLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewRight.setLayoutManager(changeLayoutManager);

        //设置RecyclerView的滑动事件监听
        recyclerViewRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same bottom-of-list test as the gold list, against the change adapter's item
                // count.
                int lastPos = changeLayoutManager.findLastVisibleItemPosition();
                if (lastPos + 1 == changeAdapter.getItemCount()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        //下拉刷新正在进行过程中
                        changeAdapter.notifyItemRemoved(changeAdapter.getItemCount());
                        changeAdapter.notifyDataSetChanged();
                    } else if (!changeLoading) {
                        // Same guard as the gold list. Only one list is visible at a time, so
                        // currentTab names this list, and a 200 reply in case 2 or loadFailed
                        // clears the flag.
                        changeLoading = true;
                        // A changePage of 2 becomes 3 here. loadFailed takes it back to 2 if that
                        // page does not arrive.
                        changePage++;
                        //加载数据
                        if (currentTab == 0) {
                            //加载金币明细
                            loadGoldDetails();
                        } else if (currentTab == 1) {
                            //加载零钱明细
                            loadChangeDetails();
                        } else if (currentTab == 2) {
                            loadActivityDetails();
                        }
                    }
                }
            }
        });
        //--------------------------------------

        //设置RecyclerView的显示LayoutManager
        activityLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewAB.setLayoutManager(activityLayoutManager);

        //设置RecyclerView的滑动事件监听
        recyclerViewAB.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same bottom-of-list test, against the activity balance adapter.
                int lastPos = activityLayoutManager.findLastVisibleItemPosition();
                if (lastPos + 1 == activityAdapter.getItemCount()) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        //下拉刷新正在进行过程中
                        activityAdapter.notifyItemRemoved(activityAdapter.getItemCount());
                        activityAdapter.notifyDataSetChanged();
                    } else if (!activityLoading) {
                        // Same guard as the gold list, cleared by a 200 reply in case 3 or by
                        // loadFailed.
                        activityLoading = true;
                        // An activityPage of 1 becomes 2 here, so the case 3 reply appends to the
                        // activity balance list.
                        activityPage++;
                        //加载数据
                        if (currentTab == 0) {
                            //加载金币明细
                            loadGoldDetails();
                        } else if (currentTab == 1) {
                            //加载零钱明细
                            loadChangeDetails();
                        } else if (currentTab == 2) {
                            loadActivityDetails();
                        }
                    }
                }
            }
        });
    }

    /**
     * One handler serves the six views listed in the annotation. Back closes the screen, GetCash
     * and RightContent open other activities, and the other three switch the visible list.
     */
    @OnClick({R.id.Back, R.id.GetCash, R.id.RightContent,
            R.id.ActivityBalanceLLayout, R.id.WeekRank, R.id.MonthRank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.GetCash:
                startActivity(new Intent(this, ExchangeCash2Activity.class));
                break;
            case R.id.WeekRank:
                showWeekRankTab();
                break;
            case R.id.MonthRank:
                showMonthRankTab();
                break;
            case R.id.ActivityBalanceLLayout:
                showActivityBalanceTab();
                break;
            case R.id.RightContent:
                startActivity(new Intent(this, IncomeRankingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 初始加载数据
     */
    public void loadInitialData() {
        //加载我的信息
        loadMyIncome();
        // The summary is requested first and the chosen tab's list second. Each reply is told
        // apart by its own request code in onEvent.
        if (initialType == 0) {
            //跳转到了金币明细
            showWeekRankTab();
        } else if (1 == initialType) {
            showMonthRankTab();
        } else if(2==initialType){
            showActivityBalanceTab();
        }
    }

    /**
     * 监听订阅的事件
     *
     * @param commonResponse 网络相应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> commonResponse) {
        // result is declared outside the try so the exception report can include the raw body. It
        // stays empty if reading the body itself failed.
        String result = "";
        try {
            // The body is read once, here, and every case parses this same string.
            result = commonResponse.getResponse().body().string();
            LogUtil.log("MyIncomeActivity result===", result);
            // The case numbers match the request codes given to doPostForm. The server's own
            // status is the separate string in getStatus().getCode().
            switch (commonResponse.getCode()) {
                case 0:
                    //我的收益消息
                    //将result转化为Result对象
                    CommonResultData<MyIncome> myIncomeResult = new Gson().fromJson(result, new TypeToken<CommonResultData<MyIncome>>() {
                    }.getType());
                    // On a 200 reply, balance and gold are copied into the login object and saved
                    // back to the LoginInfo store as JSON. The three text views show the strings
                    // as returned. Statuses other than 200 and 401 change nothing here.
                    if (myIncomeResult.getStatus().getCode().equals("200")) {
                        //请求成功
                        //刷新UI
                        login.setBalance(myIncomeResult.getData().getBalance());
                        login.setGold(myIncomeResult.getData().getGold());
                        //保存到本地
                        loginInfoStore.setContent(new Gson().toJson(login));
                        //设置我的金币
                        gold.setText(myIncomeResult.getData().getGold());
                        //设置活动余额
                        activityBalance.setText(myIncomeResult.getData().getActivity_balance());
                        //设置我的零钱
                        changeBalance.setText(myIncomeResult.getData().getChange_balance());
                    } else if (myIncomeResult.getStatus().getCode().equals("401")) {
                        //本地登录数据已过期
                        LogUtil.showToast(this, myIncomeResult.getStatus().getMessage());
                        //将用户推出应用回到登录页面
                        ClientApplication.finishActivities();
                        // On a 401 reply, the user sees a toast,
                        // ClientApplication.finishActivities runs, and a new Login is posted on
                        // EventBus.getDefault(), not on the private bus, so subscribers outside
                        // this activity receive it.
                        EventBus.getDefault().post(new Login());
                    }
                    break;
                case 1:
                    //加载金币明细列表消息
                    swipeRefreshLayout.setRefreshing(false);
                    // The refresh spinner has already been stopped above, so it stops for every
                    // gold reply, whatever its status.
                    CommonResultData<DetailsList> detailsResult =
                            new Gson().fromJson(result, new TypeToken<CommonResultData<DetailsList>>() {
                            }.getType());
                    // On a 200 reply, page 1 replaces the list and later pages append to it. Page
                    // 1 with 10 rows and then page 2 with 10 rows gives 20. Any status other than
                    // "200" and "401" leaves the list as it was and goes to loadFailed.
                    if (detailsResult.getStatus().getCode().equals("200")) {
                        //停止加载更多异步任务正在进行
                        goldLoading = false;
                        //加载成功
                        //判断是否刷新
                        if (goldPage == 1) {
                            //刷新
                            goldDetails.clear();
                        }
                        //更新UI
                        goldDetails.addAll(detailsResult.getData().getDetails());
                        goldAdapter.notifyDataSetChanged();

                        //判断是否显示无内容界面
                        if (goldDetails.size() > 0) {
                            // noContent is one view shared by all three lists, so it shows the
                            // state of whichever list reply was handled last.
                            noContent.setVisibility(View.GONE);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }

                    } else if (detailsResult.getStatus().getCode().equals("401")) {
                        //本地登录数据已过期
                        LogUtil.showToast(this, detailsResult.getStatus().getMessage());
                        //将用户推出应用回到登录页面
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        loadFailed(1);
                    }
                    break;
                case 2:
                    //加载零钱明细列表消息
                    swipeRefreshLayout.setRefreshing(false);
                    CommonResultData<DetailsList> detailsResult2 =
                            new Gson().fromJson(result, new TypeToken<CommonResultData<DetailsList>>() {
                            }.getType());
                    // Same handling as case 1, but with the change list, changePage and
                    // changeLoading.
                    if (detailsResult2.getStatus().getCode().equals("200")) {
                        //停止加载更多异步任务正在进行
                        changeLoading = false;
                        //加载成功
                        //判断是否刷新
                        if (changePage == 1) {
                            //刷新
                            changeDetails.clear();
                        }
                        //更新UI
                        changeDetails.addAll(detailsResult2.getData().getDetails());
                        changeAdapter.notifyDataSetChanged();

                        //判断是否显示无内容界面
                        if (changeDetails.size() > 0) {
                            noContent.setVisibility(View.GONE);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }
                    } else if (detailsResult2.getStatus().getCode().equals("401")) {
                        //本地登录数据已过期
                        LogUtil.showToast(this, detailsResult2.getStatus().getMessage());
                        //将用户推出应用回到登录页面
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        loadFailed(2);
                    }
                    break;
                case 3:
                    //加载活动明细列表消息
                    swipeRefreshLayout.setRefreshing(false);
                    CommonResultData<DetailsList> detailsResult3 =
                            new Gson().fromJson(result, new TypeToken<CommonResultData<DetailsList>>() {
                            }.getType());
                    // Same handling as case 1, but with the activity balance list, activityPage
                    // and activityLoading.
                    if (detailsResult3.getStatus().getCode().equals("200")) {
                        //停止加载更多异步任务正在进行
                        activityLoading = false;
                        //加载成功
                        //判断是否刷新
                        if (activityPage == 1) {
                            //刷新
                            activityDetails.clear();
                        }
                        //更新UI
                        activityDetails.addAll(detailsResult3.getData().getDetails());
                        activityAdapter.notifyDataSetChanged();

                        //判断是否显示无内容界面
                        if (activityDetails.size() > 0) {
                            noContent.setVisibility(View.GONE);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }
                    } else if (detailsResult3.getStatus().getCode().equals("401")) {
                        //本地登录数据已过期
                        LogUtil.showToast(this, detailsResult3.getStatus().getMessage());
                        //将用户推出应用回到登录页面
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        loadFailed(3);
                    }
                    break;
            }
        } catch (Exception exception) {
            LogUtil.log("test 异常：",exception.toString());
            // Any exception thrown in the try, whether from reading the body, parsing or reading a
            // field, rolls back through loadFailed with the same request code. It is then reported
            // with the uri and the raw body.
            loadFailed(commonResponse.getCode());
            ExceptionLogger.reportException("MyIncomeActivity onEvent 接口编号：" +
                    commonResponse.getCode() + ",uri=" + commonResponse.getUri()
                    + ",后台返回结果:" + result + ",异常:" + exception.toString(), this);
        }
    }

    /**
     * 当网络访问发生异常时调用该方法
     *
     * @param commonError 错误对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        // Network failures take the same rollback path as bad replies. The user then sees a
        // network error toast, and the exception is reported with its request code and uri.
        loadFailed(commonError.getCode());
        LogUtil.showToast(MyIncomeActivity.this, R.string.network_exception);
        LogUtil.log("MyIncomeActivity 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("MyIncomeActivity onEvent CommonError 接口编号：" +
                commonError.getCode() + ",uri=" + commonError.getUri()
                + ",异常:" + commonError.getE().toString(), this);
    }

    //定义一个创建时间比较器类实现Comparator接口
    public class CreateTimeComparator implements Comparator {

        /**
         * 比较两条明细的创建时间
         * @param sd1 第一条明细
         * @param sd2 第二条明细
         * @return 比较结果：1、-1或0
         */
        public int compareCreateTime(GoldChangeDetails sd1, GoldChangeDetails sd2) {
            // Maps the millisecond difference that CommonUtil.diffTimeMillis returns for (sd2,
            // sd1) to its sign. For example, 5000 gives 1, -5000 gives -1 and 0 gives 0.
            int result = 0;
            long millis = CommonUtil.diffTimeMillis(sd2.getCreate_time(), sd1.getCreate_time(),
                    MyIncomeActivity.this);
            if (millis != 0) {
                if (millis > 0) {
                    result = 1;
                } else if (millis < 0) {
                    result = -1;
                }
            }
            return result;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // The Comparator is raw, so these casts throw ClassCastException for any argument that
            // is not a GoldChangeDetails.
            return compareCreateTime((GoldChangeDetails) o1, (GoldChangeDetails) o2);
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one started in onResume, so each pause ends the page view
        // begun by the resume before it.
        MobclickAgent.onPageEnd("MyIncomeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page view under the same name that onPause ends.
        MobclickAgent.onPageStart("MyIncomeActivity");
        MobclickAgent.onResume(this);
    }
}
