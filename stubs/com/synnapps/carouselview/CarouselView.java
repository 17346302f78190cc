// Stand-in for the CarouselView library: one ImageView per page, only the current page visible.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Pages never swipe or advance on their own; only setCurrentItem changes which single page is
 * visible, unlike the library's sliding carousel.
 */
public class CarouselView extends FrameLayout {
    private int pageCount;
    private int currentItem;
    private ImageListener imageListener;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int count) {
        pageCount = count;
        buildPages();
    }

    public void setImageListener(ImageListener listener) {
        imageListener = listener;
        buildPages();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        showCurrent();
    }

    private void buildPages() {
        removeAllViews();
        if (imageListener == null || pageCount <= 0) return;
        for (int i = 0; i < pageCount; i++) {
            ImageView page = new ImageView(getContext());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageListener.setImageForPosition(i, page);
        }
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentItem ? View.VISIBLE : View.GONE);
        }
    }
}
