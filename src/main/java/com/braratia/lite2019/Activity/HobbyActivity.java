/*
 * Shows a checkable list of interests and returns the checked ones to the caller. onCreate fills
 * interests from the "Interests" JSON, attaches it to a multiple-choice ListView, and checks each
 * row whose name appears in "SelectInterests". onClick maps the list's checked positions back
 * through the same interests indices, so row i and interests.get(i) must stay in step. The Umeng
 * page and session calls are paired between onResume and onPause.
 */
package com.braratia.lite2019.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class:HobbyActivity
 * Descrip:兴趣爱好. Lists every interest from the "Interests" extra (JSON string array) with the
 * ones in "SelectInterests" ("a, b") checked. RightContent returns the checked ones as result 16
 * with "Content" (JSON string array); Back leaves without a result.
 */
public class HobbyActivity extends AppCompatActivity {
    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.RightContent)
    TextView rightContent;
    @BindView(R.id.DataList)
    ListView dataList;

    /**
     * Row i of dataList shows interests.get(i). The list is filled once in onCreate and read again
     * in onClick to turn checked positions into names.
     */
    private ArrayList<String> interests = new ArrayList<>();

    @OnClick({R.id.Back, R.id.RightContent})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.RightContent:
                ArrayList<String> selected = new ArrayList<>();
                // get(i) is false for a position that was never set. For example, with interests
                // ["Music","Travel","Chess"] and rows 0 and 2 checked, selected becomes
                // ["Music","Chess"] and "Content" is ["Music","Chess"] as JSON.
                SparseBooleanArray checked = dataList.getCheckedItemPositions();
                for (int i = 0; i < interests.size(); i++) {
                    if (checked.get(i)) {
                        selected.add(interests.get(i));
                    }
                }
                // The caller must test for result code 16. Back finishes without setResult, so the
                // caller then gets the Activity default of RESULT_CANCELED.
                setResult(16, new Intent().putExtra("Content", new Gson().toJson(selected)));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby);
        ClientApplication.addActivity(this);
        // Binding needs the layout set just above; before this call the view fields are null.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);

        title.setText(getResources().getString(R.string.hobby));
        rightContent.setText(getResources().getString(android.R.string.ok));

        // Gson returns null for a missing extra, so the check below leaves interests empty and the
        // list shows no rows.
        ArrayList<String> options = new Gson().fromJson(getIntent().getStringExtra("Interests"), new TypeToken<ArrayList<String>>() {
        }.getType());
        if (options != null) {
            interests.addAll(options);
        }
        String selectText = getIntent().getStringExtra("SelectInterests");
        // The split is on exactly ", ": "Music, Chess" gives ["Music","Chess"], but "Music,Chess"
        // stays one entry and matches no row. Matching in contains is exact and case-sensitive.
        List<String> selected = selectText == null ? new ArrayList<String>() : Arrays.asList(selectText.split(", "));

        // Multiple-choice mode has to be set before setItemChecked below, so that several rows can
        // stay checked at once.
        dataList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        dataList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, interests));
        for (int i = 0; i < interests.size(); i++) {
            // Every row is set explicitly, checked when its name is in selected and unchecked
            // otherwise.
            dataList.setItemChecked(i, selected.contains(interests.get(i)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HobbyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HobbyActivity");
        MobclickAgent.onResume(this);
    }
}
