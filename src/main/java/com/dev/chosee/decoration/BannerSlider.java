/*
 * A ViewPager with no added behaviour; the two constructors allow creation in code and inflation
 * from XML.
 */
package com.dev.chosee.decoration;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The home banner slider (a ViewPager).
 */
public class BannerSlider extends ViewPager {

    public BannerSlider(Context context) {
        super(context);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
