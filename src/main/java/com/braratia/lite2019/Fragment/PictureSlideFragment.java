/*
 * Shows one image, given by its URL, and finishes the host activity when the image is clicked.
 * newInstance stores the URL in the arguments bundle, and onCreateView inflates the layout and
 * reads the URL back. onActivityCreated then binds the view and starts the load, so it relies on
 * onCreateView having already set rootView and url.
 */
package com.braratia.lite2019.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.lite2019.R;

public class PictureSlideFragment extends Fragment {
    @BindView(R.id.PicIV)
    ImageView picIV;
    private View rootView;
    private String url;

    public static PictureSlideFragment newInstance(String url) {
        PictureSlideFragment fragment = new PictureSlideFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ButterKnife.bind(this, rootView);
        // Glide keeps the memory cache but writes nothing to disk, shows the placeholder until the
        // image arrives, and skips the fade-in animation.
        Glide.with(this)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(picIV);

        picIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        // Without arguments the URL is an empty string.
        url = getArguments() != null ? getArguments().getString("url") : "";
        return rootView;
    }
}
