package com.taltelio.android.wp7ui.widget;

/**
 * Marker interface.
 */
public interface Marker {
    

}
