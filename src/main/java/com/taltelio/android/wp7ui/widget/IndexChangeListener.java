/*
 * Callback interface with a single method reporting a newly chosen index.
 */
package com.taltelio.android.wp7ui.widget;

public interface IndexChangeListener {
    public void onIndexChanged(int newIndex);
}
