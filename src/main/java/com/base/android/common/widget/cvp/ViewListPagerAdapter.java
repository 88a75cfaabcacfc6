/*
 * Pages a fixed list of views in a loop, mapping each pager position to a view by position modulo
 * the list size, so one view object serves many positions. It records the latest position each
 * view was attached for, so a late destroyItem for an older position does not remove a view that
 * is now shown for a newer one.
 */
package com.base.android.common.widget.cvp;

import android.view.View;
import android.view.ViewGroup;

import com.base.android.common.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewListPagerAdapter extends LoopPagerAdapter {
    private List<View> views;
    /**
     * Taken once from the list size, so views added to or removed from the list later are not
     * counted.
     */
    private int realCount;
    private final Map<View, Integer> attachedPositions = new HashMap<View, Integer>();

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
        this.realCount = views.size();
        Logger.debug("realCount:" + this.realCount);
    }

    @Override
    public int getRealCount() {
        return this.realCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug("destroyItem----" + position);
        // With 3 views, position 5 maps to index 5 % 3 = 2, the same view that position 2 uses.
        View view = this.views.get(position % getRealCount());
        // Skip the removal if the view has since been attached for another position.
        Integer attached = this.attachedPositions.get(view);
        if (attached == null || attached == position) {
            this.attachedPositions.remove(view);
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.views.get(position % getRealCount());
        // A view reused for a new position may still be in the container, and adding a view that
        // already has a parent throws, so it is removed first.
        if (view.getParent() != null) {
            container.removeView(view);
            Logger.debug("instantiateItem----getParent not null" + position);
        }
        container.addView(view);
        // Overwrites any older position for this view, which turns the pending destroyItem for
        // that older position into a no-op.
        this.attachedPositions.put(view, position);
        return view;
    }
}
