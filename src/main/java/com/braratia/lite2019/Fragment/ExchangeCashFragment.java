/*
 * Shows the user's balance and three redeem amounts, collects bank-card details, and submits a
 * cash redemption. onCreateView binds the views, creates a private EventBus and requests the
 * balance. AccessRequest replies arrive in the two onEvent methods and are handled by request
 * code: 0 for balance, 1 for inviter award, 2 for redeem. A successful balance reply fills
 * totalBalance, redeemRanges and the three range views, then selectRedeemRange installs click
 * handlers that set selectedIndex and selectedAmount. submitRedeem checks the inputs against those
 * fields, posts the redeem with code 2, and disables the submit controls until a reply or an error
 * enables them again.
 */
package com.braratia.lite2019.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Activity.AddValueActivity;
import com.braratia.lite2019.Activity.ExchangeCash2Activity;
import com.braratia.lite2019.Activity.ExchangeCashRecordActivity;
import com.braratia.lite2019.Controller.AccessRequest;
import com.braratia.lite2019.Controller.Base64Utils;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.DialogHelper;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.BalanceResult;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.RedeemRange;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeCashFragment extends Fragment {
    private View rootView;
    @BindView(R.id.One)
    TextView one;
    @BindView(R.id.Two)
    TextView two;
    @BindView(R.id.Thirty)
    TextView thirty;
    @BindView(R.id.BankNo)
    EditText bankNo;
    @BindView(R.id.BankName)
    Spinner bankName;
    @BindView(R.id.Name)
    EditText name;
    @BindView(R.id.Phone)
    EditText phone;
    @BindView(R.id.ExchangeCashCV)
    CardView exchangeCashCV;
    @BindView(R.id.ActivityBalance)
    TextView activityBalance;
    @BindView(R.id.Gold)
    TextView gold;
    /**
     * Holds one, two and thirty in that order, parallel by index to redeemRanges; it stays empty
     * until a balance reply with status 200 fills it.
     */
    private ArrayList<TextView> rangeViews = new ArrayList<>();
    @BindView(R.id.ExchangeCashBtn)
    Button exchangeCashBtn;

    private AlertDialog loadingDialog;
    private EventBus eventBus;
    /**
     * Balance string from the last successful balance reply, parsed as a double in submitRedeem;
     * it is null before that reply.
     */
    private String totalBalance;
    /**
     * Value of the chosen range as sent in the redeem form; it stays "0" until a range is chosen.
     */
    private String selectedAmount = "0";
    /**
     * -1 means no range is chosen; previousIndex keeps the earlier choice so a rejected
     * inviter-award reply can restore it.
     */
    private int selectedIndex = -1,previousIndex = -1;

    private ArrayList<RedeemRange> redeemRanges = new ArrayList<>();

    private SharedPrefsStore loginPrefs;
    private Login login;

    /**
     * 选择兑换范围
     * @param index
     */
    private void selectRedeemRange(int index) {
        // Repaints every range view: the view at index gets the filled background and white text,
        // the rest get the yellow border and text, and -1 unhighlights all of them. It also tags
        // each view with its position and reinstalls its click listener, so it must run after
        // rangeViews and redeemRanges are filled with matching sizes.
        for (int i = 0;i < rangeViews.size();i++) {
            if (index == i) {
                rangeViews.get(i).setBackgroundResource(R.drawable.yellow_fill_rectangle);
                rangeViews.get(i).setTextColor(getResources().getColor(R.color.white));
                // Only the amount is set here; selectedIndex is left to the callers.
                selectedAmount = redeemRanges.get(i).getValue();
            } else {
                rangeViews.get(i).setBackgroundResource(R.drawable.yellow_border_rectangle);
                rangeViews.get(i).setTextColor(getResources().getColor(R.color.yellow));
            }
            rangeViews.get(i).setTag(i);
            rangeViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position stored by setTag above. For example, a tap on the second
                    // view gives 1: previousIndex takes the old selectedIndex, selectedIndex
                    // becomes 1, selectedAmount becomes redeemRanges.get(1).getValue(), and the
                    // views are repainted.
                    final int i = (int)view.getTag();
                    previousIndex = selectedIndex;
                    selectedIndex = i;
                    selectedAmount = redeemRanges.get(i).getValue();
                    selectRedeemRange(selectedIndex);
                }
            });
        }
    }

    /**
     * 邀请奖励领取提示
     * @param error
     */
    private void showInviteDialog(String error) {
        // The given text is inserted into the exchange_cash5 format string and shown in the shared
        // dialog layout.
        View dialogView = View.inflate(getActivity(), R.layout.dialog_share_friend, null);
        TextView tv_hotline_text = dialogView.findViewById(R.id.tv_hotline_text);
        tv_hotline_text.setText(String.format(getResources().getString(R.string.exchange_cash5), error));

        final Dialog dialog = DialogHelper.showDialog(getActivity(), dialogView, true);
        dialog.show();
        // 设置弹窗大小
        Window dropWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dropWindow.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();		// 获得屏幕分辩率
        // Width is 80% of the screen, so a 1080-pixel-wide display gives 864 pixels; height keeps
        // the layout's value.
        p.width = (int)(metrics.widthPixels * 0.8);
        dropWindow.setAttributes(p);

        dialogView.findViewById(R.id.Invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The dialog is already dismissed at this point. The stored ParamsConfig JSON
                // supplies a Base64 wi value, which is decoded and appended to the base URL before
                // it is opened in AddValueActivity. A blank wi opens nothing.
                SharedPrefsStore configPrefs = new SharedPrefsStore(getActivity(), "ParamsConfig");
                Gson configParser = new Gson();
                Config config = configParser.fromJson(configPrefs.getContent(), Config.class);
                if (!CommonUtil.isBlank(config.getWi())) {
                    String url = CommonUtil.getBaseUrl(getActivity());
                    url += Base64Utils.decodeBase64(config.getWi(), getActivity());
                    Intent intent = new Intent(getActivity(), AddValueActivity.class);
                    intent.putExtra("Url", url);
                    startActivity(intent);
                }
            }
        });

        dialogView.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 清除输入
     */
    private void clearInputs() {
        // Only the text fields are cleared; the spinner choice and the selected range stay as they
        // were.
        name.setText("");
        bankNo.setText("");
        phone.setText("");
    }

    /**
     * 读取登录信息
     */
    private void loadLoginInfo() {
        // Login stays null when the stored content parses to nothing, and callers then send an
        // empty token.
        loginPrefs = new SharedPrefsStore(getActivity(), "LoginInfo");
        Gson parser = new Gson();
        String content = loginPrefs.getContent();
        login = parser.fromJson(content, Login.class);
    }

    /**
     * 请求余额
     */
    private void loadBalance() {
        // Posts with request code 0, so the reply is handled in the balance branch of onEvent. The
        // token goes both into the form and into the separate argument.
        String url = CommonUtil.getBaseUrl(getActivity());
        url += "/api/balance/calculate";
        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);
        showLoading();
        AccessRequest.doPostForm(getActivity(), url, params, token, 0, eventBus);
    }

    /**
     * 请求兑换
     */
    private void submitRedeem() {
        // Reloads the stored login so the token sent is the one stored at submit time. The checks
        // run in order, and the first failure shows its toast and sends nothing.
        loadLoginInfo();
        String bank_code = bankNo.getText().toString();
        String bank_name = bankName.getSelectedItem().toString();
        String reciever_name = name.getText().toString();
        String mobile = phone.getText().toString();
        if (CommonUtil.isBlank(bank_code)) {
            LogUtil.showToast(getActivity(), R.string.no_bank_code);
        } else if (CommonUtil.isBlank(bank_name)) {
            LogUtil.showToast(getActivity(), R.string.no_bank_name);
        } else if (CommonUtil.isBlank(reciever_name)) {
            LogUtil.showToast(getActivity(), R.string.no_reciever_name);
        } else if (CommonUtil.isBlank(mobile)) {
            LogUtil.showToast(getActivity(), R.string.no_phone);
        } else if (selectedIndex < 0) {
            // No range chosen yet; the ranges and the balance come in the same reply.
            LogUtil.showToast(getActivity(), R.string.redeem_amount_label);
        } else if (Double.parseDouble(totalBalance) < Double.parseDouble(selectedAmount)) {
            LogUtil.showToast(getActivity(), getResources().getString(R.string.no_balance) + " " + selectedAmount + " " + getResources().getString(R.string.unit));
        } else {
            String url = CommonUtil.getBaseUrl(getActivity());
            url += "/api/redeem";
            Map<String, String> params = new HashMap<>();
            String token = "";
            if (login != null) {
                token = login.getToken();
            }
            params.put("token", token);
            params.put("amount", ""+ selectedAmount);
            params.put("bank", bank_name);
            params.put("card_no", bank_code);
            params.put("name", reciever_name);
            params.put("mobile", mobile);
            params.put("type", "2");
            // Code 2 routes the reply to the redeem branch. Both the button and the card are
            // disabled so another tap cannot send a second redeem before onEvent enables them
            // again.
            AccessRequest.doPostForm(getActivity(), url, params, token, 2, eventBus);
            showLoading();
            exchangeCashBtn.setEnabled(false);
            exchangeCashCV.setEnabled(false);
        }
    }

    /**
     * 显示进度框
     */
    public void showLoading() {
        // The dialog is built once and reused. The back key can cancel it but an outside touch
        // cannot, and the isShowing check keeps repeated calls from showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消进度框
     */
    public void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * The card and the button both submit; CashRecord only opens the record list.
     */
    @OnClick({R.id.ExchangeCashCV, R.id.ExchangeCashBtn, R.id.CashRecord})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.CashRecord:
                Intent cashRecordIntent = new Intent(getActivity(), ExchangeCashRecordActivity.class);
                startActivity(cashRecordIntent);
                break;
            case R.id.ExchangeCashCV:
            case R.id.ExchangeCashBtn:
                submitRedeem();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exchang_cash, viewGroup, false);
        ButterKnife.bind(this, rootView);
        // The bus is a private instance, not the default one, so only replies that AccessRequest
        // posts to it reach this fragment. It is registered before loadBalance so the balance
        // reply has a subscriber.
        eventBus = new EventBus();
        eventBus.register(this);
        loadLoginInfo();
        loadBalance();
        bankName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtil.hideKeyboard(getActivity());
                // Returning false lets the spinner still handle the touch after the keyboard is
                // hidden.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the private bus created in onCreateView.
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> e){
        dismissLoading();
        exchangeCashBtn.setEnabled(true);
        exchangeCashCV.setEnabled(true);
        ExceptionLogger.reportException("ExchangeCashFragment onEvent CommonError 接口编号："+e.getCode()+",uri="+e.getUri()+",异常:"+e.getE().toString(), getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response){
        // The body is read once into result, which is declared outside the try so the catch can
        // include the raw reply in its report.
        String result = "";
        try{
            dismissLoading();
            result = response.getResponse().body().string();
            LogUtil.log("ExchangeCashFragment code===", response.getCode()+",result="+result);
            switch (response.getCode()){
                case 0://余额
                    Type balanceResultType = new TypeToken<CommonResultData<BalanceResult>>() {}.getType();
                    CommonResultData<BalanceResult> balanceResult = new Gson().fromJson(result, balanceResultType);
                    if (balanceResult.getStatus().getCode().equals("200")) {
                        ((ExchangeCash2Activity)getActivity()).noOp(balanceResult.getData().getInviter_award());

                        totalBalance = balanceResult.getData().getTotal_balance();
                        gold.setText(balanceResult.getData().getGold());
                        activityBalance.setText(balanceResult.getData().getActivity_balance());

                        redeemRanges.clear();
                        redeemRanges.addAll(balanceResult.getData().getRedeem_range());
                        // The reply must carry at least three ranges, and only the first three are
                        // shown. With fewer, an exception is thrown and reported by the catch
                        // below.
                        one.setText(balanceResult.getData().getRedeem_range().get(0).getStr());
                        two.setText(balanceResult.getData().getRedeem_range().get(1).getStr());
                        thirty.setText(balanceResult.getData().getRedeem_range().get(2).getStr());

                        rangeViews.clear();
                        rangeViews.add(one);
                        rangeViews.add(two);
                        rangeViews.add(thirty);
                        selectRedeemRange(-1);
                    } else if (balanceResult.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(getActivity(), balanceResult.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
                case 1://邀请奖励
                    Type inviterAwardResultType = new TypeToken<CommonResultData<String>>() {}.getType();
                    CommonResultData<String> inviterAwardResult = new Gson().fromJson(result, inviterAwardResultType);
                    // 200 and 536 keep the new choice and repaint. 536 also shows its data in the
                    // invite dialog.
                    if (inviterAwardResult.getStatus().getCode().equals("200")) {
                        selectRedeemRange(selectedIndex);
                    } else if (inviterAwardResult.getStatus().getCode().equals("536")) {
                        showInviteDialog(inviterAwardResult.getData());
                        selectRedeemRange(selectedIndex);
                    } else if (inviterAwardResult.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(getActivity(), inviterAwardResult.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        // Any other status reverts to the earlier choice and its amount; a
                        // previous index of -1 leaves selectedAmount unchanged.
                        selectedIndex = previousIndex;
                        if (selectedIndex >= 0) {
                            selectedAmount = redeemRanges.get(selectedIndex).getValue();
                        }

                        LogUtil.showToast(getActivity(), inviterAwardResult.getStatus().getMessage());
                    }
                    break;
                case 2://兑换现金
                    // Enabled before parsing, so the controls come back even if the body cannot be
                    // parsed.
                    exchangeCashBtn.setEnabled(true);
                    exchangeCashCV.setEnabled(true);
                    Type redeemCashResultType = new TypeToken<CommonResultData<Object>>() {}.getType();
                    CommonResultData<Object> redeemCashResult = new Gson().fromJson(result, redeemCashResultType);
                    if (redeemCashResult.getStatus().getCode().equals("200")) {
                        LogUtil.showToast(getActivity(), R.string.exchange_cash_success);
                        // On success the balance and ranges are requested again and the record
                        // list is opened.
                        loadBalance();
                        Intent successIntent = new Intent(getActivity(), ExchangeCashRecordActivity.class);
                        startActivity(successIntent);
                    } else if (redeemCashResult.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(getActivity(), redeemCashResult.getStatus().getMessage());
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else {
                        LogUtil.showToast(getActivity(), redeemCashResult.getStatus().getMessage());
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            ExceptionLogger.reportException("ExchangeCashFragment onEvent 接口编号："+response.getCode()+",uri="+response.getUri()+",后台返回结果:"+result+",异常:"+e.toString(), getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The text inputs are emptied each time the fragment is shown again after being hidden.
        if (!hidden) {
            clearInputs();
        }
    }
}
