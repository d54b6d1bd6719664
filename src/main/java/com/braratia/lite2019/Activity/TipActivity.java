/*
 * Shows a one-screen notice whose icon and message come from the launching intent's "Type" and
 * "Tip" extras, and closes itself when the Next button is pressed.
 */
package com.braratia.lite2019.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.R;

public class TipActivity extends FragmentActivity {
	@BindView(R.id.Icon)
	ImageView icon;
	@BindView(R.id.Tip)
	TextView tip;

	private String type;
	private String tipMessage;

	@OnClick({R.id.Next})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.Next:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the framework rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_tip);
		ClientApplication.addActivity(this);

		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.myTransparent), true);
		ButterKnife.bind(this);

		type = getIntent().getStringExtra("Type");
		tipMessage = getIntent().getStringExtra("Tip");

		// Only "0" and "1" pick an icon; any other value, including a missing extra, leaves
		// whatever background the layout gives the icon.
		if ("0".equals(type)) {
			icon.setBackgroundResource(R.mipmap.tip2);
		} else if ("1".equals(type)) {
			icon.setBackgroundResource(R.mipmap.tip1);
		}
		tip.setText(tipMessage);
	}
}
