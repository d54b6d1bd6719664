/*
 * Shows the user's gold and one of two balances, lets them convert an amount between gold and that
 * balance at a rate sent by the server, and posts the exchange. onCreate reads the saved login and
 * two intent extras, then initView chooses the balance kind, which requests user info. Requests go
 * out through AccessRequest with request code 0 for user info or 1 for an exchange, and the two
 * onEvent handlers take the replies from a private EventBus. A good info reply fills the views
 * through updateUserInfo; a good exchange reply saves the new totals and opens a follow-up screen,
 * whose return enables the Exchange button again and may show an interstitial ad. The text
 * watcher, tab selectors and submit methods share the state in exchangeType, balanceType,
 * exchangeRate and result.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.BalanceResult;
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

public class ExchangeGoldActivity extends BaseActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.Gold)
    TextView gold;
    @BindView(R.id.Balance)
    TextView balance;
    @BindView(R.id.BalanceTip)
    TextView balanceTip;
    @BindView(R.id.Rate)
    TextView rate;
    @BindView(R.id.RateTip)
    TextView rateTip;
    @BindView(R.id.GoldNum)
    EditText goldNum;
    @BindView(R.id.Exchange)
    TextView exchange;
    @BindView(R.id.ExchangeLeft)
    TextView exchangeLeft;
    @BindView(R.id.ExchangeRight)
    TextView exchangeRight;
    @BindView(R.id.GoldNumUnit)
    TextView goldNumUnit;
    @BindView(R.id.RateUnit)
    TextView rateUnit;
    @BindView(R.id.ChangeBalance)
    LinearLayout changeBalance;
    @BindView(R.id.ChangeBalanceTV)
    TextView changeBalanceTV;
    @BindView(R.id.ChangeBalanceIcon)
    TextView changeBalanceIcon;
    @BindView(R.id.ActivityBalance)
    LinearLayout activityBalance;
    @BindView(R.id.ActivityBalanceTV)
    TextView activityBalanceTV;
    @BindView(R.id.ActivityBalanceIcon)
    TextView activityBalanceIcon;

    /**
     * Private bus created in onCreate and passed to every AccessRequest call here; the onEvent
     * handlers subscribe to it, and onDestroy unregisters them.
     */
    private EventBus eventBus;
    /**
     * Store named LoginInfo that holds the login as JSON; it is written again after a successful
     * exchange.
     */
    private SharedPrefsStore loginInfoStore;
    private Login login;

    private int exchangeType = 1; //1代表金币兑换余额 2代表余额兑换金币

    /**
     * Tab to open, from the Index extra: 0 is gold to balance, 1 is balance to gold.
     */
    private int index;

    /**
     * Rate from the last user-info reply: the activity-balance rate when balanceType is 1, else
     * the general rate. One gold is worth this many balance units, so the preview multiplies by it
     * on the gold tab and divides by it on the balance tab.
     */
    private String exchangeRate;

    /**
     * Last parsed user-info reply; updateUserInfo reads it, so it must be set before that call.
     */
    private CommonResultData<BalanceResult> result;

    /**
     * Used by both tab selectors to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;

    private int balanceType = 0; // 0代表可兑换余额 1代表活动余额

    private boolean ifShowAd = false;//是否显示插页广告

    private InterstitialAd interstitialAd;//插页广告

    /**
     * True while a load is pending, so the ad listener and showInterstitialAd don't start a second
     * load; the load callbacks clear it.
     */
    private boolean adLoading;

    /**
     * Runs once from onCreate. Choosing the balance kind sends the first user-info request, so the
     * tab selection here runs before that reply, and updateUserInfo applies it again once the
     * numbers arrive.
     */
    private void initView() {
        title.setText(getResources().getString(R.string.exchange_gold_tip));

        if (balanceType == 0) {
            showChangeBalance();
        } else {
            showActivityBalance();
        }

        // Any touch clears the amount so the user starts fresh; returning false leaves the event
        // unconsumed, so the EditText still handles it.
        goldNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                goldNum.setText("");
                return false;
            }
        });

        goldNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Live preview of the converted amount in rate, skipped while the Exchange button is
            // disabled by a pending submit. Example on the gold tab with rate 0.01 and 300 gold:
            // typing 250 gives 250 × 0.01 = 2.5, which formatTwoDecimals turns into the shown
            // text; typing 400 only shows a toast. Text that is not a number, or a missing rate,
            // leaves the preview as it was.
            @Override
            public void afterTextChanged(Editable s) {
                if (exchange.isEnabled()) {
                    if (exchangeType == 1) {
                        String amountText = goldNum.getText().toString();
                        if (isAmount(amountText) && isAmount(gold.getText().toString())) {
                            double amount = Double.parseDouble(amountText);
                            // An amount over the total only warns; the preview keeps its last
                            // value.
                            if (Double.parseDouble(gold.getText().toString()) >= amount) {
                                if(!CommonUtil.isBlank(exchangeRate)){
                                    double exchangeBalance = amount * Double.parseDouble(exchangeRate);
                                    String preview = CommonUtil.formatTwoDecimals(exchangeBalance);
                                    rate.setText(preview);
                                }
                            } else {
                                LogUtil.showToast(ExchangeGoldActivity.this, R.string.exchange_gold_tip11);
                            }
                        }
                    } else if (exchangeType == 2) {
                        String amountText = goldNum.getText().toString();
                        if (isAmount(amountText) && isAmount(balance.getText().toString())) {
                            double amount = Double.parseDouble(amountText);
                            if (Double.parseDouble(balance.getText().toString()) >= amount) {
                                if(!CommonUtil.isBlank(exchangeRate)){
                                    // Balance to gold divides: 5 at rate 0.01 previews 500.
                                    double exchangeGold = amount / Double.parseDouble(exchangeRate);
                                    String preview = CommonUtil.formatTwoDecimals(exchangeGold);
                                    rate.setText(preview);
                                }
                            } else {
                                LogUtil.showToast(ExchangeGoldActivity.this, R.string.exchange_gold_tip14);
                            }
                        }
                    }
                }
            }
        });

        // Before the first info reply, gold and balance may not hold numbers, so these calls can
        // end in their catch blocks; an Index other than 0 or 1 selects no tab here.
        if (index == 0) {
            selectLeftTab();
        } else if (1 == index) {
            selectRightTab();
        }

        interstitialAd = new InterstitialAd(this);

        // Ad unit id comes from config when set, otherwise from the fixed fallback.
        String adId = CommonUtil.getConfigAc(this);
        if (!CommonUtil.isBlank(adId)) {
            interstitialAd.setAdUnitId(adId);
        } else {
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");//设置插页广告单元Id
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After an ad closes, the next one is loaded unless a load is pending or one is
                // already loaded, so a later exchange can show it.
                if (!adLoading && !interstitialAd.isLoaded()) {
                    adLoading = true;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Clearing the flag lets the next showInterstitialAd call try again.
                adLoading = false;
                LogUtil.log("", "ExchangeGoldActivity插页加载失败 errorCode=" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                adLoading = false;
                LogUtil.log("", "ExchangeGoldActivity插页加载成功");
            }
        });
    }

    /**
     * 加载插页广告
     */
    private void showInterstitialAd() {
        LogUtil.log("ExchangeGoldActivity 插页广告加载 ifShowAd=", ifShowAd + "");
        // Acts only when the last exchange reply asked for ads. No load starts before the first
        // call, so that first call only starts a load and shows nothing.
        if (ifShowAd) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                LogUtil.log("ExchangeGoldActivity 插页广告加载成功。。。。", "");
                interstitialAd.show();
            } else {
                LogUtil.log("ExchangeGoldActivity 插页广告重新加载。。。。", "");
                if (!adLoading && !interstitialAd.isLoaded()) {
                    adLoading = true;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            }
        }
    }

    /**
     * Whether the text reads as a number. A blank or partly typed amount, such as a lone decimal
     * separator, does not, nor do the gold and balance texts before user info has arrived.
     */
    private boolean isAmount(String str) {
        try {
            // parseDouble also accepts forms such as "1e2" or "NaN", which count as amounts here.
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 显示可兑换余额
     */
    private void showChangeBalance() {
        changeBalanceTV.setTextColor(Color.BLACK);
        changeBalanceIcon.setVisibility(View.VISIBLE);
        activityBalanceTV.setTextColor(getResources().getColor(R.color.hint_color9));
        activityBalanceIcon.setVisibility(View.GONE);
        balanceType = 0;

        // balanceType must be set before this request, because updateUserInfo reads it to choose
        // which balance and rate to show.
        fetchUserInfo();
    }

    /**
     * 显示活动余额
     */
    private void showActivityBalance() {
        changeBalanceTV.setTextColor(getResources().getColor(R.color.hint_color9));
        changeBalanceIcon.setVisibility(View.GONE);
        activityBalanceTV.setTextColor(Color.BLACK);
        activityBalanceIcon.setVisibility(View.VISIBLE);
        balanceType = 1;

        // Same order as showChangeBalance: the type first, then the fetch whose reply depends on
        // it.
        fetchUserInfo();
    }

    /**
     * Balance to gold (exchangeType 2). A blank, partly typed or zero amount only shows a toast
     * and sends nothing.
     */
    private void submitBalanceExchange() {
        String goldNumStr = goldNum.getText().toString();

        if (!isAmount(goldNumStr)) {
            LogUtil.showToast(this, R.string.exchange_gold_tip13);
        } else {
            double amount = Double.parseDouble(goldNumStr);
            if (amount == 0) {
                LogUtil.showToast(this, R.string.exchange_gold_tip14);
            } else {
                // Blocks repeat submits. onActivityResult, a non-200 status or a failed reply in
                // the reply handlers enables it again.
                exchange.setEnabled(false);

                String url;

                Map<String, String> params = new HashMap<>();

                String token = "";
                if (login != null) {
                    token = login.getToken();
                }
                params.put("token", token);
                // Activity and general balance use different endpoints and field names; both send
                // the typed text as is, not the parsed number.
                if (balanceType == 1) {
                    url = CommonUtil.getBaseUrl(this) + "/api/activitybalance/exchange/gold";
                    params.put("activity_balance", goldNumStr);
                } else {
                    url = CommonUtil.getBaseUrl(this) + "/api/balance/exchange";
                    params.put("balance", goldNumStr);
                }

                // Request code 1 tells the reply handlers this is an exchange.
                AccessRequest.doPostForm(this, url, params, token, 1, eventBus);
            }
        }
    }

    /**
     * Gold to balance (exchangeType 1), mirroring submitBalanceExchange: a blank, partly typed or
     * zero amount only shows a toast; otherwise the button is disabled and the gold amount posted.
     */
    private void submitGoldExchange() {
        String goldNumStr = goldNum.getText().toString();

        if (!isAmount(goldNumStr)) {
            LogUtil.showToast(this, R.string.exchange_gold_tip12);
        } else {
            double amount = Double.parseDouble(goldNumStr);
            if (amount == 0) {
                LogUtil.showToast(this, R.string.exchange_gold_tip11);
            } else {
                exchange.setEnabled(false);

                String url;

                Map<String, String> params = new HashMap<>();

                String token = "";
                if (login != null) {
                    token = login.getToken();
                }
                params.put("token", token);

                // Both branches send the same gold field; only the endpoint follows balanceType.
                if (balanceType == 1) {
                    params.put("gold", goldNumStr);
                    url = CommonUtil.getBaseUrl(this) + "/api/gold/exchange/activitybalance";
                } else {
                    params.put("gold", goldNumStr);
                    url = CommonUtil.getBaseUrl(this) + "/api/gold/exchange";
                }
                AccessRequest.doPostForm(this, url, params, token, 1, eventBus);
            }
        }
    }

    /**
     * Posts the token with request code 0; onEvent parses the reply into result and calls
     * updateUserInfo.
     */
    private void fetchUserInfo() {
        String url = CommonUtil.getBaseUrl(this) + "/api/user/info";
        Map<String, String> params = new HashMap<>();

        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);

        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    /**
     * Fills the views from result for the current balanceType, so result and its data must be
     * present. A blank gold, balance or rate shows as 0.00.
     */
    private void updateUserInfo() {
        boolean mGoldIsNotEmpty = !CommonUtil.isBlank(result.getData().getGold());
        gold.setText(mGoldIsNotEmpty ? result.getData().getGold() : "0.00");

        boolean mBalanceIsNotEmpty;
        if (balanceType == 1) {
            exchangeRate = result.getData().getActivity_balance_rate();

            mBalanceIsNotEmpty = !CommonUtil.isBlank(result.getData().getActivity_balance());
            balance.setText(mBalanceIsNotEmpty ? result.getData().getActivity_balance() : "0.00");
            balanceTip.setText(getResources().getString(R.string.exchange_gold_tip15));
        } else {
            mBalanceIsNotEmpty = !CommonUtil.isBlank(result.getData().getChange_balance());
            balance.setText(mBalanceIsNotEmpty ? result.getData().getChange_balance() : "0.00");

            exchangeRate = result.getData().getRate();
            balanceTip.setText(getResources().getString(R.string.my_incom6));
        }
        boolean mRateIsNotEmpty = !CommonUtil.isBlank(exchangeRate);
        rate.setText(mRateIsNotEmpty ? exchangeRate : "0.00");
        // Prefills the amount with gold capped at 100, but only when a rate is present: 250 gold
        // gives 100, 37.5 gives 37.5.
        if (mRateIsNotEmpty) {
            double goldAmount = Double.parseDouble(gold.getText().toString());
            if (goldAmount >= 100) {
                goldNum.setText("100");
            } else {
                goldNum.setText(gold.getText().toString());
            }
        }
        // Focus with the cursor at the end lets the user edit the prefill straight away.
        goldNum.requestFocus();
        goldNum.setSelection(goldNum.getText().length());

        String tipStr = getResources().getString(R.string.exchange_gold_tip10);
        // With rate 0.01 the tip is the tip string followed by "1 Rpc=0.01 Rp"; with no rate it
        // ends in "0 Rpc=0 Rp".
        rateTip.setText(CommonUtil.isBlank(exchangeRate) ? tipStr + "0 Rpc=0 Rp" : tipStr + "1 Rpc=" + exchangeRate + " Rp");

        // Applies the tab again, which replaces the prefill with the selected side's total capped
        // at 100; any Index other than 0 selects the balance tab here.
        if (index == 0) {
            selectLeftTab();
        } else {
            selectRightTab();
        }
    }

    /**
     * Switches to balance to gold: the units swap so the input is in Rp and the preview in Rpc,
     * and the amount is prefilled with the balance capped at 100. Setting the amount fires the
     * text watcher, which refreshes the preview for this tab. The rate is parsed before the
     * prefill, so with no rate yet the parse throws, the catch logs it and no prefill happens,
     * though exchangeType is already 2.
     */
    public void selectRightTab() {
        try {
            exchangeLeft.setTextColor(getResources().getColor(R.color.my_invite_tip));
            exchangeLeft.setBackgroundResource(R.mipmap.exchange_hide);
            exchangeRight.setTextColor(getResources().getColor(R.color.white));
            exchangeRight.setBackgroundResource(R.mipmap.exchange_show);
            rateUnit.setText("Rpc");
            goldNumUnit.setText("Rp");
            exchangeType = 2;

            double balanceAmount = Double.parseDouble(balance.getText().toString());
            double rateValue = Double.parseDouble(exchangeRate);
            LogUtil.log("ExchangeGoldActivity balanceAmount=", balanceAmount + ",rateValue=" + rateValue);
            if (balanceAmount >= 100) {
                goldNum.setText("100");
            } else {
                goldNum.setText(balance.getText().toString());
            }
            goldNum.setSelection(goldNum.getText().length());
            inputMethodManager.hideSoftInputFromWindow(goldNum.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("ExchangeGoldActivity 异常：", e.toString());
        }
    }

    /**
     * Gold to balance, mirroring selectRightTab: input in Rpc, preview in Rp, amount prefilled
     * with gold capped at 100. If the gold text is not a number, the method ends in the catch
     * after exchangeType is set.
     */
    public void selectLeftTab() {
        try {
            exchangeLeft.setTextColor(getResources().getColor(R.color.white));
            exchangeLeft.setBackgroundResource(R.mipmap.exchange_show);
            exchangeRight.setTextColor(getResources().getColor(R.color.my_invite_tip));
            exchangeRight.setBackgroundResource(R.mipmap.exchange_hide);
            goldNumUnit.setText("Rpc");
            rateUnit.setText("Rp");
            exchangeType = 1;
            if (Double.parseDouble(gold.getText().toString()) >= 100) {
                goldNum.setText("100");
            } else {
                goldNum.setText(gold.getText().toString());
            }
            goldNum.setSelection(goldNum.getText().length());
            inputMethodManager.hideSoftInputFromWindow(goldNum.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 come from the follow-up screen opened after a good gold or balance
        // exchange; on return the button works again and an ad may show.
        if (requestCode == 1) {
            exchange.setEnabled(true);
            showInterstitialAd();
        } else if (requestCode == 2) {
            exchange.setEnabled(true);
            showInterstitialAd();
        }
    }

    @OnClick({R.id.Back, R.id.Exchange, R.id.ExchangeLeft, R.id.ExchangeRight, R.id.ChangeBalance, R.id.ActivityBalance})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.ActivityBalance:
                showActivityBalance();
                break;
            case R.id.ChangeBalance:
                showChangeBalance();
                break;
            case R.id.ExchangeLeft:
                selectLeftTab();
                break;
            case R.id.ExchangeRight:
                selectRightTab();
                break;
            case R.id.Exchange:
                // The active tab picks the submit: exchangeType 1 posts gold, any other value
                // posts balance.
                if (exchangeType == 1) {
                    submitGoldExchange();
                } else {
                    submitBalanceExchange();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Binding must come before initView, which uses the views.
        ButterKnife.bind(this);
        eventBus = new EventBus();
        eventBus.register(this);
        loginInfoStore = new SharedPrefsStore(this, "LoginInfo");
        Gson gson = new Gson();
        // With no stored content Gson returns null, and requests then send an empty token.
        login = gson.fromJson(loginInfoStore.getContent(), Login.class);

        // Must be set before initView, whose tab selection uses it.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Both extras must be read before initView, which uses them for the tab and balance kind;
        // missing extras default to 0.
        index = getIntent().getIntExtra("Index", 0);
        balanceType = getIntent().getIntExtra("ActivityOrChangeBalance", 0);
        LogUtil.log("ExchangeGoldActivity index==", index + "");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the private bus from delivering replies after the activity is destroyed.
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        // No reply follows a failed exchange, so the button is enabled again here.
        if (commonError.getCode() == 1) {
            exchange.setEnabled(true);
        }
        // Every failure shows the network toast and is reported, whatever its code.
        LogUtil.showToast(ExchangeGoldActivity.this, R.string.network_exception);
        LogUtil.log("ExchangeGoldActivity 异常：", commonError.getE().toString());

        String msg = "ExchangeGoldActivity onEvent CommonError 接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString();
        ExceptionLogger.reportException(msg, ExchangeGoldActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CommonResponse<Response> commonResponse) {
        // Reads the body once as text, then parses it by request code: 0 is the user-info reply, 1
        // the exchange reply; other codes are only logged.
        String resultData = "";
        try {
            resultData = commonResponse.getResponse().body().string();
            LogUtil.log("ExchangeGoldActivity result===", resultData);

            switch (commonResponse.getCode()) {
                case 0:
                    Gson gson = new Gson();
                    result = gson.fromJson(resultData, new TypeToken<CommonResultData<BalanceResult>>() {
                    }.getType());
                    if (result.getStatus().getCode().equals("200")) {
                        updateUserInfo();
                    } else if (result.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(ExchangeGoldActivity.this, result.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(ExchangeGoldActivity.this, result.getStatus().getMessage());
                    }
                    break;
                case 1:
                    Gson gson1 = new Gson();
                    CommonResultData<BalanceResult> result1 = gson1.fromJson(resultData, new TypeToken<CommonResultData<BalanceResult>>() {
                    }.getType());
                    if (result1.getStatus().getCode().equals("200")) {
                        // The new gold and balance go into the stored login and onto the screen,
                        // with the balance shown taken from the kind in balanceType.
                        login.setBalance(result1.getData().getBalance());
                        login.setGold(result1.getData().getGold());
                        loginInfoStore.setContent(new Gson().toJson(login));

                        gold.setText(result1.getData().getGold());
                        if (balanceType == 1) {
                            balance.setText(result1.getData().getActivity_balance());
                        } else {
                            balance.setText(result1.getData().getChange_balance());
                        }

                        // The follow-up screen gets the preview text as Money and the tab type;
                        // its request code, 1 or 2, equals exchangeType, and the button stays
                        // disabled until onActivityResult.
                        Intent intent = new Intent(this, ExchangeShareActivity.class);
                        intent.putExtra("Money", rate.getText().toString());
                        intent.putExtra("ExchangeType", exchangeType);
                        if (exchangeType == 1) {
                            startActivityForResult(intent, 1);
                        } else if (exchangeType == 2) {
                            startActivityForResult(intent, 2);
                        }

                        // Set after the screen starts; showInterstitialAd reads it when that
                        // screen returns.
                        ifShowAd = result1.getData().isIf_show_ads();//是否显示插页广告
                    } else if (result1.getStatus().getCode().equals("401")) {
                        // No follow-up screen opens on failure, so the button is enabled again
                        // here.
                        exchange.setEnabled(true);

                        LogUtil.showToast(ExchangeGoldActivity.this, result1.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        exchange.setEnabled(true);

                        LogUtil.showToast(ExchangeGoldActivity.this, result1.getStatus().getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            // Any parse or view failure is reported along with the raw body and the request code.
            // An exchange reply that fails here enables the button again.
            LogUtil.log("test 异常：", e.toString());
            if (commonResponse.getCode() == 1) {
                exchange.setEnabled(true);
            }

            String msg = "ExchangeGoldActivity onEvent 接口编号:" + commonResponse.getCode() + ",uri=" + commonResponse.getUri() + ",后台返回结果:" + resultData + ",异常:" + e.toString();
            ExceptionLogger.reportException(msg, ExchangeGoldActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page timing; onPageStart in onResume pairs with onPageEnd here.
        MobclickAgent.onPageEnd("ExchangeGoldActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExchangeGoldActivity");
        MobclickAgent.onResume(this);
    }
}
