/*
 * Lets the signed-in user bet a chosen number of times on one product period and sends the outcome
 * to the next screen. onCreate reads the price, product and period from the intent, loads the
 * saved login and asks for the coin balance. Both that request and the bet submission report back
 * on a private EventBus, tagged 0 and 1, and the two onEvent handlers switch on that tag. The
 * balance reply sets gold and the input's state, and every edit of the times field recomputes the
 * total shown beside gold. The Next button stays disabled from submission until a reply or an
 * error arrives.
 */
package com.braratia.lite2019.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.DialogHelper;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.BalanceResult;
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

public class ParticipateActivity extends FragmentActivity {
    /**
     * Shown only when the fetched balance is zero or less, and hidden when it is positive.
     */
    @BindView(R.id.NoMoenyTip)
    LinearLayout noMoenyTip;
    /**
     * Holds the formatted total cost and the current gold, and is rewritten on every edit of
     * inputTimes.
     */
    @BindView(R.id.MoneyTip)
    TextView moneyTip;
    @BindView(R.id.InputTimes)
    EditText inputTimes;
    /**
     * Submits the bet and is disabled while a submission is in flight, so repeated taps send a
     * single request.
     */
    @BindView(R.id.Next)
    TextView next;

    private String productId;
    private String period;

    /**
     * Cost of one time, parsed from the Price extra, and left at 0 when that extra is missing or
     * blank.
     */
    private long price = 0;
    /**
     * Whole times the balance covers, set from the balance reply; the cast applies before the
     * division, so a balance of 25.7 and a price of 10 give 25 / 10 = 2.
     */
    private long maxTimes;

    /**
     * Balance text from the server, shown in moneyTip, and "0" until the balance reply arrives.
     */
    private String gold = "0";

    private SharedPrefsStore loginPrefs;
    /**
     * Parsed from the LoginInfo store in onCreate and may be null, so every token lookup falls
     * back to an empty string.
     */
    private Login login;

    /**
     * A bus of its own rather than the default one, registered only by this activity, so the
     * replies to its requests reach no other subscriber.
     */
    private EventBus eventBus;

    /**
     * Sends the token both as a form field and as a separate argument; tag 0 routes the reply to
     * the balance branch of onEvent.
     */
    private void loadUserInfo() {
        String serverUrl = CommonUtil.getBaseUrl(this);
        String url = serverUrl + "/api/user/info";
        Map<String,String> params = new HashMap<>();
        String token = "";
        if(login != null){
            token = login.getToken();
        }
        params.put("token",token);
        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    /**
     * Shows the server message for a refused bet. The confirm button opens a page chosen by the
     * status code, and the cancel button only dismisses; both buttons close this activity as well.
     */
    private void showNoCoinDialog(String message, final String code){
        View view = View.inflate(this, R.layout.dialog_no_coin, null);
        TextView content = (TextView) view.findViewById(R.id.Content);
        content.setText(message);
        final Dialog dialog = DialogHelper.showDialog(this, view, true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The cast truncates, so a screen 1080 px wide gives 1080 * 0.92 = 993.6, which becomes
        // 993.
        lp.width = (int)(dm.widthPixels * 0.92);
        dialogWindow.setAttributes(lp);
        //充值
        view.findViewById(R.id.Next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // 1017 and 1022 both open ExchangeGoldActivity on Index 1 and differ only in the
                // ActivityOrChangeBalance flag (0 or 1); any other code, such as 1009, opens
                // AddValueActivity.
                if(code.equals("1017")){
                    Intent intent = new Intent(ParticipateActivity.this, ExchangeGoldActivity.class);
                    intent.putExtra("Index",1);
                    intent.putExtra("ActivityOrChangeBalance",0);
                    startActivity(intent);
                }else if(code.equals("1022")){
                    Intent intent = new Intent(ParticipateActivity.this, ExchangeGoldActivity.class);
                    intent.putExtra("Index",1);
                    intent.putExtra("ActivityOrChangeBalance",1);//1022 转入货币兑换页面
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ParticipateActivity.this, AddValueActivity.class);
                    startActivity(intent);
                }
                // Closing here means that going back from the opened page does not return to this
                // bet form.
                finish();
            }
        });
        //取消
        view.findViewById(R.id.Finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                finish();
            }
        });
    }

    //提交下注记录
    private void submitBet(){
        // Blank input or the exact text "0" is stopped with a toast before any request is built.
        String content = inputTimes.getText().toString();
        if(CommonUtil.isBlank(content) || content.equals("0")){
            LogUtil.showToast(this, R.string.product_detail54);
            return;
        }
        String serverUrl = CommonUtil.getBaseUrl(this);
        String url = serverUrl + "/bet/record";
        Map<String,String> params = new HashMap<>();
        String token = "";
        if(login != null){
            token = login.getToken();
        }
        params.put("token",token);
        params.put("productId", productId);
        params.put("period", period);
        params.put("bet_times", inputTimes.getText().toString());
        // It is enabled again by the finally block of the reply handler or by the error handler,
        // both keyed on tag 1.
        next.setEnabled(false);//防止连点

        // Tag 1 routes the reply to the bet branch of onEvent.
        AccessRequest.doPostForm(this, url, params, token, 1, eventBus);
    }

    /**
     * Bound to both buttons by the view binder: Finish closes the screen and Next submits the bet.
     */
    @OnClick({R.id.Finish, R.id.Next})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.Finish:
                finish();
                break;
            case R.id.Next:
                submitBet();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This comes after requestWindowFeature, because a window feature must be requested before
        // any content is set.
        setContentView(R.layout.activity_participate);
        // Registered with ClientApplication, whose finishActivities is called when a reply carries
        // status 401.
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
        // 设置全屏效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lays content out behind the status and navigation bars, hides the navigation bar in
            // sticky immersive mode and asks for dark status bar icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Binding follows setContentView so the views exist when the fields are filled.
        ButterKnife.bind(this);

        eventBus = new EventBus();
        // Registered before loadUserInfo runs at the end of onCreate, so the balance reply has a
        // subscriber.
        eventBus.register(this);

        String value = getIntent().getStringExtra("Price");
        productId = getIntent().getStringExtra("ProductId");
        period = getIntent().getStringExtra("Period");
        // The other two extras are stored as given, while price changes only when the Price text
        // is present.
        if(!CommonUtil.isBlank(value)){
            price = Long.parseLong(value);
        }

        loginPrefs = new SharedPrefsStore(this, "LoginInfo");
        String content = loginPrefs.getContent();
        login = new Gson().fromJson(content, Login.class);
        inputTimes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = inputTimes.getText().toString();
                // Keeps the cursor at the end, including after the balance reply sets the text to
                // "1".
                inputTimes.setSelection(inputTimes.getText().length());
                try {
                    if(!CommonUtil.isBlank(content)){
                        // The total is times * price in long arithmetic, widened to double; for
                        // example, times 3 and price 10 show "30.00" beside the current gold.
                        Long times = Long.valueOf(content);
                        double totalAmount = times * price;
                        moneyTip.setText(String.format(getResources().getString(R.string.product_detail44),String.format("%.2f",totalAmount),gold));
                    }else {
                        // Blank input shows a total of "0", not "0.00".
                        moneyTip.setText(String.format(getResources().getString(R.string.product_detail44),"0",gold));
                    }
                }catch(Exception e){
                    // A parse failure, such as digits too long for a long, is logged and reported
                    // instead of crashing the watcher, and moneyTip keeps its last text.
                    e.printStackTrace();
                    ExceptionLogger.reportException("ParticipateActivity inputTimes afterTextChanged 异常:"+e.toString(),ParticipateActivity.this);
                }
            }
        });
        // Runs last, after the watcher is attached, so the "1" set by the balance reply also fills
        // moneyTip.
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the private bus from delivering late replies to a destroyed
        // activity.
        eventBus.unregister(this);
    }

    /**
     * Handles a network failure for either request. For the bet (tag 1) Next gets its red
     * background back and is enabled again; every failure also shows a toast, writes a log line
     * and sends a report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> event){
        if(event.getCode() == 1){
            next.setBackgroundResource(R.drawable.red_solid_rectangle);
            next.setEnabled(true);
        }
        LogUtil.showToast(this,R.string.network_exception);
        LogUtil.log("ParticipateActivity 异常：",event.getE().toString());
        ExceptionLogger.reportException("ParticipateActivity onEvent CommonError 接口编号:"+event.getCode()+",uri="+event.getUri()+",异常:"+event.getE().toString(), this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response){
        // Declared outside the try so the catch can include the raw body in its report.
        String result = "";
        try{
            // An OkHttp body can be read only once, so the text is kept in result for both parsing
            // and reporting.
            result = response.getResponse().body().string();
            LogUtil.logChunked("ParticipateActivity code===",response.getCode()+",result="+result);
            switch (response.getCode()){
                case 0://获取币余额
                    {
                        Gson gson = new Gson();
                        CommonResultData<BalanceResult> resultData = gson.fromJson(result, new TypeToken<CommonResultData<BalanceResult>>() {
                        }.getType());
                        // On status 200 gold is stored and the field is set to "1", which fires
                        // the watcher to show the cost of one time.
                        if(resultData.getStatus().getCode().equals("200")){
                            gold = resultData.getData().getGold();
                            double balance = Double.parseDouble(gold);
                            // Only a positive balance enables input and hides the tip; otherwise
                            // the tip is shown and the field's enabled state is left as it was.
                            if(balance>0){
                                inputTimes.setEnabled(true);
                                noMoenyTip.setVisibility(View.GONE);
                                maxTimes = (long) balance/price;
                                inputTimes.setText("1");
                            }else{
                                inputTimes.setText("1");
                                noMoenyTip.setVisibility(View.VISIBLE);
                            }
                        }else if(resultData.getStatus().getCode().equals("401")){
                            LogUtil.showToast(this,resultData.getStatus().getMessage());
                            ClientApplication.finishActivities();
                            EventBus.getDefault().post(new Login());
                        }
                    }
                    break;
                case 1:// 提交下注记录
                    {
                        Gson gson = new Gson();
                        CommonResultData<ArrayList<String>> resultData = gson.fromJson(result, new TypeToken<CommonResultData<ArrayList<String>>>() {
                        }.getType());
                        // On success this opens the pay-success page with the same period and
                        // product, then closes this page.
                        if(resultData.getStatus().getCode().equals("200")){
                            Intent intent = new Intent(this, PaySuccessActivity.class);
                            intent.putExtra("Period",period);
                            intent.putExtra("ProductId",productId);
                            startActivity(intent);
                            finish();
                        }else if(resultData.getStatus().getCode().equals("1017")){
                            showNoCoinDialog(resultData.getData().get(0),resultData.getStatus().getCode());
                        }else if(resultData.getStatus().getCode().equals("1022")){
                            showNoCoinDialog(resultData.getData().get(0),resultData.getStatus().getCode());
                        }else if(resultData.getStatus().getCode().equals("1009")){
                            showNoCoinDialog(resultData.getData().get(0),resultData.getStatus().getCode());
                        }else if(resultData.getStatus().getCode().equals("401")){
                            LogUtil.showToast(this,resultData.getStatus().getMessage());
                            ClientApplication.finishActivities();
                            EventBus.getDefault().post(new Login());
                        }else {
                            LogUtil.showToast(this,resultData.getStatus().getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        }catch(Exception e){
            // Read or parse failures are logged and reported with the tag, the URI and the raw
            // body.
            LogUtil.log("test 异常：",e.toString());
            ExceptionLogger.reportException("ParticipateActivity onEvent "+"接口编号:"+response.getCode()+",uri="+response.getUri()+",后台返回结果:"+result+",异常:"+e.toString(), this);
        }finally {
            // Runs after success, refusal or exception alike, so Next is enabled again after every
            // bet reply.
            if(response.getCode() == 1){
                next.setEnabled(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计时长
        MobclickAgent.onPageEnd("ParticipateActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onPageStart("ParticipateActivity");
        MobclickAgent.onResume(this);
    }
}
