/*
 * Feeds a ViewPager a fixed list of fragments and builds matching custom tab views from a parallel
 * list of categories. getItem and getTabView use the same position, so both lists must line up in
 * order and the category list must be at least as long as the fragment list. FragmentPagerAdapter
 * keeps created fragments in the FragmentManager.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.lite2019.Model.NewsCategory;
import com.braratia.lite2019.R;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<NewsCategory> categories;
    private List<Fragment> fragments;
    private Context context;

    public TabPagerAdapter(FragmentManager fm, ArrayList<NewsCategory> categories, List<Fragment> fragments, Context context) {
        super(fm);
        this.categories = categories;
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment from the list rather than creating one, so each position always
        // maps to the same instance.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the view is returned unattached for the caller to place.
        View v = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView tv = v.findViewById(R.id.Content);
        tv.setText(categories.get(position).getName());
        ImageView iv = v.findViewById(R.id.ContentIcon);
        // Only exactly "1" shows the hot icon; a null value or any other string hides it, and
        // putting the literal first makes a null safe.
        if ("1".equals(categories.get(position).getIs_hot())) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        return v;
    }
}
