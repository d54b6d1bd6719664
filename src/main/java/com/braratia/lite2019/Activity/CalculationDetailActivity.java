/*
 * Shows the detail of one calculation for a product and period. onCreate reads the ProductId and
 * Period extras and the stored login JSON, sets up a collapsed list and the arrow icons, then
 * calls loadDetail, which posts a form request whose outcome comes back on this activity's own
 * EventBus instance. The CommonResponse handler parses the body, fills the sum, bet count and
 * prize number, and appends the least50 entries to the list the adapter shares. A 401 status
 * closes every tracked activity and posts a Login event on the default bus. Tapping Arrow flips
 * the expanded flag, which shows or hides the tip and the list and swaps the arrow icon.
 */
package com.braratia.lite2019.Activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.CalculationResultAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.CalculationResult;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalculationDetailActivity extends AppCompatActivity {

    @BindView(R.id.ResultNum)
    TextView resultNum;
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.ANum)
    TextView aNum;
    @BindView(R.id.BNum)
    TextView bNum;
    @BindView(R.id.Arrow)
    TextView arrow;
    @BindView(R.id.TimeTip)
    TextView timeTip;
    @BindView(R.id.DataList)
    ListView dataList;

    /**
     * Both come straight from the intent extras without checks, so a missing extra is sent as a
     * null parameter value by loadDetail.
     */
    private String productId, period;
    /**
     * A private bus rather than EventBus.getDefault(), so only events AccessRequest posts to this
     * instance reach the two onEvent handlers below. It is registered in onCreate and must be
     * unregistered in onDestroy.
     */
    private EventBus eventBus;
    /**
     * Starts false to match the GONE visibility that onCreate gives the tip and the list.
     */
    private boolean expanded = false;

    private CalculationResultAdapter adapter;
    /**
     * The adapter is built over this same list, so appending to it and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private ArrayList<String> least50List;

    private SharedPrefsStore loginPrefs;
    /**
     * Can be null when nothing is stored; loadDetail then sends an empty token.
     */
    private Login login;
    /**
     * Given bounds in onCreate, because setCompoundDrawables draws a drawable at its existing
     * bounds and does not size it.
     */
    private Drawable arrowUpIcon = null, arrowDownIcon = null;


    /**
     * Back closes the screen. Arrow toggles the section: the first tap turns false into true,
     * showing the tip and the list with the up arrow, and the second tap hides both again and
     * restores the down arrow.
     */
    @OnClick({R.id.Back, R.id.Arrow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back: {
                finish();
                break;
            }
            case R.id.Arrow: {
                expanded = !expanded;
                if (expanded) {
                    timeTip.setVisibility(View.VISIBLE);
                    dataList.setVisibility(View.VISIBLE);
                    arrow.setCompoundDrawables(null, null, arrowUpIcon, null); // 设置为上箭头
                } else {
                    timeTip.setVisibility(View.GONE);
                    dataList.setVisibility(View.GONE);
                    arrow.setCompoundDrawables(null, null, arrowDownIcon, null); // 设置为下箭头
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The order matters here. The layout must be set before ButterKnife.bind can find the views,
     * the views must be bound before title and the list are touched, and the bus must be
     * registered before loadDetail so the response has a subscriber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculation_detail);

        // Registers the activity so that ClientApplication.finishActivities, called on a 401
        // status, can close it along with the others.
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);

        Window window = this.getWindow();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = window.getDecorView();//设置状态栏文字颜色
            // These flags lay the content out under the status bar, hide the navigation bar in
            // sticky immersive mode and ask for dark status bar icons to suit the white bar
            // colour.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);

        }

        eventBus = new EventBus();
        eventBus.register(this);

        productId = getIntent().getStringExtra("ProductId");
        period = getIntent().getStringExtra("Period");

        //初始化界面
        title.setText(getResources().getString(R.string.product_detail16));

        arrowUpIcon = getResources().getDrawable(R.mipmap.common_arrow_up);
        arrowUpIcon.setBounds(0, 0, arrowUpIcon.getIntrinsicWidth(), arrowUpIcon.getIntrinsicHeight()); // 设置边界
        arrowDownIcon = getResources().getDrawable(R.mipmap.common_arrow_down);
        arrowDownIcon.setBounds(0, 0, arrowDownIcon.getIntrinsicWidth(), arrowDownIcon.getIntrinsicHeight()); // 设置边界

        // The login is stored as one JSON string under LoginInfo and parsed with Gson into a Login
        // object.
        loginPrefs = new SharedPrefsStore(this, "LoginInfo");
        String loginString = loginPrefs.getContent();
        Gson gson = new Gson();
        login = gson.fromJson(loginString, Login.class);

        // The list starts empty, and the section starts collapsed; rows appear only after a
        // successful response.
        least50List = new ArrayList<>();
        adapter = new CalculationResultAdapter(least50List, this);
        dataList.setFocusableInTouchMode(false);
        dataList.setAdapter(adapter);
        timeTip.setVisibility(View.GONE);
        dataList.setVisibility(View.GONE);

        // Runs last, once the bus, the extras and the login are ready.
        loadDetail();
    }

    /**
     * 请求
     */
    private void loadDetail() {
        // The token goes both into the form fields and into the call's token argument. Request
        // code 0 is the value the CommonResponse handler switches on.
        String url = CommonUtil.getBaseUrl(this) + "/bet/calculate/detail";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        params.put("productId", productId);
        params.put("period", period);

        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later posts from reaching a destroyed activity. Clearing the
        // drawable callbacks detaches the icons from the arrow view.
        super.onDestroy();
        eventBus.unregister(this);
        arrowUpIcon.setCallback(null); // 释放资源
        arrowDownIcon.setCallback(null);
    }

    /**
     * 请求异常
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event) {
        // Network failures only toast and log, then report the request code, the URI and the
        // exception; the screen keeps its empty state.
        LogUtil.showToast(this, R.string.network_exception);
        LogUtil.log("CalculationDetailActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("CalculationDetailActivity onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), this);
    }

    /**
     * 请求返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event) {
        // Starts as an empty string so the catch block can still report something when reading the
        // body itself fails.
        String result = "";
        try {
            // The OkHttp body can be read only once, so the string is kept in result for both
            // logging and parsing.
            result = event.getResponse().body().string();
            LogUtil.logChunked("CalculationDetailActivity code===", event.getCode() + ",result=" + result);
            switch (event.getCode()) {
                case 0: {
                    Gson gson = new Gson();
                    // A TypeToken subclass keeps the generic argument CalculationResult, which
                    // Gson needs to build the nested data object.
                    Type typeToken = new TypeToken<CommonResultData<CalculationResult>>() {
                    }.getType();
                    CommonResultData<CalculationResult> data = gson.fromJson(result, typeToken);
                    // Any null status, code or data throws here and ends up in the catch block,
                    // which reports the raw result without showing a toast.
                    if (data.getStatus().getCode().equals("200")) {
                        // The sum and the bet count are shown with a leading "=", for example a
                        // sum of 12 is shown as "=12".
                        aNum.setText("=" + data.getData().getSum());
                        bNum.setText("=" + data.getData().getBet_count());
                        resultNum.setText(data.getData().getPrize_number());

                        // Appends without clearing, so each successful response adds its least50
                        // entries after any rows already in the list.
                        least50List.addAll(data.getData().getLeast50());
                        adapter.notifyDataSetChanged();
                    } else if (data.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(this, data.getStatus().getMessage());
                        ClientApplication.finishActivities();

                        EventBus.getDefault().post(new Login());
                    }
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Covers body read failures, JSON parse errors and null fields alike; the report
            // includes the request code, the URI and the raw body.
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("CalculationDetailActivity onEvent 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    /**
     * 友盟统计
     */
    @Override
    public void onPause() {
        // The page end is recorded here and the page start in onResume, both under the same page
        // name so that the two calls pair up.
        super.onPause();
        MobclickAgent.onPageEnd("CalculationDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CalculationDetailActivity");
        MobclickAgent.onResume(this);
    }
}
