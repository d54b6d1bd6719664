/*
 * Collects a shipping address for the product and period given in the launching Intent, then posts
 * it as a form to the server. Tapping the region row opens LocationActivity for a result, and
 * onActivityResult stores the four picked region parts in fields and shows them joined. Next
 * checks the four visible inputs in order and sends one request, tagged 0, on this activity's own
 * EventBus; the reply comes back through onEvent on the main thread. A 200 status opens the
 * success screen and closes this one, while 401 closes every tracked activity and posts a fresh
 * Login on the default bus.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAddressActivity extends FragmentActivity
{
    @BindView(R.id.Name)EditText name;
    @BindView(R.id.Phone)EditText phone;
    @BindView(R.id.ProvinceDistrict)TextView provinceDistrict;
    @BindView(R.id.AddressDetail)EditText addressDetail;

    /**
     * A private bus rather than the default one, so replies to this activity's requests reach only
     * its own subscribers; it is registered in onCreate and unregistered in onDestroy.
     */
    private EventBus eventBus;

    /**
     * Parsed from the "LoginInfo" preferences JSON and may be null; every use checks for that and
     * falls back to an empty token.
     */
    private Login login;
    private SharedPrefsStore loginPrefs;

    private String productId;
    private String period;
    /**
     * Region parts start empty and are only replaced by a result-16 pick, so without a pick they
     * are sent as empty strings.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String area = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
        setContentView(R.layout.activity_add_address);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
        if(Build.VERSION.SDK_INT >= 19)
        {
            View decorView = this.getWindow().getDecorView();   //设置状态栏文字颜色为浅色(文字为深色)-13
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        // Registers with the application-wide list that finishActivities later closes on a 401.
        ClientApplication.addActivity(this);
        // Binding has to follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        eventBus = new EventBus();
        eventBus.register(this);

        loginPrefs = new SharedPrefsStore(this, "LoginInfo");
        Gson gson = new Gson();
        login = gson.fromJson(loginPrefs.getContent(), Login.class);
        // Both extras are passed unchanged into the request as productId and period; a missing
        // extra becomes a null value in the map.
        productId = getIntent().getStringExtra("ProductId");
        period = getIntent().getStringExtra("Period");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @OnClick({R.id.ProvinceDistrict, R.id.Next, R.id.Finish})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.Next:
                submitAddress();
                break;
            case R.id.ProvinceDistrict:
                // Request code 1 is the only code that onActivityResult handles.
                startActivityForResult(new Intent(AddAddressActivity.this, LocationActivity.class), 1);
                break;
            case R.id.Finish:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 1:
                // Only result code 16 carries a pick. Any other result keeps the previous region
                // and its text.
                if(resultCode == 16)
                {
                    province = data.getStringExtra("ProvinceName");
                    city = data.getStringExtra("CityName");
                    district = data.getStringExtra("DistrictName");
                    area = data.getStringExtra("AreaName");
                    provinceDistrict.setText(province + " " + city + " " + district + " " + area);
                }
                break;
        }
    }

    private void submitAddress()
    {
        // Fields are checked in screen order and only the first blank one is reported, so each tap
        // shows at most one toast.
        String mName = name.getText().toString();
        String mPhone = phone.getText().toString();
        // The region check reads the displayed text, not the province fields, so it passes
        // whenever the row shows any text.
        String mProvinceDistrict = provinceDistrict.getText().toString();
        String mAddressDetail = addressDetail.getText().toString();
        if(CommonUtil.isBlank(mName))
            LogUtil.showToast(this, R.string.product_detail55);
        else if(CommonUtil.isBlank(mPhone))
            LogUtil.showToast(this, R.string.product_detail56);
        else if(CommonUtil.isBlank(mProvinceDistrict))
            LogUtil.showToast(this, R.string.product_detail57);
        else if(CommonUtil.isBlank(mAddressDetail))
            LogUtil.showToast(this, R.string.product_detail58);
        else
        {
            String path = CommonUtil.getBaseUrl(AddAddressActivity.this) + "/bet/user/address";
            Map<String, String> paramMap = new HashMap<>();
            // The token is sent twice, as a form field and as a separate argument to doPostForm.
            String token = "";
            if(login != null)
                token = login.getToken();
            paramMap.put("token", token);
            paramMap.put("productId", productId);
            paramMap.put("period", period);
            paramMap.put("name", mName);
            paramMap.put("mobile", mPhone);
            paramMap.put("province", province);
            paramMap.put("city", city);
            paramMap.put("district", district);
            paramMap.put("area", area);
            paramMap.put("street", mAddressDetail);
            // Request id 0 is echoed back in the response event and selects the matching case in
            // onEvent.
            AccessRequest.doPostForm(AddAddressActivity.this, path, paramMap, token, 0, eventBus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event)
    {
        LogUtil.showToast(AddAddressActivity.this, R.string.network_exception);
        LogUtil.log("AddAddressActivity 异常：", event.getE().toString());
        ExceptionLogger.reportException("AddAddressActivity onEvent CommonError 接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",异常:" + event.getE().toString(), AddAddressActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> event)
    {
        String content = "";
        try
        {
            content = event.getResponse().body().string();
            LogUtil.logChunked("AddAddressActivity code===", event.getCode() + ",result=" + content);

            CommonResultData<Object> commonResultData;
            Gson gson;
            switch(event.getCode())
            {
                case 0:
                    gson = new Gson();
                    commonResultData = gson.fromJson(content, new TypeToken<CommonResultData<Object>>(){}.getType());
                    if(commonResultData.getStatus().getCode().equals("200"))
                    {
                        startActivity(new Intent(AddAddressActivity.this, CommitSuccessActivity.class));
                        finish();
                    }
                    else if(commonResultData.getStatus().getCode().equals("401"))
                    {
                        LogUtil.showToast(AddAddressActivity.this, commonResultData.getStatus().getMessage());
                        // Closes all tracked activities, then posts on the default bus rather than
                        // the private one, so a subscriber elsewhere can react to the expired
                        // login.
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    else
                        LogUtil.showToast(AddAddressActivity.this, commonResultData.getStatus().getMessage());
                    break;
            }
        }
        catch (Exception e)
        {
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("AddAddressActivity onEvent " + "接口编号:" + event.getCode() + ",uri=" + event.getUri() + ",后台返回结果:" + content + ",异常:" + e.toString(), AddAddressActivity.this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Page end and pause pair with page start and resume in onResume, so the analytics time
        // for this screen covers only the period it is visible.
        MobclickAgent.onPageEnd("AddAddressActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("AddAddressActivity");
        MobclickAgent.onResume(this);
    }
}
