/*
 * Shows income rankings with two tabs over a single server reply. onCreate reads the stored login,
 * builds one adapter over each of two lists, shows tab 0, and then posts one form request on a
 * private EventBus. The reply arrives on the main thread in onEvent: status "200" refills both
 * lists in place, "401" closes the activities and posts a Login on the default bus, and any other
 * status only shows a toast. Switching tabs swaps the list's adapter without sending a new
 * request.
 */
package com.braratia.lite2019.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Adapter.IncomeRankingAdapter;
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
import com.braratia.lite2019.Model.SecondRank;
import com.braratia.lite2019.Model.SecondRankList;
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
 * Class:IncomeRankingActivity
 * Descrip:收入排行. One reply holds two rankings: by gold (goldrank) and by total balance
 * (balancerank); the two tabs switch the list between them.
 */
public class IncomeRankingActivity extends AppCompatActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.GoldRank)
    TextView goldRank;
    @BindView(R.id.BalanceRank)
    TextView balanceRank;
    @BindView(R.id.DataList)
    ListView dataList;

    /**
     * A private bus instance rather than the default bus, so only this activity receives the
     * replies to its requests. It is registered in onCreate and unregistered in onDestroy.
     */
    private EventBus eventBus;
    /**
     * Null when nothing usable is stored; loadRanking then sends an empty token.
     */
    private Login login;
    /**
     * Both lists are shared with their adapters and are refilled in place, never replaced, so the
     * adapters keep seeing the current data.
     */
    private ArrayList<SecondRank> goldRanks = new ArrayList<>();
    private ArrayList<SecondRank> balanceRanks = new ArrayList<>();
    private IncomeRankingAdapter goldAdapter, balanceAdapter;

    @OnClick({R.id.Back, R.id.GoldRank, R.id.BalanceRank})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.GoldRank:
                showTab(0);
                break;
            case R.id.BalanceRank:
                showTab(1);
                break;
        }
    }

    /**
     * Tab 0 lists goldrank with its gold, tab 1 balancerank with its total balance.
     */
    private void showTab(int index) {
        // The chosen tab's label turns black and the other turns hint grey; index 0 is gold, any
        // other index is balance.
        goldRank.setTextColor(getResources().getColor(index == 0 ? R.color.black : R.color.hint_color9));
        balanceRank.setTextColor(getResources().getColor(index == 0 ? R.color.hint_color9 : R.color.black));
        // Both lists are filled by the same reply, so switching tabs needs no new request.
        dataList.setAdapter(index == 0 ? goldAdapter : balanceAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_ranking);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);

        // The bus is registered before loadRanking at the end of onCreate, so the reply always has
        // a subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        title.setText(getResources().getString(R.string.income_rank));
        login = new Gson().fromJson(new SharedPrefsStore(this, "LoginInfo").getContent(), Login.class);

        // Both adapters must exist before showTab, which sets one of them on the list.
        goldAdapter = new IncomeRankingAdapter(goldRanks, this, 0);
        balanceAdapter = new IncomeRankingAdapter(balanceRanks, this, 1);
        showTab(0);

        // Runs last, after the views, login and bus are ready.
        loadRanking();
    }

    /**
     * 加载收入排行
     */
    private void loadRanking() {
        String url = CommonUtil.getBaseUrl(this) + "/api/user/income/ranking";
        Map<String, String> params = new HashMap<>();
        // The token goes both as the "token" form field and as a separate argument. The 0 is the
        // code that onEvent's case 0 handles.
        String token = "";
        if (login != null) token = login.getToken();
        params.put("token", token);
        AccessRequest.doPostForm(this, url, params, token, 0, eventBus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, a late reply finds no subscriber instead of touching a destroyed
        // activity.
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> commonError) {
        LogUtil.showToast(this, R.string.network_exception);
        LogUtil.log("IncomeRankingActivity 异常：", commonError.getE().toString());
        ExceptionLogger.reportException("IncomeRankingActivity onEvent CommonError 接口编号:" + commonError.getCode() + ",uri=" + commonError.getUri() + ",异常:" + commonError.getE().toString(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        // result is declared outside the try, so the error report below can include whatever body
        // text was read.
        String result = "";
        try {
            // The body can be read only once, so it is kept in result for both parsing and
            // logging.
            result = response.getResponse().body().string();
            LogUtil.logChunked("IncomeRankingActivity code===", response.getCode() + ",result=" + result);
            switch (response.getCode()) {
                case 0:
                    CommonResultData<SecondRankList> data = new Gson().fromJson(result, new TypeToken<CommonResultData<SecondRankList>>() {
                    }.getType());
                    // The status code is a string, so it is compared with equals("200").
                    if (data.getStatus().getCode().equals("200")) {
                        // Both lists are cleared before refilling, so a reply replaces the earlier
                        // data. A null ranking leaves that tab empty.
                        goldRanks.clear();
                        balanceRanks.clear();
                        if (data.getData().getGoldrank() != null) {
                            goldRanks.addAll(data.getData().getGoldrank());
                        }
                        if (data.getData().getBalancerank() != null) {
                            balanceRanks.addAll(data.getData().getBalancerank());
                        }
                        // Both adapters are notified, because either one may be on screen.
                        goldAdapter.notifyDataSetChanged();
                        balanceAdapter.notifyDataSetChanged();
                    } else if (data.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(this, data.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(this, data.getStatus().getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.log("IncomeRankingActivity onEvent 异常:", e.toString());
            ExceptionLogger.reportException("IncomeRankingActivity onEvent 接口编号:" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + e.toString(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IncomeRankingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("IncomeRankingActivity");
        MobclickAgent.onResume(this);
    }
}
