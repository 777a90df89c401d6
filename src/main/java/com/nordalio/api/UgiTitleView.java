/*
 * Title bar inflated from a layout, holding a text label and a status image view. The label shows
 * the set title, or the app's label when the title is null. setOnDark passes the flag on to the
 * status view and switches the text between white and black.
 */
package com.nordalio.api;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UgiTitleView extends LinearLayout {
    private boolean onDark = false;
    public boolean getOnDark() { return onDark; }
    public void setOnDark(boolean what) {
        onDark = what;
        // Needs the inflated layout from the constructor; a missing view id would throw here.
        UgiStatusImageView imgView = (UgiStatusImageView) findViewById(R.id.title_bar_status_view);
        imgView.setOnDark(what);
        ((TextView) findViewById(R.id.title_bar_name)).setTextColor(what ? Color.WHITE : Color.BLACK);
    }
    private String theTitle = null;
    public String getTheTitle() { return theTitle; }
    /**
     * A null title shows appName, so clearing the title restores the app label.
     */
    private void setTheTitleLow(String what) {
        theTitle = what;
        ((TextView) findViewById(R.id.title_bar_name)).setText(what==null ? appName : what);
    }
    public void setTheTitle(String what) {
        setTheTitleLow(what);
        // Requests a new layout so the bar is remeasured for the new text length.
        invalidate();
        requestLayout();
    }
    private String appName;
    public UgiTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ugi_tltle_view, this, true);
        // In edit mode appName stays null and the label keeps its text from the layout.
        if ( !isInEditMode() ) {
            appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            setTheTitleLow(null);
        }
    }
}
