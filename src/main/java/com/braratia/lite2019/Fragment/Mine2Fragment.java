/*
 * Shows the user's account screen (balances, gold, avatar, VIP status, banners and links to other
 * screens) and runs phone login through Facebook Account Kit. Each request goes out through
 * AccessRequest.doPostForm with a numeric code and a private EventBus made in onActivityCreated,
 * and each reply comes back to one of the two @Subscribe onEvent methods, which branch on that
 * code. A login runs as a chain: showLogin, then onActivityResult, then facebookLogin (code 1),
 * whose reply calls requestUserInfo (code 2), whose reply calls requestVipInfo (code 5). The
 * "LoginInfo" preference holds the serialized Login, and a blank value there means signed out;
 * onResume reads it to choose between refreshing the data and resetting the display.
 */
package com.braratia.lite2019.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Activity.AddValueActivity;
import com.braratia.lite2019.Activity.CommonSettingActivity;
import com.braratia.lite2019.Activity.ExchangeCash2Activity;
import com.braratia.lite2019.Activity.ExchangeGoldActivity;
import com.braratia.lite2019.Activity.FeedBackListActivity;
import com.braratia.lite2019.Activity.MainActivity;
import com.braratia.lite2019.Activity.MyIncomeActivity;
import com.braratia.lite2019.Activity.PersonalSettingActivity;
import com.braratia.lite2019.Activity.TotalBalanceActivity;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.Base64Utils;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.DensityUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.BalanceResult;
import com.braratia.lite2019.Model.Banner;
import com.braratia.lite2019.Model.Banners;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.Model.GotoClass;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.Member;
import com.braratia.lite2019.Model.NoticeStatus;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.CircleImageView;
import com.braratia.lite2019.View.LoadingDialog;
import com.braratia.lite2019.View.RecyclerViewBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mine2Fragment extends Fragment {
    private Context context;
    private View rootView;
    /**
     * When other code sets this, the next successful user-info reply, or a result for request code
     * 1, clears it and switches MainActivity to its news tab.
     */
    public static boolean needRefreshMain = false;
    /**
     * onResume reads this and then sets it back to true, so setting it false skips the
     * stored-login reload for exactly one resume.
     */
    public static boolean resumeReload = true;

    /**
     * Request code for the Account Kit login screen; onActivityResult matches it before it reads
     * the login result extra.
     */
    public static int loginRequestCode = 99;
    /**
     * JPush registration id. It is read again just before login and sent both as deviceId and as
     * one input to the request signature.
     */
    private String pushRegistrationId = "";
    /**
     * Filled from the inviter_award field of a successful user-info reply.
     */
    private String inviterAward = "";

    /**
     * Set true by a successful login reply or when onResume finds stored login text. Set false in
     * showLogin and when nothing is stored. The goto methods and the click handler use it to
     * choose between opening a screen and starting login.
     */
    public boolean isLoggedIn = false;

    /**
     * The last Login received or read. logout sends its token, or an empty token when this is
     * null.
     */
    private Login login;
    private SharedPrefsStore loginInfoPrefs;

    @BindView(R.id.Photo)
    CircleImageView photo;
    @BindView(R.id.Name)
    TextView name;
    @BindView(R.id.Balance)
    TextView balance;
    @BindView(R.id.Gold)
    TextView gold;
    @BindView(R.id.ActivityBalance)
    TextView activityBalance;
    @BindView(R.id.ChangeBalance)
    TextView changeBalance;
    @BindView(R.id.MemberIcon)
    ImageView memberIcon;
    @BindView(R.id.MemberTip)
    TextView memberTip;

    @BindView(R.id.rv_banner)
    RecyclerViewBanner recyclerViewBanner;
    @BindView(R.id.MineFlash)
    ImageView mineFlash;
    @BindView(R.id.MineCard)
    TextView mineCard;
    @BindView(R.id.MineEntry)
    ImageView mineEntry;

    /**
     * Created on first use by showLoading and reused after that.
     */
    private AlertDialog loadingDialog;

    private int pendingCount = 0;
    private String pendingText = "";
    /**
     * Keeps one user-info request in flight. requestUserInfo clears it when it sends. An error
     * event, a code-2 reply, or an exception while handling a code-2 reply sets it again. While it
     * is false, calls from onResume or from a login reply do nothing.
     */
    private boolean userInfoRequestAllowed = true;

    /**
     * A private bus, not the default one, so only replies that AccessRequest posts on this
     * instance reach the handlers below. It is registered in onActivityCreated and unregistered in
     * onDestroy.
     */
    private EventBus eventBus;

    /**
     * Posts the token to the user-info endpoint on a new thread with code 2; the reply is handled
     * in case 2 of the response handler.
     */
    private void requestUserInfo(final String token) {
        if (userInfoRequestAllowed) {
            String baseUrl= CommonUtil.getBaseUrl(context);
            final String url = baseUrl + "/api/user/info";
            final Map<String, String> params = new HashMap<>();
            params.put("token", token);

            userInfoRequestAllowed = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AccessRequest.doPostForm(context, url, params, token, 2, eventBus);
                }
            }).start();
        }
    }

    /**
     * Sends the Account Kit id, phone, push id, access token and signature with code 1. The
     * loading dialog shown here is not dismissed on a successful login reply; the later code-2
     * reply dismisses it.
     */
    private void facebookLogin(String accountKitId, String phoneNumber, final String token, String sign) {
        String baseUrl= CommonUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/facebook/login";
        final Map<String, String> params = new HashMap<>();
        params.put("accountId", accountKitId);
        params.put("mobile", phoneNumber);
        params.put("deviceId", pushRegistrationId);
        params.put("token", token);
        params.put("sign", sign);

        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccessRequest.doPostForm(context, url, params, token, 1, eventBus);
            }
        }).start();
    }

    /**
     * Unlike the other senders, this starts no new Thread. It is called from case 2 of the
     * response handler, and its reply is handled in case 5.
     */
    private void requestVipInfo(String token) {
        String baseUrl = CommonUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/vip/info";
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        AccessRequest.doPostForm(context, url, params, token, 5, eventBus);
    }

    /**
     * Both animations move only along X; the RELATIVE_TO_SELF Y values of 0 keep the views at
     * their height. The card slides from 0 to dip2px(-20) minus its width and reverses, 1 s each
     * way. For example, if dip2px returns -40 and the card is 200 px wide, it slides 240 px left
     * and back. The flash sweeps right to dip2px(1000) minus its width over 2 s, then jumps back
     * to the start. Both use getWidth, so they must run after layout.
     */
    private void startCardAnimations() {
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, DensityUtil.dip2px(context, -20) - mineCard.getWidth(),
                Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        mineCard.startAnimation(animation);

        TranslateAnimation animation2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, DensityUtil.dip2px(context, 1000) - mineFlash.getWidth(),
                Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,0);
        animation2.setDuration(2000);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setRepeatMode(Animation.RESTART);
        mineFlash.startAnimation(animation2);
    }

    /**
     * Reads banners from MainActivity, so the host must be that activity. A null or empty list
     * leaves the banner view untouched. Each Banner's img goes into the link field, which the
     * switch listener loads as the image. Its url goes into the cover field, which a click opens.
     */
    private void loadBanners() {
        final ArrayList<Banner> banners = ((MainActivity) context).getBanners();
        if(banners != null && banners.size() > 0) {
            final ArrayList<Banners> bannerItems = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                Banners banner = new Banners();
                banner.setLink(banners.get(i).getImg());
                banner.setCover(banners.get(i).getUrl());
                bannerItems.add(banner);
            }
            recyclerViewBanner.setAutoPlaying(true);
            recyclerViewBanner.setRvBannerDatas(bannerItems);
            //切换轮播图监听
            recyclerViewBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchBannerListener() {
                @Override
                public void switchBanner(int position, ImageView iv_icon) {
                    // The position is wrapped by the item count: with 3 items, position 7 shows
                    // index 1. Images skip the disk cache.
                    Glide.with(iv_icon.getContext())
                            .load(bannerItems.get(position % bannerItems.size()).getLink())
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(0)
                            .dontAnimate()
                            .into(iv_icon);
                }
            });
            //轮播图点击事件
            recyclerViewBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    // The click listener bounds-checks the raw position instead of wrapping it, so
                    // an out-of-range position does nothing.
                    if (position < 0 || position >= bannerItems.size()){
                        return;
                    }
                    String url = bannerItems.get(position).getCover();
                    LogUtil.log("轮播图片点击：", url + ",link=" + bannerItems.get(position).getLink());
                    // Only a non-blank url opens AddValueActivity, with isShow set to true.
                    if (!CommonUtil.isBlank(url)) {
                        Intent intent = new Intent(context, AddValueActivity.class);
                        intent.putExtra("Url", url);
                        intent.putExtra("isShow", true);
                        startActivity(intent);
                    }
                }

            });
        }
    }

    /**
     * Sends the held token with code 0; the reply in case 0 clears local state and reopens login.
     */
    private void logout() {
        String baseUrl = CommonUtil.getBaseUrl(context);
        final String url = baseUrl + "/api/user/logout";

        final Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        showLoading();
        final String finalToken = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccessRequest.doPostForm(context, url, params, finalToken, 0, eventBus);
            }
        }).start();
    }

    /**
     * Each goto method opens its screen only when isLoggedIn is true. Otherwise it calls
     * showLogin, which also resets the shown balances and name.
     */
    public void gotoFeedback() {
        if(isLoggedIn) {
            MobclickAgent.onEvent(context, "CustomFeedback");
            startActivity(new Intent(context, FeedBackListActivity.class));
        } else {
            showLogin();
        }
    }

    /**
     * tabIndex is passed to the exchange screen as its "Index" extra.
     */
    public void gotoExchangeCash(int tabIndex) {
        LogUtil.log("MineFragment gotoExchangeCash", "" + isLoggedIn);
        if(isLoggedIn) {
            MobclickAgent.onEvent(context, "ExchangeCash");
            Intent intent = new Intent(context, ExchangeCash2Activity.class);
            intent.putExtra("Index", tabIndex);
            startActivity(intent);
        } else {
            showLogin();
        }
    }

    public void gotoPersonalSetting() {
        if(isLoggedIn) {
            startActivity(new Intent(context, PersonalSettingActivity.class));
        } else {
            showLogin();
        }
    }

    public void gotoMyIncome() {
        if(isLoggedIn) {
            MobclickAgent.onEvent(context, "MyIncome");
            startActivity(new Intent(context, MyIncomeActivity.class));
        } else {
            showLogin();
        }
    }

    /**
     * Clears the stored login and shows zeros and the default name. Logs out of Account Kit so the
     * phone must be verified again. Then opens AccountKitActivity for a PHONE login that returns
     * an access token rather than an authorization code, under request code 99. It ends by
     * dismissing any loading dialog left up by the caller's request.
     */
    public void showLogin() {
        isLoggedIn = false;

        // Reassigns the preference store that the logout reply in case 0 later writes to.
        loginInfoPrefs = new SharedPrefsStore(context, "LoginInfo");
        loginInfoPrefs.setContent("");
        gold.setText("0");
        balance.setText("0");
        name.setText(getResources().getString(R.string.name));
        activityBalance.setText("0");
        changeBalance.setText("0");

        com.facebook.accountkit.AccountKit.logOut();

        MobclickAgent.onEvent(context, "Login");
        pushRegistrationId = JPushInterface.getRegistrationID(context);
        final Intent intent = new Intent(context, AccountKitActivity.class);

        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
                LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, loginRequestCode);
        dismissLoading();
    }

    /**
     * The dialog closes on back but not on an outside touch. It is shown only when not already
     * showing, so repeated calls give one dialog.
     */
    public void showLoading() {
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView comes from onCreateView, which runs before this, so the ButterKnife views can
        // be bound here.
        context = getActivity();
        ButterKnife.bind(this, rootView);
        eventBus = new EventBus();
        /* 注册通道 */
        eventBus.register(this);
        balance.setText("0");
        pushRegistrationId = JPushInterface.getRegistrationID(getActivity());
        LogUtil.log("PushMessageReceiver MineFragment DeviceId=", pushRegistrationId);
        // Started once the views are laid out, so the animations read the real widths.
        mineCard.post(new Runnable() {
            @Override
            public void run() {
                startCardAnimations();
            }
        });
        // The member card shows the member string formatted with "0" until a VIP reply in case 5
        // puts in the real bonus.
        mineCard.setText(String.format(getResources().getString(R.string.member), "0"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("Mine2Fragment ", "requestCode=" + requestCode);

        if (requestCode == loginRequestCode) { // confirm that this response matches your request
            try {
                // If data is null, or the extra is absent, the calls below throw; the catch at the
                // end logs and reports the exception.
                AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
                AccountKitError error = loginResult.getError();

                if (error != null) {
                    // Display error
                    String toastMessage = error.getErrorType().getMessage();
                    LogUtil.showToast(context, toastMessage);
                } else if (loginResult.wasCancelled()) {
                    // Login cancelled
                } else {
                    String toastMessage = "";
                    if (loginResult.getAccessToken() != null) {
                        toastMessage = "Success: accountId=" + loginResult.getAccessToken().getAccountId() + ",accessToken=" + loginResult.getAccessToken().getToken();
                    } else {
                        toastMessage = String.format(
                                "Success:%s...",
                                loginResult.getAuthorizationCode().substring(0, 10));
                    }

                    // Fetches the account asynchronously. On success it signs the id, phone text,
                    // access token and fresh push id through CommonUtil, then sends them with
                    // facebookLogin. The access token is read here because the login was requested
                    // with the TOKEN response type.
                    com.facebook.accountkit.AccountKit.getCurrentAccount(new com.facebook.accountkit.AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            String accountKitId = account.getId();
                            PhoneNumber phoneNumber = account.getPhoneNumber();
                            String phoneNumberString = "";
                            if (phoneNumber != null) {
                                phoneNumberString = phoneNumber.toString();
                            }

                            pushRegistrationId = JPushInterface.getRegistrationID(context);
                            String email = account.getEmail();
                            String sign = CommonUtil.signAccountParams(context, accountKitId, phoneNumberString, loginResult.getAccessToken().getToken(), pushRegistrationId);
                            LogUtil.log("MineFragment accountKitId=", accountKitId + ",phoneNumberString=" + phoneNumberString + ",email=" + email + ",sign=" + sign);
                            facebookLogin(accountKitId, phoneNumberString, loginResult.getAccessToken().getToken(), sign);
                            MobclickAgent.onProfileSignIn("FaceBookLogin", phoneNumberString);
                        }

                        @Override
                        public void onError(AccountKitError accountKitError) {
                            LogUtil.showToast(context, accountKitError.getErrorType().getMessage());
                        }
                    });
                }
            } catch (Exception e) {
                LogUtil.log("MineFragment onActivityResult 异常：", e.toString());
                e.printStackTrace();
                ExceptionLogger.reportException("MineFragment onActivityResult 异常:" + e.toString(), context);
            }
        } else if(requestCode == 1) {
            if(needRefreshMain) {
                needRefreshMain = false;
                ((MainActivity)context).showNewsTab();
            }
        } else if(requestCode == 2) {
            // no action for this request
        } else if (requestCode == 3 && resultCode == 48) {
            MobclickAgent.onEvent(context, "Quit");
            logout();
        }
        else if (requestCode == 3 && resultCode == 49) {
            showLogin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine2, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so the private bus stops holding this
        // fragment.
        eventBus.unregister(this);
    }

    @OnClick(value = {R.id.SettingRlayout, R.id.TotalLLayout, R.id.InviteFriend, R.id.Photo, R.id.Name, R.id.Quit, R.id.AddValue,
            R.id.MyIncome, R.id.ExchangeCash, R.id.ExchangeGold, R.id.GoldLLayout, R.id.Balance, R.id.ActivityBalanceLLayout,
            R.id.ChangeBalanceLLayout, R.id.MemberRLayout})
    public void onEvent(View view) {
        // One handler for all bound click ids; most screens need isLoggedIn and fall back to
        // showLogin.
        switch (view.getId()) {
            case R.id.SettingRlayout:
                startActivityForResult(new Intent(context, CommonSettingActivity.class), 3);
                break;
            // Passes the three balance texts as shown, so the next screen shows the same values
            // this one does.
            case R.id.TotalLLayout:
            case R.id.Balance:
                if(isLoggedIn) {
                    MobclickAgent.onEvent(context, "TotalBalance");
                    Intent intent = new Intent(context, TotalBalanceActivity.class);
                    intent.putExtra("ActivityBalance", activityBalance.getText().toString());
                    intent.putExtra("ChangeBalance", changeBalance.getText().toString());
                    intent.putExtra("TotalBalance", balance.getText().toString());
                    startActivity(intent);
                } else {
                    showLogin();
                }
                break;
            // The three balance rows open MyIncomeActivity with a Type extra: 2 for activity
            // balance, 1 for change balance, 0 for gold.
            case R.id.ActivityBalanceLLayout:
                if(isLoggedIn) {
                    Intent intent = new Intent(context, MyIncomeActivity.class);
                    intent.putExtra("Type", 2);
                    startActivity(intent);
                } else {
                    showLogin();
                }
                break;
            case R.id.ChangeBalanceLLayout:
                if(isLoggedIn) {
                    Intent intent = new Intent(context, MyIncomeActivity.class);
                    intent.putExtra("Type", 1);
                    startActivity(intent);
                } else {
                    showLogin();
                }
                break;
            case R.id.GoldLLayout:
                if(isLoggedIn) {
                    Intent intent = new Intent(context, MyIncomeActivity.class);
                    intent.putExtra("Type", 0);
                    startActivity(intent);
                } else {
                    showLogin();
                }
                break;
            case R.id.InviteFriend:
                MobclickAgent.onEvent(context, "InviteFriend");
                SharedPrefsStore paramsPrefs = new SharedPrefsStore(context, "ParamsConfig");
                String path;
                // The invite URL is the base URL plus a path decoded from the stored config, and
                // nothing opens when no config is stored or that value is blank.
                Config config = new Gson().fromJson(paramsPrefs.getContent(), Config.class);
                if (config != null && !CommonUtil.isBlank(config.getWi())) {
                    String baseUrl = CommonUtil.getBaseUrl(context);
                    path = Base64Utils.decodeBase64(config.getWi(), context);
                    String url = baseUrl + path;
                    Intent intent = new Intent(context, AddValueActivity.class);
                    intent.putExtra("Url", url);
                    startActivity(intent);
                }
                break;
            case R.id.Photo:
            case R.id.Name:
                gotoPersonalSetting();
                break;
            case R.id.Quit:
                MobclickAgent.onEvent(context, "Quit");
                logout();
                break;
            case R.id.ExchangeGold:
                if(isLoggedIn) {
                    MobclickAgent.onEvent(context, "ExchangeGold");
                    Intent intent = new Intent(context, ExchangeGoldActivity.class);
                    startActivity(intent);
                } else {
                    showLogin();
                }
                break;
            case R.id.ExchangeCash:
                gotoExchangeCash(0);
                break;
            case R.id.MyIncome:
                gotoMyIncome();
                break;
            // Opens the page only when signed in and the stored config has a non-blank wr value.
            // The path comes from decoding that value and is appended to the base URL.
            case R.id.AddValue:
                if(isLoggedIn) {
                    MobclickAgent.onEvent(context, "AddValue");
                    paramsPrefs = new SharedPrefsStore(context, "ParamsConfig");
                    config = new Gson().fromJson(paramsPrefs.getContent(), Config.class);
                    if (config != null && !CommonUtil.isBlank(config.getWr())) {
                        String baseUrl = CommonUtil.getBaseUrl(context);
                        path = Base64Utils.decodeBase64(config.getWr(), context);
                        String url = baseUrl + path;
                        Intent intent = new Intent(context, AddValueActivity.class);
                        intent.putExtra("Url", url);
                        intent.putExtra("isShow", true);
                        startActivity(intent);
                    }
                } else {
                    showLogin();
                }
                break;
            // No login check here. The page opens only when a stored config has a non-blank wr
            // value, but the URL always uses the fixed vip-center path. It also sets the TitltFlag
            // extra.
            case R.id.MemberRLayout:
                MobclickAgent.onEvent(context, "MemberCenter");
                paramsPrefs = new SharedPrefsStore(context, "ParamsConfig");
                config = new Gson().fromJson(paramsPrefs.getContent(), Config.class);
                if (config != null && !CommonUtil.isBlank(config.getWr())) {
                    String baseUrl = CommonUtil.getBaseUrl(context);
                    String url = baseUrl + "/web/vip-center";
                    Intent intent = new Intent(context, AddValueActivity.class);
                    intent.putExtra("Url", url);
                    intent.putExtra("isShow", true);
                    intent.putExtra("TitltFlag", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any failed request dismisses the dialog and reopens the user-info gate, whichever code
     * failed. It then shows a network toast and reports the code and uri.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
        dismissLoading();
        userInfoRequestAllowed = true;
        LogUtil.showToast(context, R.string.network_exception);
        LogUtil.log("LoginActivity 异常：", error.getE().toString());
        ExceptionLogger.reportException("MineFragment onEvent CommonError 接口编号："+error.getCode()+",uri=" + error.getUri() + ",异常:" + error.getE().toString(), getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // The body is read once into result, so the catch can report the raw text. Any parse
            // or null failure in any case ends up in the catch.
            result = response.getResponse().body().string();
            LogUtil.log("MineFragment code===", response.getCode() + ",result=" + result);
            switch (response.getCode()) {
                case 0:
                    CommonResultData<Login> resultData0 = new Gson().fromJson(result, new TypeToken<CommonResultData<Login>>() {
                    }.getType());
                    dismissLoading();
                    // The status code is compared as the string "200"; any other status just shows
                    // its message.
                    if (resultData0.getStatus().getCode().equals("200")) {
                        loginInfoPrefs.setContent("");
                        gold.setText("0");
                        balance.setText("0");
                        name.setText(getResources().getString(R.string.name));
                        Glide.with(context)
                                .load("")
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.mipmap.default_photo)
                                .dontAnimate()
                                .into(photo);
                        activityBalance.setText("0");
                        changeBalance.setText("0");

                        com.facebook.accountkit.AccountKit.logOut();

                        // showLogin runs right after a successful logout, so the user lands on the
                        // login screen.
                        showLogin();
                    } else {
                        LogUtil.showToast(context, resultData0.getStatus().getMessage());
                    }
                    break;
                case 1:
                    CommonResultData<Login> resultData = new Gson().fromJson(result, new TypeToken<CommonResultData<Login>>() {
                    }.getType());
                    if (resultData.getStatus().getCode().equals("200")) {
                        // Marks the login flag, stores the Login as JSON, keeps it in the field
                        // and sets isLoggedIn. It then asks for user info; that reply, not this
                        // one, dismisses the loading dialog.
                        resultData.getData().setLogin(true);
                        loginInfoPrefs = new SharedPrefsStore(context, "LoginInfo");
                        loginInfoPrefs.setContent(new Gson().toJson(resultData.getData()));
                        login = resultData.getData();
                        isLoggedIn = true;
                        requestUserInfo(login.getToken());
                        // Posted on the default EventBus, not on this fragment's private bus.
                        EventBus.getDefault().post(new GotoClass.refreshNewsCategory());

                        // The string flags set static fields on HomeNewsFragment: is_perfect "0"
                        // sets the personal tip, and olduser_first_loin_newapp_pop "1" sets the
                        // old-user image.
                        if("0".equals(resultData.getData().getIs_perfect())){
                            HomeNewsFragment.showPersonalTipPending = true;
                        }
                        if("1".equals(resultData.getData().getOlduser_first_loin_newapp_pop())) {
                            HomeNewsFragment.showOldUserImage = true;
                        }
                        // Merges three fields from the login reply into the stored ParamsConfig.
                        // It starts from an empty Config when nothing is stored, so other stored
                        // config fields are kept.
                        SharedPrefsStore paramsPrefs = new SharedPrefsStore(context, "ParamsConfig");
                        Config config;
                        String paramsConfig = paramsPrefs.getContent();
                        if (!CommonUtil.isBlank(paramsConfig)) {
                            config = new Gson().fromJson(paramsConfig, Config.class);
                        } else {
                            config = new Config();
                        }
                        config.setIs_perfect(resultData.getData().getIs_perfect());
                        config.setPersonal_url(resultData.getData().getPersonal_url());
                        config.setNewbie_task_reward(resultData.getData().getNewbie_task_reward());
                        paramsPrefs.setContent(new Gson().toJson(config));
                    } else {
                        dismissLoading();
                        LogUtil.showToast(context, resultData.getStatus().getMessage());
                    }
                    break;
                case 2:
                    dismissLoading();
                    userInfoRequestAllowed = true;
                    CommonResultData<BalanceResult> resultData2 = new Gson().fromJson(result, new TypeToken<CommonResultData<BalanceResult>>() {
                    }.getType());
                    if (resultData2.getStatus().getCode().equals("200")) {
                        balance.setText(resultData2.getData().getTotal_balance());
                        gold.setText(resultData2.getData().getGold());
                        inviterAward = resultData2.getData().getInviter_award();
                        activityBalance.setText(resultData2.getData().getActivity_balance());
                        changeBalance.setText(resultData2.getData().getChange_balance());
                        // Re-reads the stored Login instead of using the field, updates balances,
                        // avatar, mobile and nickname, and writes it back. A new Login is used
                        // when nothing is stored.
                        loginInfoPrefs = new SharedPrefsStore(context, "LoginInfo");
                        String loginInfo = loginInfoPrefs.getContent();
                        if (!CommonUtil.isBlank(loginInfo)) {
                            login = new Gson().fromJson(loginInfo, Login.class);
                        } else {
                            login = new Login();
                        }
                        login.setBalance(resultData2.getData().getTotal_balance());
                        login.setActivityBalance(resultData2.getData().getActivity_balance());
                        login.setChangeBalance(resultData2.getData().getChange_balance());
                        login.setAvatar(resultData2.getData().getAvatar());
                        login.setMobile(resultData2.getData().getMobile());
                        login.setNickname(resultData2.getData().getUsername());
                        loginInfoPrefs.setContent(new Gson().toJson(login));

                        // A blank avatar sets the default image directly instead of going through
                        // Glide.
                        if (!CommonUtil.isBlank(login.getAvatar())) {
                            Glide.with(context)
                                    .load(login.getAvatar())
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.mipmap.default_photo)
                                    .dontAnimate()
                                    .into(photo);
                        } else {
                            photo.setImageResource(R.mipmap.default_photo);
                        }
                        if (!CommonUtil.isBlank(resultData2.getData().getUsername())) {
                            name.setText(resultData2.getData().getUsername());
                        } else {
                            name.setText(getResources().getString(R.string.name));
                        }

                        if(needRefreshMain) {
                            needRefreshMain = false;
                            ((MainActivity) context).showNewsTab();
                        }
                        // Continues the chain by asking for VIP details with the token from the
                        // merged Login.
                        requestVipInfo(login.getToken());
                    }

                    break;
                case 3:
                    dismissLoading();
                    CommonResultData<Boolean> resultData3 = new Gson().fromJson(result, new TypeToken<CommonResultData<Boolean>>() {
                    }.getType());
                    // On status "200", MainActivity is told to show its work-order title.
                    if (resultData3.getStatus().getCode().equals("200")) {
                        ((MainActivity) context).showWorkOrderTitle();
                    }
                    break;
                case 4:
                    dismissLoading();
                    CommonResultData<NoticeStatus> resultData4 = new Gson().fromJson(result, new TypeToken<CommonResultData<NoticeStatus>>() {
                    }.getType());
                    break;
                case 5:
                    dismissLoading();
                    CommonResultData<Member> resultData5 = new Gson().fromJson(result, new TypeToken<CommonResultData<Member>>() {
                    }.getType());
                    if (resultData5.getStatus().getCode().equals("200")) {
                        // is_vip "1" shows the VIP icon; any other value shows the non-VIP icon.
                        // The tip and the card text come from vip_info and vip_bonus.
                        if (resultData5.getData().getIs_vip().equals("1")) {
                            memberIcon.setBackgroundResource(R.mipmap.yes_vip);
                        } else {
                            memberIcon.setBackgroundResource(R.mipmap.no_vip);
                        }
                        memberTip.setText(resultData5.getData().getVip_info());
                        mineCard.setText(String.format(getResources().getString(R.string.member), resultData5.getData().getVip_bonus()));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            dismissLoading();
            // Only a failure while handling code 2 reopens the user-info gate here; other codes
            // leave it as it is.
            if (response.getCode() == 2) {
                userInfoRequestAllowed = true;
            }
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("MineFragment onEvent 接口编号："+response.getCode()+",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), getActivity());
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The registration id is only logged here.
        final String registrationID = JPushInterface.getRegistrationID(context);
        LogUtil.log("MineFragment onHiddenChanged hidden=" + hidden + ",JPush deviceId==", registrationID);
        // Banners are reloaded each time the fragment is shown again, not in onResume.
        if (!hidden) {
            // fragment became visible again
            loadBanners();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        // When reload is enabled, stored login text means signed in and starts a user-info
        // refresh. Blank text means signed out and resets the display.
        if(resumeReload) {
            loginInfoPrefs = new SharedPrefsStore(context, "LoginInfo");
            String loginInfo = loginInfoPrefs.getContent();
            LogUtil.log("MineFragment onResume content==", loginInfo);
            if (!CommonUtil.isBlank(loginInfo)) {
                isLoggedIn = true;
                // This local Login shadows the field; only its token is used, and the field stays
                // as it was.
                Login login = new Gson().fromJson(loginInfo, Login.class);
                LogUtil.log("MineFragment avatar====", login.getAvatar());
                requestUserInfo(login.getToken());
            } else {
                isLoggedIn = false;
                gold.setText("0");
                balance.setText("0");
                name.setText(getResources().getString(R.string.name));
                activityBalance.setText("0");
                changeBalance.setText("0");
                Glide.with(context)
                        .load("")
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.default_photo)
                        .dontAnimate()
                        .into(photo);
            }
        }
        // Restores the default so that a false value skips just one resume.
        resumeReload = true;
    }
}
