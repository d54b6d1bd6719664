/*
 * Shows a gold-award popup whose text and buttons depend on extras in the starting Intent.
 * onCreate reads "IsLogin", "Gold" and "Bonus", shows the invite button for a logged-in user or
 * the quit button otherwise, and puts the gold and bonus values into the two labels. onClick then
 * closes the popup, returns result 17, or, for a logged-in user, builds an invite page address
 * from the stored parameter config, opens it in AddValueActivity and closes. The click listeners
 * are attached by ButterKnife.bind in onCreate, so onClick only runs after that call.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.braratia.lite2019.Controller.Base64Utils;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.CommonUtil;
import com.braratia.lite2019.Controller.SharedPrefsStore;
import com.braratia.lite2019.Model.Config;
import com.braratia.lite2019.R;

public class ArticalGoldActivity extends FragmentActivity {
    @BindView(R.id.Award)
    TextView award;
    @BindView(R.id.InviteFriend)
    TextView inviteFriend;
    @BindView(R.id.Quit)
    TextView quit;

    /**
     * gold and bonus are used only as String.format arguments, so a missing extra shows up as the
     * text "null" in its label.
     */
    private String gold, bonus;
    private boolean loggedIn;

    @OnClick({R.id.CrossRlayout, R.id.Quit, R.id.InviteFriend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CrossRlayout:
                finish();
                break;
            case R.id.InviteFriend:
                // The invite action does nothing unless the popup was started with IsLogin true,
                // which is also the only case in which the button is visible.
                if (loggedIn) {
                    // The config is JSON stored under "ParamsConfig". The invite address is the
                    // base URL with the Base64-decoded wi value appended, and a blank wi leaves
                    // the popup open with nothing started.
                    SharedPrefsStore sharedPrefsStore = new SharedPrefsStore(this, "ParamsConfig");
                    String content = sharedPrefsStore.getContent();
                    Gson gson = new Gson();
                    Config config = gson.fromJson(content, Config.class);
                    if (!CommonUtil.isBlank(config.getWi())) {
                        String detailUrl;
                        detailUrl = CommonUtil.getBaseUrl(this) + Base64Utils.decodeBase64(config.getWi(), this);
                        Intent intent = new Intent(this, AddValueActivity.class);
                        intent.putExtra("Url", detailUrl);
                        startActivity(intent);
                        // The popup finishes right after starting the page, so going back from the
                        // page does not return to it.
                        finish();
                    }
                }
                break;
            case R.id.Quit:
                // Result code 17 lets the caller tell "quit" apart from the close area,
                // which finishes without setting a result.
                setResult(17);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_artical_gold);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
        ButterKnife.bind(this);

        // Registers this activity with ClientApplication, whose finishActivities is called
        // elsewhere in the document when a reply has status 401.
        ClientApplication.addActivity(this);

        // A missing IsLogin extra counts as not logged in.
        loggedIn = this.getIntent().getBooleanExtra("IsLogin", false);
        gold = this.getIntent().getStringExtra("Gold");
        bonus = this.getIntent().getStringExtra("Bonus");
        // Exactly one of the two buttons is visible at a time, chosen by the login flag.
        if (loggedIn) {
            quit.setVisibility(View.GONE);
            inviteFriend.setVisibility(View.VISIBLE);
        } else {
            inviteFriend.setVisibility(View.GONE);
            quit.setVisibility(View.VISIBLE);
        }
        // Each label template gets one string argument: gold for the award text, bonus for the
        // invite text.
        award.setText(String.format(getResources().getString(R.string.article_gold_tip3), gold));
        inviteFriend.setText(String.format(getResources().getString(R.string.article_gold_tip2), bonus));

    }
}
