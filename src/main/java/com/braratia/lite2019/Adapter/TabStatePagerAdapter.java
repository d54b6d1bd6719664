/*
 * Feeds a ViewPager a list of fragments and builds tab views from a parallel list of categories by
 * the same position. FragmentStatePagerAdapter saves and destroys fragments that leave the screen,
 * and getItemPosition makes every page count as new after a data change, so the fragments list can
 * be swapped or reordered. Both lists must stay aligned for tab labels to match pages.
 */
package com.braratia.lite2019.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.lite2019.Model.NewsCategory;
import com.braratia.lite2019.R;

import java.util.ArrayList;
import java.util.List;

public class TabStatePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<NewsCategory> categories;
    private List<Fragment> fragments;
    private Context context;

    public TabStatePagerAdapter(FragmentManager fm, ArrayList<NewsCategory> categories, List<Fragment> fragments, Context context) {
        super(fm);
        this.categories = categories;
        this.fragments = fragments;
        this.context = context;
    }

    // Always rebuild pages when the data set changes
    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE every existing page is removed on notifyDataSetChanged and requested
        // again from getItem.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public View getTabView(int position) {
        // Inflated without a parent so it can be attached wherever the caller sets it.
        View v = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView tv = v.findViewById(R.id.Content);
        tv.setText(categories.get(position).getName());
        ImageView iv = v.findViewById(R.id.ContentIcon);
        // Writing "1".equals(...) tolerates a null is_hot; anything but "1" hides the icon with
        // GONE, which also frees its space.
        if ("1".equals(categories.get(position).getIs_hot())) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        return v;
    }
}
