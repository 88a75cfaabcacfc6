/*
 * Pull-to-refresh header whose visuals follow the PtrFrameLayout UI callbacks. While the user
 * pulls past the header's height, the wave view's progress follows the extra distance. When a
 * refresh begins, the wave fills and a circle starts spinning. When it completes, the circle stops
 * and hides. A reset shows the header again and puts the wave back to zero.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.android.common.widget.ProgressWaveView;
import com.teldatix.nn.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A refresh header that implements PtrUIHandler. A wave view shows progress, and a circle spins
 * from the start of a refresh until it completes.
 */
public class PtrRotateHeader extends FrameLayout implements PtrUIHandler {
    private ProgressWaveView waveView;

    private ImageView rotateView;

    private ImageView logoView;

    private Animation rotateAnimation;


    public PtrRotateHeader(Context context) {
        super(context);
        initViews();
    }

    public PtrRotateHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ptr_header, this);
        waveView = (ProgressWaveView) findViewById(R.id.wave_view);
        rotateView = (ImageView) findViewById(R.id.circle_rotate);
        logoView = (ImageView) findViewById(R.id.logo);
        // A linear interpolator gives the circle a constant speed instead of the default easing at
        // the start and end of each turn.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_circle);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Shows the header again and puts the circle and wave back to their idle state before the
        // next pull.
        this.setVisibility(VISIBLE);
        rotateView.setVisibility(INVISIBLE);
        rotateView.clearAnimation();
        waveView.setProgress(0);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // The wave is filled whatever the pull distance was, and stays full until the next reset.
        waveView.setProgress(100);
        rotateView.setVisibility(VISIBLE);
        rotateView.startAnimation(rotateAnimation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Only the circle is stopped and hidden. The wave keeps its value until onUIReset sets it
        // back to 0.
        rotateView.clearAnimation();
        rotateView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        float scale = Math.min(1, ptrIndicator.getCurrentPercent());
        // Only updated before a refresh starts. Position changes while refreshing or returning
        // leave the wave alone.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Positive only once the pull passes the header's full height. A shorter pull leaves
            // the wave at its reset value of 0.
            float offset = ptrIndicator.getCurrentPosY() - ptrIndicator.getHeaderHeight();
            if (offset > 0) {
                // The excess over the header height as a fraction of it: an excess of half the
                // height gives 50. The int cast truncates.
                float realProgress = offset / ptrIndicator.getHeaderHeight();
                // The value passed on is not clamped here: a pull of 2.5 header heights gives an
                // excess of 1.5 heights and a progress of 150.
                waveView.setProgress((int) (realProgress * 100));
            }
        }
    }

    /**
     * Gives callers direct access to the wave view that this header otherwise drives itself.
     */
    public ProgressWaveView getWaveView() {
        return waveView;
    }
}
