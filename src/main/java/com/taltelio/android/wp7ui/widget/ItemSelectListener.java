/*
 * Callback interface with one method reporting a selected item's index.
 */
package com.taltelio.android.wp7ui.widget;

public interface ItemSelectListener {
    public void onItemSelected(int index);
}
