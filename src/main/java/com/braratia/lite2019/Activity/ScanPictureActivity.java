/*
 * Shows pictures full-screen. With Type 0 or 1 it loads the "Url" extra into a single image, and a
 * tap closes the screen. With Type 3 it parses the "Images" extra as a JSON list of PictureResult,
 * takes each entry's big-image URL, and pages through them in a ViewPager, one
 * PictureSlideFragment per page, starting at "Index". Any other Type sets neither branch up and
 * shows the layout as inflated.
 */
package com.braratia.lite2019.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.lite2019.Controller.ClientApplication;
import com.braratia.lite2019.Controller.LogUtil;
import com.braratia.lite2019.Fragment.PictureSlideFragment;
import com.braratia.lite2019.Model.PictureResult;
import com.braratia.lite2019.R;

import java.util.ArrayList;

/**
 * 图片详情
 */
public class ScanPictureActivity extends FragmentActivity {
    @BindView(R.id.Pic)
    ImageView pic;
    @BindView(R.id.MyViewPager)
    ViewPager myViewPager;

    private String imageUrl;
    /**
     * Defaults to 0, the single-image case, when the intent carries no Type.
     */
    private int type = 0;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scan_picture);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.translateColor), true);
        ClientApplication.addActivity(this);
        ButterKnife.bind(this);

        imageUrl = this.getIntent().getStringExtra("Url");
        type = this.getIntent().getIntExtra("Type", 0);
        // Types 0 and 1 run identical code.
        if (type == 0) {
            pic.setVisibility(View.VISIBLE);
            myViewPager.setVisibility(View.GONE);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScanPictureActivity.this.finish();
                }
            });
            // Glide keeps the image out of the disk cache but may use its memory cache; it shows
            // the artboard placeholder until the load finishes, with no fade-in.
            Glide.with(ScanPictureActivity.this).load(imageUrl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(pic);
        } else if (type == 1) {
            pic.setVisibility(View.VISIBLE);
            myViewPager.setVisibility(View.GONE);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScanPictureActivity.this.finish();
                }
            });
            Glide.with(ScanPictureActivity.this).load(imageUrl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.artboard).dontAnimate().into(pic);
        } else if (type == 3) {
            pic.setVisibility(View.GONE);
            myViewPager.setVisibility(View.VISIBLE);
            String images = this.getIntent().getStringExtra("Images");
            // Type 3 needs "Images" to hold a JSON array; without it Gson yields null and the loop
            // below throws.
            ArrayList<PictureResult> pictureResults = new Gson().fromJson(images, new TypeToken<ArrayList<PictureResult>>() {
            }.getType());
            // The starting page; it defaults to 0, the first image.
            index = this.getIntent().getIntExtra("Index", 0);
            ArrayList<String> tempImageUrls = new ArrayList<>();
            for (int i = 0; i < pictureResults.size(); i++) {
                tempImageUrls.add(pictureResults.get(i).getBig());
            }
            myViewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), tempImageUrls));
            myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                }
            });
            // ViewPager clamps an out-of-range index, so with 3 images an Index of 5 opens the
            // last page, position 2.
            myViewPager.setCurrentItem(index, true);
        }
        // For Type 3 imageUrl is whatever "Url" carried, possibly null, since only the Images list
        // is shown.
        LogUtil.log("ScanPicture imageUrl====", imageUrl);
    }

    /**
     * A state pager adapter removes fragments for pages far from view and recreates them through
     * getItem, so each call builds a fresh fragment for that URL.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            return PictureSlideFragment.newInstance(urls.get(position));
        }

        @Override
        public int getCount() {
            return urls.size();
        }

    }
}
