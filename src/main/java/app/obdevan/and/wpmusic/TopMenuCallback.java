package app.obdevan.and.wpmusic;

/*
*Callback for when the menu's target view is shown or hidden
*/
public interface TopMenuCallback {
    //Automatically called when targetview is hidden
    void onHidden();

    //Automatically called when targetview is shown
    void onShown();
}
