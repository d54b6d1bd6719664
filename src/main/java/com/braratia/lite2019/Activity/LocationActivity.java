/*
 * Region picker that drills down from province to city to district to area. Each tap stores the
 * chosen name and requests that item's children through AccessRequest.doGet with request code 0
 * and this activity's own EventBus. Results arrive in the @Subscribe handlers on the main thread,
 * which refill the list shown by the adapter. Choosing an area returns all four names with result
 * code 16 and closes the screen. The bus is registered in onCreate and unregistered in onDestroy.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.LocationAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Location;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationActivity extends AppCompatActivity {
    @BindView(R.id.DataList)
    ListView dataList;
    @BindView(R.id.Title)
    TextView title;
    private ArrayList<Location> locationList;
    private LocationAdapter adapter;
    /**
     * Together with id, this is the starting query, province/1. The tapped item's values overwrite
     * both.
     */
    private String level = "province";//地址级别
    private String id = "1";//地址编号
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String areaName = "";
    /**
     * A private bus, not EventBus.getDefault(). It is handed to every doGet call, and the handlers
     * below are registered on this instance only.
     */
    private EventBus eventBus;

    @OnClick(R.id.Back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        eventBus = new EventBus();
        eventBus.register(this);
        locationList = new ArrayList<>();
        adapter = new LocationAdapter(locationList, this);
        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped item's own level and id are read, and level is then advanced one
                // step. Example: tapping a province with id "5" sets level to "city" and requests
                // /bet/region/city/5.
                level = locationList.get(position).getLevel();
                id = locationList.get(position).getId();
                // Any level other than the four listed makes the tap do nothing.
                switch (level) {
                    case "province":
                        provinceName = locationList.get(position).getName();
                        title.setText(getResources().getString(R.string.product_detail60));
                        level = "city";
                        loadRegions(level, id);
                        break;
                    case "city":
                        cityName = locationList.get(position).getName();
                        title.setText(getResources().getString(R.string.product_detail61));
                        level = "district";
                        loadRegions(level, id);
                        break;
                    case "district":
                        districtName = locationList.get(position).getName();
                        title.setText(getResources().getString(R.string.product_detail62));
                        level = "area";
                        loadRegions(level, id);
                        break;
                    case "area":
                        areaName = locationList.get(position).getName();
                        // The earlier names remain from previous taps, so the result carries the
                        // whole path that was picked.
                        Intent intent = new Intent();
                        intent.putExtra("ProvinceName", provinceName);
                        intent.putExtra("CityName", cityName);
                        intent.putExtra("DistrictName", districtName);
                        intent.putExtra("AreaName", areaName);
                        // The caller must check for result code 16 to read these extras.
                        setResult(16, intent);
                        finish();
                        break;
                }
            }
        });
        // Loads the top level, province/1, as soon as the screen opens.
        loadRegions(level, id);
        title.setText(getResources().getString(R.string.product_detail59));
    }

    /**
     * 获取子地址
     */
    private void loadRegions(String level, String id) {
        SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(this, "LoginInfo");
        String content = sharedPrefsStore.getContent();
        // When no login is stored, the parse yields null, and the request goes out with an empty
        // token.
        Login login = new Gson().fromJson(content, Login.class);
        String token = login != null ? login.getToken() : "";
        // Example URL: base + "/bet/region/province/1". The trailing 0 is the request code that
        // onEvent switches on.
        AccessRequest.doGet(this, CommonUtil.getBaseUrl(this) + "/bet/region/" + level + "/" + id, token, 0, eventBus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> ce) {
        LogUtil.showToast(this, R.string.network_exception);
        LogUtil.log("LocationActivity 异常：", ce.getE().toString());
        ExceptionLogger.reportException("LocationActivity onEvent CommonError 接口编号:" + ce.getCode() + ",uri=" + ce.getUri() + ",异常:" + ce.getE().toString(), LocationActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> cr) {
        String response = "";
        try {
            // An OkHttp body can be read only once, so the text is kept in response and reused by
            // the error report in the catch.
            response = cr.getResponse().body().string();
            LogUtil.logChunked("LocationActivity code===", cr.getCode() + ",result=" + response);
            // Only request code 0 is handled. Responses carrying other codes are logged and then
            // ignored.
            switch (cr.getCode()) {
                case 0://获取子地址
                    CommonResultData<ArrayList<Location>> locationData = new Gson().fromJson(response,
                            new TypeToken<CommonResultData<ArrayList<Location>>>() {
                            }.getType());
                    if (locationData.getStatus().getCode().equals("200")) {
                        // The same list object given to the adapter is cleared and refilled in
                        // place, then the adapter is notified to redraw.
                        locationList.clear();
                        locationList.addAll(locationData.getData());
                        adapter.notifyDataSetChanged();
                    } else if (locationData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(this, locationData.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("LocationActivity onEvent 接口编号:" + cr.getCode() + ",uri=" + cr.getUri() + "，后台返回结果:" + response + ",异常:" + e.toString(), LocationActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timer that onResume starts.
        MobclickAgent.onPageEnd("LocationActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LocationActivity");
        MobclickAgent.onResume(this);
    }
}
