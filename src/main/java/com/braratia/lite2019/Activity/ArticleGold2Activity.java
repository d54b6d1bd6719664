/*
 * Shows a gold popup that closes itself after a number of seconds given by the "PopupTime" extra.
 * onCreate formats the "Gold" extra into the label, then starts a FinishCountDownTimer running
 * popupTime times 1000 ms with 1000 ms ticks. The timer's onFinish cancels it and finishes the
 * activity.
 */
package com.braratia.lite2019.Activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.R;

public class ArticleGold2Activity extends FragmentActivity {
    @BindView(R.id.GoldNum)
    TextView goldNum;

    private String gold, bonus;
    private boolean loggedIn;
    private int popupTime = 0;
    private FinishCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_article_gold2);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.translateColor), true);
        ButterKnife.bind(this);
        loggedIn = this.getIntent().getBooleanExtra("IsLogin", false);
        gold = this.getIntent().getStringExtra("Gold");
        bonus = this.getIntent().getStringExtra("Bonus");
        // A missing PopupTime extra counts as 0 seconds.
        popupTime = this.getIntent().getIntExtra("PopupTime", 0);
        goldNum.setText(String.format(getResources().getString(R.string.exchange_cash17), gold));
        // Seconds become milliseconds here; for example, PopupTime 3 gives 3000 ms, so the popup
        // closes about three seconds after it opens.
        countDownTimer = new FinishCountDownTimer(popupTime * 1000, 1000);
        countDownTimer.start();

    }

    // Closes the popup once the timer runs out
    class FinishCountDownTimer extends CountDownTimer {
        public FinishCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Uses the outer countDownTimer field, which onCreate assigns before calling start.
            countDownTimer.cancel();
            finish();
        }

        /**
         * Ticks do nothing; only the end of the countdown matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
