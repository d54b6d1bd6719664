/*
 * Shows the lottery-style numbers the logged-in user holds for one product and period, in a grid
 * with a count line. onCreate binds views, reads the product ID and period from the intent and the
 * saved login from shared preferences, then posts a form request on a private EventBus. The reply
 * comes back through the onEvent overloads on the main thread. A 200 status appends the numbers
 * and updates the count, while a 401 closes activities and posts a Login event on the default bus.
 */
package com.braratia.lite2019.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.MyNumberAdapter;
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
import com.braratia.lite2019.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class:MyNumberActivity
 * Descrip:我的号码
 */
public class MyNumberActivity extends AppCompatActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so no code may use them before that
     * call.
     */
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.DataList)
    GridView dataList;
    @BindView(R.id.Tip)
    TextView tip;

    private EventBus eventBus;
    private SharedPrefsStore prefs; //用于存储用户信息
    private Login login;

    /**
     * The response handler appends to this same list object that was given to the adapter, then
     * calls notifyDataSetChanged to refresh the grid.
     */
    private ArrayList<String> numbers;
    private MyNumberAdapter adapter;

    /**
     * Taken from the "ProductId" and "Period" intent extras. If an extra is absent, the value is
     * null and is sent as such in the request parameters.
     */
    private String productId, period;

    /**
     * Called by the binding's debouncing listener; Back is the only ID it handles.
     */
    @OnClick({R.id.Back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_number);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        // Registered here and unregistered in onDestroy, so events can arrive only while the
        // activity exists.
        eventBus = new EventBus();
        eventBus.register(this);

        productId = getIntent().getStringExtra("ProductId");
        period = getIntent().getStringExtra("Period");

        title.setText(getResources().getString(R.string.product_detail29));

        prefs = new SharedPrefsStore(MyNumberActivity.this, "LoginInfo");
        // If no login is saved and the content is null, Gson's fromJson returns null, and
        // loadNumbers then sends an empty token.
        String result = prefs.getContent();
        Gson gson = new Gson();
        login = gson.fromJson(result, Login.class);

        numbers = new ArrayList<>();
        adapter = new MyNumberAdapter(numbers, this);
        dataList.setAdapter(adapter);

        // The count reads "0" until a successful response replaces it.
        tip.setText(String.format(getResources().getString(R.string.product_detail30), "0"));

        // Called after the adapter is attached, so the appended numbers show as soon as the
        // response arrives.
        loadNumbers();//加载号码
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        // 返回异常处理
        LogUtil.showToast(MyNumberActivity.this, R.string.network_exception);
        LogUtil.log("MyNumberActivity 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("MyNumberActivity onEvent CommonError 接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString(), MyNumberActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        // Declared outside the try, so the catch can include whatever body text was read in its
        // report.
        String result = "";
        try {
            // An OkHttp response body can be read only once; it is read here a single time and
            // reused.
            result = response.getResponse().body().string();//取得字符串
            LogUtil.logChunked("MyNumberActivity code===", response.getCode() + ",result=" + result);
            // The code is the request tag passed as the fifth argument to doPostForm, which is 0
            // in loadNumbers. Other codes, and statuses other than "200" and "401", are ignored.
            switch (response.getCode()) {
                case 0:
                    Gson gson = new Gson();
                    CommonResultData<ArrayList<String>> data = gson.fromJson(result, new TypeToken<CommonResultData<ArrayList<String>>>() {
                    }.getType());
                    if (data.getStatus().getCode().equals("200")) {
                        // For example, a reply holding three numbers leaves three entries and
                        // formats the tip with "3". A null data list makes addAll throw, which the
                        // catch below reports.
                        numbers.addAll(data.getData());
                        adapter.notifyDataSetChanged();
                        tip.setText(String.format(getResources().getString(R.string.product_detail30), numbers.size() + ""));
                    } else if (data.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(this, data.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        // The Login event goes to the default EventBus, not to this activity's
                        // private bus.
                        EventBus.getDefault().post(new Login());
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("MyNumberActivity onEvent 接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), MyNumberActivity.this);
        }
    }

    /**
     * 加载我的号码
     */
    private void loadNumbers() {
        // The token is sent both as a form field and as a separate argument to doPostForm.
        String url = CommonUtil.getBaseUrl(this) + "/bet/mynumber";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) token = login.getToken();
        params.put("token", token);
        params.put("productId", productId);
        params.put("period", period);
        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the analytics page time covers each visible
        // period.
        MobclickAgent.onPageEnd("MyNumberActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyNumberActivity");
        MobclickAgent.onResume(this);
    }

}
