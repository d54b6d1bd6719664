/*
 * Shows a grid of products and an ad banner carousel, and fills both from a single GET request.
 * loadTreasures sends the request with the stored login token and the tag 0. The fragment's own
 * EventBus carries the answer to onEvent(CommonResponse), which refills the treasures list that
 * the adapter shares and rebuilds the banners. The list reloads when the view is ready, on
 * pull-to-refresh, after returning from the activities opened with request codes 1 and 2, and
 * whenever the fragment is shown again. Opening My Treasure or an item needs stored login info;
 * otherwise a Login event goes on the default bus.
 */
package com.braratia.lite2019.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Activity.AddValueActivity;
import com.braratia.lite2019.Activity.AllCommentActivity;
import com.braratia.lite2019.Activity.LatestActivity;
import com.braratia.lite2019.Activity.LoanActivity;
import com.braratia.lite2019.Activity.MainActivity;
import com.braratia.lite2019.Activity.MyTreasureActivity;
import com.braratia.lite2019.Activity.TreasureDetailActivity;
import com.braratia.lite2019.Adapter.TreasureAdapter;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.Banner;
import com.braratia.lite2019.Model.Banners;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.Treasure;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.MyGridView;
import com.braratia.lite2019.View.RecyclerViewBanner;
import com.braratia.lite2019.Listener.OnItemClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldCoinFragment extends Fragment {
    @BindView(R.id.DataList)
    MyGridView dataList;
    @BindView(R.id.TreasureSV)
    SwipeRefreshLayout treasureSV;
    @BindView(R.id.rv_banner)
    RecyclerViewBanner recyclerViewBanner;
    /**
     * Set to the host activity in onActivityCreated, so members that use it are only safe after
     * that callback.
     */
    private Context context;
    /**
     * Backing list shared with treasureAdapter; responses clear and refill it in place, so the
     * adapter keeps the same reference.
     */
    private ArrayList<Treasure> treasures;
    private SharedPrefsStore loginPrefs;
    /**
     * Holds the raw stored login JSON, not the token itself, and is only tested for blankness to
     * decide whether an item tap may open the detail screen.
     */
    private String token;
    private TreasureAdapter treasureAdapter;
    /**
     * A private bus, separate from EventBus.getDefault(); only events delivered on it reach the
     * onEvent handlers below.
     */
    private EventBus eventBus;
    private View rootView;

    /**
     * Reads the login info again on each call. If nothing is stored, Gson yields null for empty
     * input and the request goes out with an empty token. The tag 0 is what the response handler's
     * switch matches to parse the product list.
     */
    private void loadTreasures() {
        //获取商品列表
        String uri = CommonUtil.getBaseUrl(context) + "/bet/product/list";
        LogUtil.log("GoldCoinFragment uri====", uri);

        loginPrefs = new SharedPrefsStore(context, "LoginInfo");
        String json = loginPrefs.getContent();
        Login login = new Gson().fromJson(json, Login.class);
        String loginToken = "";
        if (login != null) {
            loginToken = login.getToken();
        }
        AccessRequest.doGet(context, uri, loginToken, 0, eventBus);
    }

    /**
     * 打开我的夺宝
     */
    public void openMyTreasure() {
        // Signed in here means only that the stored login JSON is non-blank. Request code 1 makes
        // onActivityResult reload the list on return.
        loginPrefs = new SharedPrefsStore(context, "LoginInfo");
        String json = loginPrefs.getContent();
        if (!CommonUtil.isBlank(json)) {
            startActivityForResult(new Intent(context, MyTreasureActivity.class), 1);
        } else {
            // Posted on the default bus, not the fragment's private one, so this fragment's
            // handlers do not receive it.
            EventBus.getDefault().post(new Login());
        }
    }

    /**
     * 打开全部点评
     */
    public void openAllComments() {
        startActivity(new Intent(context, AllCommentActivity.class));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // rootView must already be set by onCreateView, which runs before this callback.
        ButterKnife.bind(this, rootView);

        // Registered before the first loadTreasures call so the response has a subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        treasures = new ArrayList<>();
        treasureAdapter = new TreasureAdapter(treasures, context);
        dataList.setAdapter(treasureAdapter);

        loginPrefs = new SharedPrefsStore(context, "LoginInfo");
        token = loginPrefs.getContent();
        dataList.setFocusableInTouchMode(false);

        treasureAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes treasures directly, so it must be within the list the adapter
                // was last notified about.
                LogUtil.log("GoldCoinFragment position=", position + ",title=" + treasures.get(position).getTitle());
                if (!CommonUtil.isBlank(token)) {
                    Intent i = new Intent(context, TreasureDetailActivity.class);
                    i.putExtra("Id", treasures.get(position).getId());
                    // Request code 2 makes onActivityResult reload the list when the detail screen
                    // returns.
                    startActivityForResult(i, 2);
                } else {
                    EventBus.getDefault().post(new Login());
                }
            }
        });

        //下拉刷新
        treasureSV.setRefreshing(false);
        treasureSV.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTreasures();
            }
        });

        //加载夺宝商品
        loadTreasures();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, including a cancelled return.
        if (requestCode == 1 || requestCode == 2) {
            loadTreasures();
        }
    }

    @OnClick({R.id.MyTreasure, R.id.LatestAnnouncement, R.id.Raiders, R.id.AllComment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.MyTreasure:
                openMyTreasure();
                break;
            case R.id.LatestAnnouncement:
                startActivity(new Intent(context, LatestActivity.class));
                break;
            case R.id.Raiders:
                //夺宝攻略
                Intent intent = new Intent(context, LoanActivity.class);
                intent.putExtra("Url", CommonUtil.getBaseUrl(context) + "/bet/snatch-treasure/guides");
                intent.putExtra("Title", getResources().getString(R.string.raiders));
                startActivity(intent);
                break;
            case R.id.AllComment:
                openAllComments();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated binds the views against it.
        rootView = inflater.inflate(R.layout.fragment_gold_coin, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated; eventBus is only created there.
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        // Network failures end the pull-to-refresh spinner and show a toast, and the list keeps
        // its previous contents.
        treasureSV.setRefreshing(false);
        LogUtil.showToast(context, R.string.network_exception);

        LogUtil.log("GoldCoinFragment 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("GoldCoinFragment onEvent CommonError " + "接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString(), context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            // The body can be read only once, so it is kept in result for the error report in the
            // catch block.
            result = response.getResponse().body().string();
            treasureSV.setRefreshing(false);

            LogUtil.logChunked("GoldCoinFragment code===", response.getCode() + ",result=" + result);

            // Only tag 0 is handled; responses with any other tag are logged and otherwise
            // ignored.
            switch (response.getCode()) {
                case 0:
                    //获取夺宝商品列表
                    Gson gson = new Gson();

                    Type jsonType = new TypeToken<CommonResultData<ArrayList<Treasure>>>() {
                    }.getType();

                    CommonResultData commonResultData = gson.fromJson(result, jsonType);
                    // The status code is compared as the string "200". On any other status the
                    // list stays as it was, but the banners below are still rebuilt.
                    if (commonResultData.getStatus().getCode().equals("200")) {
                        treasures.clear();
                        // The raw CommonResultData type makes this cast unchecked; the TypeToken
                        // above is what makes Gson build an ArrayList of Treasure.
                        treasures.addAll((Collection<Treasure>) commonResultData.getData());
                        treasureAdapter.notifyDataSetChanged();
                    }

                    ArrayList<Banners> bannerList = new ArrayList<>();
                    // Each ad element is cast to Banner, the type expected from this response.
                    for (int i = 0; i < commonResultData.getAds().size(); i++) {
                        Banners banners = new Banners();
                        // Link holds the image address and Cover holds the click target; switchBanner
                        // loads getLink and the click handler opens getCover.
                        banners.setLink(((Banner) commonResultData.getAds().get(i)).getImg());
                        banners.setCover(((Banner) commonResultData.getAds().get(i)).getUrl());
                        bannerList.add(banners);
                    }

                    recyclerViewBanner.setAutoPlaying(true);
                    recyclerViewBanner.setRvBannerDatas(bannerList);
                    // The listeners are replaced on every load, and both closures capture this
                    // response's bannerList.
                    recyclerViewBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchBannerListener() {
                        @Override
                        public void switchBanner(int position, ImageView bannerView) {
                            // The carousel may pass positions past the end, so the index wraps:
                            // with 3 banners, position 7 loads index 7 % 3 = 1.
                            int len = bannerList.size();
                            Glide.with(bannerView.getContext())
                                    .load(bannerList.get(position % len).getLink())
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(0)
                                    .dontAnimate()
                                    .into(bannerView);
                        }
                    });

                    // 广告点击事件
                    recyclerViewBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnBannerClickListener() {
                        @Override
                        public void onBannerClick(int position) {
                            // Unlike switchBanner, the position is used without wrapping.
                            String url = bannerList.get(position).getCover();
                            // A banner with a blank target opens nothing when tapped.
                            if (!CommonUtil.isBlank(url)) {
                                Intent intent = new Intent(context, AddValueActivity.class);
                                intent.putExtra("Url", url);
                                intent.putExtra("isShow", true);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
            }

        } catch (Exception e) {
            // Reading the body may fail before the spinner above was stopped.
            treasureSV.setRefreshing(false);
            LogUtil.log("test 异常：", e.toString());
            ExceptionLogger.reportException("GoldCoinFragment onEvent " + "接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + "，异常:" + e.toString(), context);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, and rereads the login info first so item
        // taps see a sign-in made while it was hidden.
        if (!hidden) {
            loginPrefs = new SharedPrefsStore(context, "LoginInfo");
            token = loginPrefs.getContent();

            ((MainActivity) context).showWorkOrderTitle();
            LogUtil.log("", "GoldCoinFragment onHiddenChanged");
            loadTreasures();
        }

        JPushInterface.getRegistrationID(context);
    }
}
