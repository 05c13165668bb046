package com.taltelio.android.wp7ui.widget;

/**
 * onPageScrolled receives a horizontal offset; onPageSelected receives the index of the page that
 * was selected.
 */
public interface PageChangeListener {
    public void onPageScrolled(final int offsetX);
    public void onPageSelected(final int index);
}
