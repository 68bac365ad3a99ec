/*
 * newInstance stores the image URL in the arguments Bundle, which the framework keeps across
 * recreation. onCreateView builds a full-size, centre-cropped ImageView and, when a URL is
 * present, loads it with Picasso behind a loading placeholder.
 */
package com.dev.chosee.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dev.chosee.R;
import com.squareup.picasso.Picasso;

/**
 * One banner slider page: shows the image at the URL it was made with.
 */
public class FragmentSlider extends Fragment {

    private static final String ARG_PARAM1 = "params";

    /**
     * The framework recreates fragments through this no-argument constructor, so the URL must come
     * in through newInstance arguments.
     */
    public FragmentSlider() {
    }

    public static FragmentSlider newInstance(String params) {
        FragmentSlider fragment = new FragmentSlider();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView img = new ImageView(getActivity());
        img.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no arguments or no URL, the page is an empty ImageView.
        String url = getArguments() != null ? getArguments().getString(ARG_PARAM1) : null;
        if (url != null) {
            Picasso.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.ic_loading)
                    .into(img);
        }
        return img;
    }
}
