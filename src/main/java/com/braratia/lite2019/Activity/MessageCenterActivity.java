/*
 * Shows a two-page message screen: a notice page and an announcement page in a ViewPager, with a
 * TabLayout whose custom tab views turn black and show an icon for the selected tab. onCreate sets
 * the layout, registers the activity with ClientApplication, styles the status bar, binds the
 * views with ButterKnife and then builds the pages, tabs and listeners in initViews. The intent
 * extra "Index" picks the starting tab. The page index recorded by the pager listener decides
 * which fragment's dialog the header's right-hand button opens.
 */
package com.braratia.lite2019.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.braratia.lite2019.Adapter.TabPagerAdapter;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Fragment.AnnouncementFragment;
import com.braratia.lite2019.Fragment.NoticeFragment;
import com.braratia.lite2019.Model.NewsCategory;
import com.braratia.lite2019.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends AppCompatActivity {

    @BindView(R.id.Title)
    TextView title;
    @BindView(R.id.RightContent)
    TextView rightContent;

    @BindView(R.id.channelTab)
    TabLayout channelTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Kept as fields so onClick can reach them; they are also pages 0 and 1 of fragments.
     */
    private NoticeFragment noticeFragment;
    private AnnouncementFragment announcementFragment;
    /**
     * Holds the tab titles, in the same order as fragments, so title i labels page i.
     */
    private ArrayList<NewsCategory> categories = new ArrayList<>();
    private List<Fragment> fragments;
    /**
     * Comes from the "Index" extra and must be 0 or 1, because getTabAt returns null for any other
     * index and the select call in initViews would then fail.
     */
    private int selectedTab = 0;
    /**
     * Only onPageSelected below writes this; selecting the Index tab at start runs it too.
     */
    private int selectedPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ClientApplication.addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        // Lets the layout extend under the status and navigation bars and keeps the navigation bar
        // hidden. The light-status-bar flag asks for dark status icons to suit the white bar
        // colour set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Must run before initViews, which reads the bound fields; without it they are still null
        // there.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        //右
        rightContent.setVisibility(View.VISIBLE);
        rightContent.setText(getResources().getString(R.string.message_center5));
        //抬头
        title.setText(getResources().getString(R.string.message_center1));

        // The order of fragments fixes the page indexes: 0 is the notice page and 1 the
        // announcement page. onClick relies on this order.
        fragments = new ArrayList<>();
        noticeFragment = new NoticeFragment();
        announcementFragment = new AnnouncementFragment();
        fragments.add(noticeFragment);
        fragments.add(announcementFragment);

        NewsCategory newsCategory1 = new NewsCategory();
        newsCategory1.setName(getResources().getString(R.string.message_center2));
        newsCategory1.setIs_hot("0");
        categories.add(newsCategory1);

        NewsCategory newsCategory2 = new NewsCategory();
        newsCategory2.setName(getResources().getString(R.string.message_center3));
        newsCategory2.setIs_hot("0");
        categories.add(newsCategory2);

        // The adapter pairs categories and fragments by index, so both lists must have the same
        // length and order.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), categories, fragments, MessageCenterActivity.this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }
        });

        // Creates one tab per adapter page, so the loop below covers two tabs. The custom views
        // are set after this call because it rebuilds the tab list from the adapter.
        channelTab.setupWithViewPager(viewPager);
        for (int i = 0; i < channelTab.getTabCount(); i++) {
            // Each custom tab view must hold a TextView with id Content and a view with id
            // ActivityBalanceIcon, because the listener and the code below use them.
            channelTab.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        // A selected or reselected tab gets black text and a visible icon. A tab that loses
        // selection gets the hint colour, and its icon is removed from the layout.
        channelTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.Content)).setTextColor(getResources().getColor(R.color.black));
                tab.getCustomView().findViewById(R.id.ActivityBalanceIcon).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.Content)).setTextColor(getResources().getColor(R.color.hint_color9));
                tab.getCustomView().findViewById(R.id.ActivityBalanceIcon).setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.Content)).setTextColor(getResources().getColor(R.color.black));
                tab.getCustomView().findViewById(R.id.ActivityBalanceIcon).setVisibility(View.VISIBLE);
            }
        });

        // Defaults to 0, the notice tab, when the extra is absent.
        selectedTab = getIntent().getIntExtra("Index", 0);
        channelTab.getTabAt(selectedTab).select();
        // Gives the starting tab the same selected styling that the listener's onTabSelected and
        // onTabReselected callbacks apply.
        View view = channelTab.getTabAt(selectedTab).getCustomView();
        ((TextView) view.findViewById(R.id.Content)).setTextColor(getResources().getColor(R.color.black));
        view.findViewById(R.id.ActivityBalanceIcon).setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.Back, R.id.RightContent})
    public void onClick(View view) {
        // Back closes the screen. RightContent acts on the page currently shown. On page 0 it
        // opens the notice fragment's delete dialog, and any other page opens the announcement
        // fragment's clear dialog. For example, after a swipe to page 1, selectedPage is 1 and
        // showClearDialog runs.
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.RightContent:
                LogUtil.log("MessageCenterActivity selectIndex=", "" + selectedPage);
                if (selectedPage == 0) {
                    noticeFragment.showDeleteDialog();
                } else {
                    announcementFragment.showClearDialog();
                }
                break;
        }
    }
}
