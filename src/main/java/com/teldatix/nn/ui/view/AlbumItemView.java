/*
 * RelativeLayout subclass with only the two standard constructors and no behaviour of its own.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AlbumItemView extends RelativeLayout {
    public AlbumItemView(Context context) {
        super(context);
    }

    public AlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
