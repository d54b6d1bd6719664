// Stand-in for Facebook Account Kit (not served here): a plain sign-in screen built in code. It takes a
// phone number; OK signs it in and hands back an AccountKitLoginResult under RESULT_KEY (an error for a
// number that is not 6 to 15 digits), Cancel or Back hands back a cancelled result.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

public class AccountKitActivity extends Activity {
    /**
     * The configuration passed under this key is never read here, while Account Kit reads it to
     * choose how the user signs in.
     */
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        TOKEN
    }

    private EditText number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hand(RESULT_CANCELED, new AccountKitLoginResult(null, null, true));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("Enter your phone number");
        layout.addView(title);
        number = new EditText(this);
        number.setId(android.R.id.edit);
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        number.setHint("+62 812 3456 7890");
        layout.addView(number);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("OK");
        ok.setOnClickListener(v -> signIn());
        layout.addView(ok);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finish());
        layout.addView(cancel);
        setContentView(layout);
    }

    private void signIn() {
        PhoneNumber phoneNumber = new PhoneNumber(number.getText().toString());
        if (phoneNumber.toString().matches("\\+?\\d{6,15}")) {
            // The number is signed in at once, without the SMS confirmation code that Account Kit
            // sends and checks.
            hand(RESULT_OK, AccountKit.logIn(phoneNumber));
        } else {
            hand(RESULT_OK, new AccountKitLoginResult(null, new AccountKitError(AccountKitError.Type.ARGUMENT_ERROR), false));
        }
        finish();
    }

    private void hand(int resultCode, AccountKitLoginResult result) {
        setResult(resultCode, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
    }
}
