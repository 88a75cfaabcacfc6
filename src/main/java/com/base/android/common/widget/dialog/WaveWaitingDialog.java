/*
 * Waiting dialog with a message, a wave view and a spinning image. The constructor inflates the
 * layout, looks up the views and loads the rotation animation once. Each show restarts the spin,
 * and setMessage can change the text at any time after construction.
 */
package com.base.android.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.AppResourceIds;

import com.base.android.common.widget.ProgressWaveView;

public class WaveWaitingDialog extends Dialog {


    private TextView waitingText;
    private ProgressWaveView waveView;
    private ImageView rotateView;
    private Animation rotateAnimation;

    public WaveWaitingDialog(Context context) {
        super(context, AppResourceIds.Style.UIDefaultWaitingProgressDialog);
        setContentView(AppResourceIds.Layout2.ui_default_waiting_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        // These lookups depend on setContentView above, because findViewById returns null before
        // content is set.
        waitingText = (TextView) findViewById(AppResourceIds.Id.waiting_text);
        waveView = (ProgressWaveView) findViewById(AppResourceIds.Id.wait_wave_view);
        rotateView = (ImageView) findViewById(AppResourceIds.Id.wait_circle_rotate);

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), AppResourceIds.Anim.rotate_circle);
        // A linear interpolator keeps the rotation speed constant instead of easing in and out.
        rotateAnimation.setInterpolator(new LinearInterpolator());

        waveView.setProgress(100);
    }

    public void setMessage(String message) {
        waitingText.setText(message);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setMessage(int id) {
        waitingText.setText(id);
    }

    @Override
    public void show() {
        super.show();
        // Clearing first makes a repeated show restart the rotation from the beginning instead of
        // leaving an earlier run attached.
        rotateView.clearAnimation();
        rotateView.startAnimation(rotateAnimation);

    }
}
