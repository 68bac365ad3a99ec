/*
 * Call setPageCount and then show. show rebuilds one dot per page with margins on each side,
 * registers itself on the slider and dims every dot except the current page's. Later page changes
 * reach onPageSelected, which updates the alphas again.
 */
package com.dev.chosee.decoration;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one dot per slider page into a LinearLayout and highlights the current page.
 */
public class SliderIndicator implements ViewPager.OnPageChangeListener {

    private static final float ALPHA_SELECTED = 1f;
    private static final float ALPHA_UNSELECTED = 0.4f;

    private Context mContext;
    private LinearLayout mContainer;
    private BannerSlider mSlider;
    private int mDrawable;
    private int mPageCount;

    public SliderIndicator(Context context, LinearLayout containerView, BannerSlider slider, int drawableRes) {
        mContext = context;
        mContainer = containerView;
        mSlider = slider;
        mDrawable = drawableRes;
    }

    /**
     * Takes effect only at the next show(); it redraws nothing by itself.
     */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public void show() {
        mContainer.removeAllViews();
        // Converts 4dp to pixels; at a density of 2.0 this gives 8 px on each side of every dot.
        int margin = (int) (4 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPageCount; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageResource(mDrawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            mContainer.addView(dot);
        }
        // Removing first keeps repeated show() calls from registering this listener twice.
        mSlider.removeOnPageChangeListener(this);
        mSlider.addOnPageChangeListener(this);
        setSelected(mSlider.getCurrentItem());
    }

    /**
     * A position with no dot, for example page 5 with 3 dots, leaves every dot dimmed at 0.4.
     */
    private void setSelected(int position) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setAlpha(i == position ? ALPHA_SELECTED : ALPHA_UNSELECTED);
        }
    }

    /**
     * Dots change only when a page settles as selected, not during the drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
