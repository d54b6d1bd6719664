/*
 * Shows the user's balance and three redeem amounts, collects bank details and submits a cash
 * redemption request. On view creation it registers itself on a private EventBus, reads the cached
 * login and posts a balance request. Replies come back on the main thread as CommonResponse or
 * CommonError events, and the response handler switches on the request number passed to
 * AccessRequest: 0 for balance, 2 for redemption. The balance reply fills the text views, the
 * range list and the range views, which highlightRange then wires for tapping. Submission checks
 * the inputs, the chosen range and the balance before posting, and disables both submit controls
 * until a reply or an error arrives.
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
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.DialogHelper;
import com.braratia.lite2019.Controller.ExceptionLogger;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.Base64Utils;
import com.braratia.lite2019.Model.BalanceResult;
import com.braratia.lite2019.Model.CommonError;
import com.braratia.lite2019.Model.CommonResponse;
import com.braratia.lite2019.Model.CommonResultData;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.Model.Login;
import com.braratia.lite2019.Model.RedeemRange;
import com.braratia.lite2019.R;
import com.braratia.lite2019.View.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be hosted by ExchangeCash2Activity, because the balance reply casts getActivity() to it.
 */
public class ExchangeRecordFragment extends Fragment {


    private View rootView;

    /**
     * Created on first use by showLoading and reused afterwards.
     */
    private AlertDialog loadingDialog;
    /**
     * A private bus instance rather than the default one, so only requests given this bus reach
     * the handlers below; it is registered from onCreateView until onDestroy.
     */
    private EventBus eventBus;

    /**
     * The three range views, filled in this order from entries 0, 1 and 2 of the balance reply's
     * range list.
     */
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
    /**
     * The card and the button both submit, and they are disabled together while a redemption is
     * pending.
     */
    @BindView(R.id.ExchangeCashCV)
    CardView exchangeCashCV;
    @BindView(R.id.ChangeBalance)
    TextView changeBalance;
    @BindView(R.id.Gold)
    TextView gold;

    @BindView(R.id.ExchangeCashBtn)
    Button exchangeCashBtn;

    /**
     * Replaced on every loadLoginInfo call.
     */
    private SharedPrefsStore loginCache;

    /**
     * Null when no login JSON is cached; requests then send an empty token.
     */
    private Login login;

    /**
     * Balance text from the last successful balance reply, parsed as a double in submitExchange;
     * it is null until that first reply.
     */
    private String totalBalance;

    /**
     * Holds the views in the same order as redeemRanges, so a view's position is also its index
     * into that list.
     */
    private ArrayList<TextView> rangeViews=new ArrayList<>();


    /**
     * Stays "0" until a range is tapped; submitExchange asks for a range while nothing is chosen.
     */
    private String selectedAmount="0";
    /**
     * -1 means no range has been tapped.
     */
    private int selectedIndex=-1;
    /**
     * Index held before the latest tap; it is restored when a reply tagged 1 carries a code other
     * than 200, 536 or 401.
     */
    private int previousIndex=-1;
    /**
     * Repaints every range view, filling the one at index and outlining the rest, and installs a
     * click listener on each view tagged with its position. Passing -1 matches no view, so all are
     * outlined and selectedAmount is left unchanged. Example: tapping the second view reads tag 1,
     * saves the old selectedIndex (say -1) in previousIndex, sets selectedIndex to 1, takes
     * redeemRanges[1]'s value as the amount and repaints with view 1 filled.
     */
    private void highlightRange(int index){
        for (int i = 0; i <rangeViews.size() ; i++) {

            if(index==i){
                rangeViews.get(i).setBackgroundResource(R.drawable.yellow_fill_rectangle);
                rangeViews.get(i).setTextColor(getResources().getColor(R.color.white));
                selectedAmount=redeemRanges.get(i).getValue();
            }else{
                rangeViews.get(i).setBackgroundResource(R.drawable.yellow_border_rectangle);
                rangeViews.get(i).setTextColor(getResources().getColor(R.color.yellow));
            }
            // The listener reads this tag back as an int, so it must be set before any tap.
            rangeViews.get(i).setTag(i);
            rangeViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    previousIndex=selectedIndex;
                    selectedIndex=tag;
                    selectedAmount=redeemRanges.get(selectedIndex).getValue();
                    highlightRange(selectedIndex);


                }
            });

        }

    }

    /**
     * Redeem options from the last balance reply; their indices line up with rangeViews.
     */
    private ArrayList<RedeemRange> redeemRanges=new ArrayList<>();

    /**
     * Shows the dialog_share_friend layout with data inserted into the exchange_cash5 string,
     * sized to 80% of the screen width (864 px on a 1080 px screen). Invite opens
     * AddValueActivity, and OK only closes the dialog.
     */
    private void showInviteDialog(String data) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_share_friend, null);
        TextView tvHotlineText = dialogView.findViewById(R.id.tv_hotline_text);
        tvHotlineText.setText(String.format(getResources().getString(R.string.exchange_cash5),data));

        final Dialog dialog = DialogHelper.showDialog(getActivity(), dialogView, true);
        dialog.show();
        Window win = dialog.getWindow();
        WindowManager.LayoutParams wlp = win.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        wlp.width = (int) (0.8 * dm.widthPixels);
        win.setAttributes(wlp);

        dialogView.findViewById(R.id.Invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The invite link is built from the cached ParamsConfig JSON as the base URL plus
                // the Base64-decoded wi value. When wi is blank, tapping Invite only closes the
                // dialog.
                SharedPrefsStore paramsConfig = new SharedPrefsStore(getActivity(), "ParamsConfig");
                Gson gson = new Gson();
                Config config = gson.fromJson(paramsConfig.getContent(), Config.class);

                if (!CommonUtil.isBlank(config.getWi())) {
                    String url = CommonUtil.getBaseUrl(getActivity())
                            + Base64Utils.decodeBase64(config.getWi(), getActivity());

               Intent intent = new Intent(getActivity(), AddValueActivity.class);
               intent.putExtra("Url", url);
               startActivity(intent);
                }




            }
        });


        dialogView.findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * Re-reads the cached login on every call, so submitExchange picks up a token stored after the
     * view was created. Gson returns null for empty or missing content, which leaves login null.
     */
    private void loadLoginInfo() {
        loginCache = new SharedPrefsStore(getActivity(), "LoginInfo");
        Gson gson = new Gson();
        String content = loginCache.getContent();
        login = gson.fromJson(content, Login.class);

    }


    /**
     * Clears only the text fields; the spinner and the chosen range keep their state.
     */
    private void clearInputs(){
        name.setText("");
        bankNo.setText("");
        phone.setText("");
    }
    /**
     * Posts the balance request tagged 0. The loading dialog is shown first and hidden by either
     * reply handler. The token goes into the form and is also passed as a separate argument to
     * doPostForm.
     */
    private void requestBalance() {
        String uri = CommonUtil.getBaseUrl(getActivity()) + "/api/balance/calculate";

        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }
        params.put("token", token);

        showLoading();
        AccessRequest.doPostForm(getActivity(), uri, params, token, 0, eventBus);
    }


    /**
     * Checks card number, bank, receiver name, phone, chosen range and balance in that order, and
     * stops with a toast at the first failure; only when every check passes is the redemption
     * posted, tagged 2.
     */
    private void submitExchange(){
        loadLoginInfo();

        String bankNoStr=bankNo.getText().toString();
        String bankNameStr=bankName.getSelectedItem().toString();
        String nameStr=name.getText().toString();
        String phoneStr=phone.getText().toString();

        if (CommonUtil.isBlank(bankNoStr)) {
            LogUtil.showToast(getActivity(), R.string.no_bank_code);
            return;
        }

        if (CommonUtil.isBlank(bankNameStr)) {
            LogUtil.showToast(getActivity(), R.string.no_bank_name);
            return;
        }

        if (CommonUtil.isBlank(nameStr)) {
            LogUtil.showToast(getActivity(), R.string.no_reciever_name);
            return;
        }

        if (CommonUtil.isBlank(phoneStr)) {
            LogUtil.showToast(getActivity(), R.string.no_phone);
            return;
        }

        // No range chosen yet; the ranges and the balance come in the same reply.
        if (selectedIndex < 0) {
            LogUtil.showToast(getActivity(), R.string.redeem_amount_label);
            return;
        }

        // Both strings are parsed as doubles: with totalBalance "50" and selectedAmount "100", 50
        // < 100, so the toast shows the amount and unit and nothing is sent.
        if(Double.parseDouble(totalBalance)<Double.parseDouble(selectedAmount)){
            LogUtil.showToast(getActivity(), getResources().getString(R.string.no_balance)+" "+selectedAmount+" "+getResources().getString(R.string.unit));
            return;
        }


        String url=CommonUtil.getBaseUrl(getActivity())+"/api/redeem";

        Map<String, String> params = new HashMap<>();
        String token = "";
        if (login != null) {
            token = login.getToken();
        }

        params.put("token", token);
        params.put("amount", selectedAmount+"");
        params.put("bank", bankNameStr);
        params.put("card_no", bankNoStr);
        params.put("name", nameStr);
        params.put("mobile", phoneStr);

        // type is always sent as "1" from this form.
        params.put("type", 1+"");

        AccessRequest.doPostForm(getActivity(), url, params, token, 2, eventBus);
        showLoading();
        // The controls stay disabled until the reply tagged 2 or a CommonError re-enables them, so
        // a second tap cannot send a duplicate request.
        exchangeCashBtn.setEnabled(false);
        exchangeCashCV.setEnabled(false);
    }


    /**
     * Builds the dialog once and reuses it. Back can dismiss it but a touch outside cannot, and
     * show is skipped when it is already visible.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.layout.dialog_loading, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * The card and the button share one submit path; CashRecord opens the redemption history.
     */
    @OnClick({R.id.ExchangeCashCV,R.id.ExchangeCashBtn,R.id.CashRecord})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ExchangeCashCV:
            case R.id.ExchangeCashBtn:
                submitExchange();
                break;
            case R.id.CashRecord:
                startActivity(new Intent(this.getActivity(), ExchangeCashRecordActivity.class));
                break;
        }
    }


    /**
     * Views are bound before the bus is registered and before requestBalance runs, so the balance
     * reply finds both a subscriber and bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exchange_record, container, false);
        ButterKnife.bind(this, rootView);

        eventBus = new EventBus();
        eventBus.register(this);

        loadLoginInfo();

        requestBalance();

        // Hides the soft keyboard when the spinner is touched; returning false lets the spinner
        // still handle the touch and open.
        bankName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                CommonUtil.hideKeyboard(getActivity());

                return false;
            }
        });

        return rootView;
    }

    /**
     * Unregisters from the private bus that onCreateView registered on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }


    /**
     * Every failed request ends here: the loading dialog is closed, both submit controls are
     * re-enabled, and the request number, URI and exception are reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonError<Exception> error) {
       hideLoading();
        exchangeCashBtn.setEnabled(true);
        exchangeCashCV.setEnabled(true);

        //异常回报，服务器地址，异常内容
        ExceptionLogger.reportException("ExchangeRecordFragment onEvent CommonError " + "接口编号：" + error.getCode() + ",uri=" + error.getUri() + ",异常:" + error.getE().toString(), getActivity());
    }


    /**
     * Reads the body once as a string, then parses it by request number into CommonResultData with
     * the matching data type. A 401 status in any branch shows the message, finishes all
     * activities and posts a Login on the default bus. Any exception, including a failed parse, is
     * caught and reported with the raw body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonResponse<Response> response) {
        String result = "";
        try {
            hideLoading();


            // An OkHttp body can be read only once, so the text is kept in result for the report
            // in the catch block.
            result = response.getResponse().body().string();
            LogUtil.log("ExchangeCashFragment code===", response.getCode() + ",result=" + result);

            CommonResultData resultData;
            switch (response.getCode()) {
                case 0:
                    resultData = new Gson().fromJson(result, new TypeToken<CommonResultData<BalanceResult>>() {
                    }.getType());
                    if (resultData.getStatus().getCode().equals("200")) {
                        ((ExchangeCash2Activity)getActivity()).noOp(((BalanceResult)resultData.getData()).getInviter_award());
                        totalBalance=((BalanceResult)resultData.getData()).getTotal_balance();
                        gold.setText(((BalanceResult)resultData.getData()).getGold());
                        changeBalance.setText(((BalanceResult)resultData.getData()).getChange_balance());
                        // The list is replaced rather than appended to, so repeated balance
                        // replies do not make it grow.
                        redeemRanges.clear();
                        redeemRanges.addAll(((BalanceResult)resultData.getData()).getRedeem_range());


                        // Only the first three entries are shown; a list with fewer than three
                        // throws here and is reported by the catch block.
                        one.setText(((BalanceResult)resultData.getData()).getRedeem_range().get(0).getStr());
                        two.setText(((BalanceResult)resultData.getData()).getRedeem_range().get(1).getStr());
                        thirty.setText(((BalanceResult)resultData.getData()).getRedeem_range().get(2).getStr());

                        rangeViews.clear();
                        rangeViews.add(one);
                        rangeViews.add(two);
                        rangeViews.add(thirty);

                        // Installs listeners on the three views and outlines all of them.
                        highlightRange(-1);


                    } else if (resultData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(getActivity(), resultData.getStatus().getMessage());
                        //结束所有页面，跳转到登录页面
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }
                    break;
                // In a reply tagged 1, codes 200 and 536 keep the current choice and repaint it.
                // Any other code except 401 sets selectedIndex back to previousIndex, restores
                // that range's amount when the index is 0 or more, and shows the message.
                case 1:
                    resultData = new Gson().fromJson(result, new TypeToken<CommonResultData<String>>() {
                    }.getType());
                    if (resultData.getStatus().getCode().equals("200")) {
                       highlightRange(selectedIndex);

                    } else if (resultData.getStatus().getCode().equals("536")) {

                        showInviteDialog((String) resultData.getData());
                        highlightRange(selectedIndex);

                    } else if (resultData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(getActivity(), resultData.getStatus().getMessage());
                        //结束所有页面，跳转到登录页面
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    }else{
                        selectedIndex=previousIndex;
                        if(selectedIndex>=0) selectedAmount=redeemRanges.get(selectedIndex).getValue();
                        LogUtil.showToast(getActivity(), resultData.getStatus().getMessage());
                    }

                    break;
                // The controls are re-enabled before parsing, so they come back even if parsing
                // throws.
                case 2:
                    //提交
                    exchangeCashBtn.setEnabled(true);
                    exchangeCashCV.setEnabled(true);
                    resultData = new Gson().fromJson(result, new TypeToken<CommonResultData<Object>>() {
                    }.getType());
                    // On success the balance is requested again, so the shown figures include the
                    // redemption, and the history screen opens.
                    if (resultData.getStatus().getCode().equals("200")) {
                        LogUtil.showToast(getActivity(), R.string.exchange_cash_success);
                        requestBalance();
                        //跳到兑换历史
                        startActivity(new Intent(this.getActivity(), ExchangeCashRecordActivity.class));

                    } else if (resultData.getStatus().getCode().equals("401")) {
                        LogUtil.showToast(getActivity(), resultData.getStatus().getMessage());
                        //结束所有页面，跳转到登录页面
                        ClientApplication.finishActivities();
                        EventBus.getDefault().post(new Login());
                    } else if (resultData.getStatus().getCode().equals("536")) {
                        //弹出邀请好友窗口
                       showInviteDialog(resultData.getData().toString());
                        highlightRange(selectedIndex);

                    } else {

                        LogUtil.showToast(getActivity(), resultData.getStatus().getMessage());
                    }
                    break;



            }

        } catch (Exception ex) {
            ex.printStackTrace();

            //异常回报，服务器地址，返回状态，返回结果，异常内容
            ExceptionLogger.reportException("ExchangeRecordFragment onEvent " + "接口编号：" + response.getCode() + ",uri=" + response.getUri() + ",后台返回结果:" + result + ",异常:" + ex.toString(), getActivity());

        }
    }

    /**
     * Each time the fragment is shown again after being hidden, the text inputs are emptied; the
     * range choice and the balance are kept.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
           clearInputs();
        }
    }
}
