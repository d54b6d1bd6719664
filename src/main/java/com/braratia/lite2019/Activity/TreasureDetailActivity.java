/*
 * Shows one product's detail. onCreate reads the product id, registers on a private EventBus and
 * issues a GET for that product. The network layer posts either a CommonError or a CommonResponse
 * to that bus, and the matching onEvent runs on the main thread to hide the loading dialog and
 * fill in the banner, count, period, title and price. The id and the period loaded here are passed
 * on when the user opens the participate or record screens. A 401 status closes the tracked
 * activities and posts a Login event to the default bus.
 */
package com.braratia.lite2019.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.Banners;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.ProductDetail;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.RecyclerViewBanner;
import com.braratia.lite2019.View.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TreasureDetailActivity extends AppCompatActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.Number)
    TextView number;
    @BindView(R.id.Period)
    TextView period;
    @BindView(R.id.Price)
    TextView price;
    @BindView(R.id.TreasureTitle)
    TextView treasureTitle;
    @BindView(R.id.rv_banner)
    RecyclerViewBanner recyclerViewBanner;


    /**
     * A private bus rather than the default one, so only this activity receives the responses
     * requested with it. It must be registered before requestDetail runs, and it is unregistered
     * in onDestroy.
     */
    private EventBus eventBus;
    /**
     * Created lazily by showLoading and reused for later calls.
     */
    private AlertDialog loadingDialog;
    private String productId = "";
    /**
     * Empty until a successful detail response sets it, so clicks before then pass an empty period
     * on.
     */
    private String currentPeriod = "";


    private void requestDetail() {
        // The stored login JSON is parsed only to pull the token; if parsing yields null, the
        // request goes out with an empty token.
        String loginInfo = new SharedPrefsStore(this, "LoginInfo").getContent();
        Login login = new Gson().fromJson(loginInfo, Login.class);
        String token = "";
        if(login!=null)
            token = login.getToken();
        // Request code 0 is the code the response handler's switch expects; the result arrives
        // later as an event on eventBus.
        AccessRequest.doGet(this, CommonUtil.getBaseUrl(this) + "/bet/product/detail/" + productId,
                token,
                0, eventBus);
        // Shown after the request is issued; both onEvent handlers hide it.
        showLoading();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            // Back can cancel the dialog, but touches outside it can't.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check keeps show() from being called on a dialog that is already showing.
        if(!loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog!=null&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @OnClick({R.id.Back, R.id.PartIn, R.id.RecordLLayout, R.id.LatestAnnouncement, R.id.MyTreasure, R.id.WhatTreasure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.PartIn: {
                Intent intent = new Intent(this, ParticipateActivity.class);
                // Passes the price as currently displayed, so before the detail loads this is the
                // layout's initial text.
                intent.putExtra("Price", price.getText().toString());
                intent.putExtra("Period", currentPeriod);
                intent.putExtra("ProductId", productId);
                startActivity(intent);
                break;
            }
            case R.id.RecordLLayout: {
                Intent intent = new Intent(this, RecordActivity.class);
                intent.putExtra("Id", productId);
                intent.putExtra("Period", currentPeriod);
                startActivity(intent);
                break;
            }
            case R.id.LatestAnnouncement:
                startActivity(new Intent(this, LatestActivity.class));
                break;
            case R.id.MyTreasure:
                startActivity(new Intent(this, MyTreasureActivity.class));
                break;
            case R.id.WhatTreasure: {
                Intent intent = new Intent(this, LoanActivity.class);
                // Opens LoanActivity with a guide URL built from the same base URL as the detail
                // request.
                intent.putExtra("Url", CommonUtil.getBaseUrl(this) + "/bet/snatch-treasure/guides");
                intent.putExtra("Title", getResources().getString(R.string.raiders));
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_detail);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // Lays content out under the status and navigation bars, hides navigation in sticky
        // immersive mode, and asks for dark status-bar icons on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The id becomes the last path segment of the detail request.
        productId = getIntent().getStringExtra("Id");

        eventBus = new EventBus();
        eventBus.register(TreasureDetailActivity.this);

        title.setText(getResources().getString(R.string.product_detail));

        requestDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus holds no reference to this activity after it is destroyed.
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        // A transport failure hides the dialog, tells the user, and reports the request code, the
        // URI and the exception.
        hideLoading();
        LogUtil.showToast(this, R.string.network_exception);
        LogUtil.log("TreasureDetailActivity 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("TreasureDetailActivity onEvent CommonError 接口编号:"+
                commonError.getCode()+",uri="+commonError.getUri()+",异常:"+commonError.getE().toString(),this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> commonResponse) {
        // Declared outside the try so the catch can include whatever body text was read in its
        // report.
        String result = "";
        try {
            hideLoading();
            // An OkHttp body can be read only once, so the text is kept in result for logging,
            // parsing and error reporting.
            result = commonResponse.getResponse().body().string();
            LogUtil.logChunked("TreasureDetailActivity code===", commonResponse.getCode() + ",result=" + result);
            // Only request code 0 is handled; responses with other codes are logged and otherwise
            // ignored.
            switch (commonResponse.getCode()) {
                case 0: {
                    Gson gson = new Gson();
                    CommonResultData<ProductDetail> commonResultData = gson.fromJson(result, new TypeToken<CommonResultData<ProductDetail>>() {
                    }.getType());
                    // Status codes come back as strings: "200" fills the screen, "401" forces a
                    // fresh login, and any other status leaves the screen as it was.
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        final List<Banners> banners = new ArrayList<>();
                        // Each image URL becomes one banner entry, in the server's order.
                        for (int i = 0; i < commonResultData.getData().getImgs().size(); i++) {
                            Banners b = new Banners();
                            b.setLink(commonResultData.getData().getImgs().get(i));

                            banners.add(b);
                        }
                        recyclerViewBanner.setAutoPlaying(true);
                        recyclerViewBanner.setRvBannerDatas(banners);
                        //设置切换里列表图片的监听
                        recyclerViewBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchBannerListener() {
                            // The index is taken modulo the list size, so a banner view asked for
                            // position 4 with 3 images shows image 1.
                            @Override
                            public void switchBanner(int index, ImageView banner) {
                                //切换图片是，就调用加载图片的框架将图片显示出来
                                Glide.with(banner.getContext())
                                        .load(banners.get(index % banners.size()).getLink())
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .placeholder(0)
                                        .dontAnimate()
                                        .into(banner);
                            }
                        });
                        //设置列表中图片点击的监听
                        recyclerViewBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnBannerClickListener() {
                            @Override
                            public void onBannerClick(int index) {
                                LogUtil.log("轮播图片点击：",banners.get(index).getLink());
                            }
                        });
                        // The count and period are inserted into localized format strings; the
                        // period is also stored for the participate and record screens.
                        number.setText(String.format(getResources().getString(R.string.product_detail1), commonResultData.getData().getBet_info()));
                        currentPeriod = commonResultData.getData().getPeriod();
                        period.setText(String.format(getResources().getString(R.string.product_detail2), currentPeriod));
                        treasureTitle.setText(commonResultData.getData().getTitle());
                        price.setText(commonResultData.getData().getPrice());
                    }else if(commonResultData.getStatus().getCode().equals("401")){
                        LogUtil.showToast(this,commonResultData.getStatus().getMessage());
                        // Closes the activities ClientApplication tracks, then posts Login on the
                        // default bus rather than the private one, so it reaches subscribers of
                        // the default bus and not this screen.
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Parsing or UI failures, including a missing data field, are logged and reported
            // together with the raw server text instead of propagating.
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("TreasureDetailActivity onEvent 接口编号:"+
                    commonResponse.getCode()+",uri="+commonResponse.getUri()+",后台返回结果:"+result+
                    ",异常:"+e.toString(),this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking pairs onPageStart in onResume with onPageEnd here under the same page
        // name.
        MobclickAgent.onPageEnd("TreasureDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TreasureDetailActivity");
        MobclickAgent.onResume(this);
    }
}
