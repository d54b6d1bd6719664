/*
 * Shows two tabs, a balance exchange page and an exchange record page, inside R.id.fragment_ui;
 * the title bar's right text opens the balance rules in LoanActivity. showTab is the only place
 * that changes tabs: it greys both labels and hides every fragment created so far. It then adds
 * the chosen fragment on its first visit, or shows the existing one. The starting tab comes from
 * the Index extra and defaults to 0. The activity writes no saved state and finishes on the back
 * key.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Fragment.ExchangeCashFragment;
import com.braratia.lite2019.Fragment.ExchangeRecordFragment;
import com.braratia.lite2019.R;

/**
 * 兑换余额
 */
public class ExchangeCash2Activity extends BaseActivity {
    /**
     * Both are fetched again in each showTab call; the transaction is good for one commit only.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Created lazily, so each stays null until its tab is first shown.
     */
    private Fragment cashFragment, recordFragment;
    /**
     * Holds only the starting tab from the intent; later taps do not update it.
     */
    private int selectedIndex = 0;

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.RightContent)
    TextView rightContent;
    @BindView(R.id.ExchangeCashTV)
    TextView exchangeCashTV;
    @BindView(R.id.ExchangeCashIcon)
    TextView exchangeCashIcon;
    @BindView(R.id.ExchangeRecordTV)
    TextView exchangeRecordTV;
    @BindView(R.id.ExchangeRecordIcon)
    TextView exchangeRecordIcon;

    /**
     * Greys both labels and hides both icons, so showTab can then highlight just one tab.
     */
    private void resetTabColors() {
        exchangeRecordTV.setTextColor(getResources().getColor(R.color.hint_color9));
        exchangeRecordIcon.setVisibility(View.GONE);
        exchangeCashTV.setTextColor(getResources().getColor(R.color.hint_color9));
        exchangeCashIcon.setVisibility(View.GONE);
    }

    /**
     * 设置显示的页面图标高亮、字体高亮和底部图标显示
     */
    private void showTab(int position) {
        resetTabColors();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding happens in the same transaction as the add or show, so only the chosen fragment
        // is visible after commit.
        hideFragments(fragmentTransaction);
        // Any position other than 0 or 1 leaves every fragment hidden and both tabs grey, e.g. an
        // Index extra of 2.
        switch (position) {
            case 0:
                exchangeCashTV.setTextColor(Color.BLACK);
                exchangeCashIcon.setVisibility(View.VISIBLE);
                if (cashFragment == null) {
                    cashFragment = new ExchangeCashFragment();
                    fragmentTransaction.add(R.id.fragment_ui, cashFragment);
                } else {
                    fragmentTransaction.show(cashFragment);
                }
                break;
            case 1:
                exchangeRecordTV.setTextColor(Color.BLACK);
                exchangeRecordIcon.setVisibility(View.VISIBLE);
                if (recordFragment == null) {
                    recordFragment = new ExchangeRecordFragment();
                    fragmentTransaction.add(R.id.fragment_ui, recordFragment);
                } else {
                    fragmentTransaction.show(recordFragment);
                }
                break;
        }
        // 加入返回栈并提交事务
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * 隐藏显示的页面
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (cashFragment != null) {
            fragmentTransaction.hide(cashFragment);
        }
        if (recordFragment != null) {
            fragmentTransaction.hide(recordFragment);
        }
    }

    /**
     * The WeekRank and MonthRank views select the same tabs as the ExchangeCashTV and
     * ExchangeRecordTV labels.
     */
    @OnClick({R.id.Back, R.id.RightContent, R.id.WeekRank, R.id.ExchangeCashTV, R.id.MonthRank, R.id.ExchangeRecordTV})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.RightContent:
                Intent intent = new Intent(ExchangeCash2Activity.this, LoanActivity.class);
                // LoanActivity receives the rule page address and title through its Url and Title
                // extras.
                intent.putExtra("Url", CommonUtil.getBaseUrl(ExchangeCash2Activity.this) + "/api/withdrawal/rule");
                intent.putExtra("Title", getResources().getString(R.string.balance_rule));
                startActivity(intent);
                break;
            case R.id.ExchangeCashTV:
            case R.id.WeekRank:
                showTab(0);
                break;
            case R.id.ExchangeRecordTV:
            case R.id.MonthRank:
                showTab(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_cash2);
        StatusBarCompat.setStatusBarColor(ExchangeCash2Activity.this, getResources().getColor(R.color.white), true);
        // From API 19 the navigation bar is hidden with sticky immersive mode, and the layout
        // extends behind the system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ClientApplication.addActivity(ExchangeCash2Activity.this);
        ButterKnife.bind(ExchangeCash2Activity.this);

        // Missing extra means tab 0.
        selectedIndex = getIntent().getIntExtra("Index", 0);
        showTab(selectedIndex);

        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.balance_rule));
        title.setText(getResources().getString(R.string.exchange));
    }

    public void noOp(String str) {

    }

    /**
     * 不保存Activity状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity before the event is passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
