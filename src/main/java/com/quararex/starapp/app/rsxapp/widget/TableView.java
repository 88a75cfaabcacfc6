/*
 * Row view built from an inflated layout that holds a title, a left icon with a backing image and
 * a container around the icon; callers set the text, reach the icon and toggle the two
 * visibilities.
 */
package com.quararex.starapp.app.rsxapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;

public class TableView extends LinearLayout {

    private ImageView leftIcon;
    
    private ImageView leftIconBack;
    
    private TextView titleView;
    
    private ViewGroup leftIconLayout;

    public TableView(Context context) {
        super(context);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child lookups below depend on this inflation, and only this constructor does it, so
        // the setters work on views created with attributes.
        LayoutInflater.from(context).inflate(R.layout.layout_tableview, this);
        titleView = (TextView) findViewById(R.id.tv_left_text);
        leftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        leftIconBack = (ImageView) findViewById(R.id.iv_left_icon_back);
        leftIconLayout = (ViewGroup) findViewById(R.id.layout_left_icon);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    public ImageView getLeftIcon() {
        return leftIcon;
    }
    
    /**
     * Takes a View visibility constant such as View.GONE and applies it to the icon container.
     */
    public void setLeftIconLayoutVisibility(int visibility) {
        leftIconLayout.setVisibility(visibility);
    }
    
    public void setLeftIconBackVisibility(int visibility) {
        leftIconBack.setVisibility(visibility);
    }
}
