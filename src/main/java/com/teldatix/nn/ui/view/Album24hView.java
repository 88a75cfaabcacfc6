/*
 * A clickable banner that inflates view_album_24h and opens ReadAlbumDetailActivity for the fixed
 * album id held in ALBUM_ID_24H.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;

public class Album24hView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;

    /**
     * Sent as a String extra under "key_album_id", so the receiving activity has to read it as a
     * string.
     */
    private final static String ALBUM_ID_24H = "603";

    public Album24hView(Context context) {
        super(context);
        initViews();
    }

    public Album24hView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_album_24h, this);
        titleView = (TextView) findViewById(R.id.album_24h);
        // The whole view is the click target. Its own onClick is the listener, so both
        // constructors make it clickable.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // v is this view, so the activity is started from the context the view was created with.
        Intent intent = new Intent(v.getContext(), ReadAlbumDetailActivity.class);
        intent.putExtra("key_album_id", ALBUM_ID_24H);
        v.getContext().startActivity(intent);
    }
}
