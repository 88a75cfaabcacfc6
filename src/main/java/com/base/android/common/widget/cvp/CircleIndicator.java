/*
 * Draws a horizontal row of dots, one per page, and fills the dot of the selected page. A
 * CircleViewPager or a plain ViewPager is attached through a setter, which stores the page count
 * and registers this view as the page-change listener. onMeasure sizes the row from count, radius
 * and circlePadding, and onDraw places the dots at that spacing. onPageSelected turns each
 * position into a dot index and invalidates, so the next onDraw moves the filled dot.
 */
package com.base.android.common.widget.cvp;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.app.res.AppResourceIds;

/**
 * Covers the deprecated Resources.getColor(int) and ViewPager.setOnPageChangeListener calls below.
 */
@SuppressWarnings("deprecation")
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

	// Viewpager
	// 连接类
	private CircleViewPager circleViewPager;
	/**
	 * Whichever of the two pager setters runs last decides count.
	 */
	private ViewPager viewPager;
	// 第几页
	private int realCurrentItem;

	// 总页数
	private int count;

	/**
	 * pagePaint fills the unselected dots, strokePaint outlines them, and fillPaint paints the
	 * selected dot on top.
	 */
	private final Paint pagePaint = new Paint();
	private final Paint strokePaint = new Paint();
	private final Paint fillPaint = new Paint();;

	// 小圆点半径
	private float radius;
	// 小圆点之间间隔
	private float circlePadding;
	private int pageColor;
	private float strokeWidth;
	private int strokeColor;
	private int fillColor;

	public CircleIndicator(Context context) {
		super(context);
		Resources resources = getResources();
		// Without XML attributes every value comes straight from the resource defaults that
		// initAttributes falls back on.
		radius = resources.getDimension(AppResourceIds.Dimen.default_circle_indicator_radius);
		circlePadding = resources.getDimension(AppResourceIds.Dimen.default_circle_indicator_circle_padding);
		pageColor = resources.getColor(AppResourceIds.Color.default_circle_indicator_page_color);
		strokeWidth = resources.getDimension(AppResourceIds.Dimen.default_circle_indicator_stroke_width);
		strokeColor = resources.getColor(AppResourceIds.Color.default_circle_indecator_stroke_color);
		fillColor = resources.getColor(AppResourceIds.Color.default_circle_indicator_fill_color);

		// Must run after the fields are set, because the paints copy their current values.
		initPaints();
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
		initPaints();
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		Resources resources = getResources();

		float defaultRadius = resources.getDimension(AppResourceIds.Dimen.default_circle_indicator_radius);
		float defaultPadding = resources.getDimension(AppResourceIds.Dimen.default_circle_indicator_circle_padding);
		int defaultPageColor = resources.getColor(AppResourceIds.Color.default_circle_indicator_page_color);
		float defaultStrokeWidth = resources.getDimension(AppResourceIds.Dimen.default_circle_indicator_stroke_width);
		int defaultFillColor = resources.getColor(AppResourceIds.Color.default_circle_indicator_fill_color);
		int defaultStrokeColor = resources.getColor(AppResourceIds.Color.default_circle_indecator_stroke_color);

		// Attributes missing from the XML keep the matching default read above.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.SlidingTabStyleable.CircleViewPager);
		radius = typedArray.getDimension(AppResourceIds.SlidingTabStyleable.CircleViewPager_radius, defaultRadius);
		circlePadding = typedArray.getDimension(AppResourceIds.SlidingTabStyleable.CircleViewPager_circlePadding, defaultPadding);
		strokeWidth = typedArray.getDimension(AppResourceIds.SlidingTabStyleable.CircleViewPager_strokeWidth, defaultStrokeWidth);
		fillColor = typedArray.getColor(AppResourceIds.SlidingTabStyleable.CircleViewPager_fillColor, defaultFillColor);
		strokeColor = typedArray.getColor(AppResourceIds.SlidingTabStyleable.CircleViewPager_strokeColor, defaultStrokeColor);
		pageColor = typedArray.getColor(AppResourceIds.SlidingTabStyleable.CircleViewPager_pageColor, defaultPageColor);

		// The TypedArray has to be recycled after its last read.
		typedArray.recycle();
	}

	public CircleViewPager getCircleViewPager() {
		return circleViewPager;
	}

	public void setCircleViewPager(CircleViewPager circleViewPager) {
		this.circleViewPager = circleViewPager;
		// Takes the adapter's real count rather than the pager's item count, so there is one dot
		// per real page.
		this.count = circleViewPager.getCirclePageAdapter().getRealCount();
		if (this.circleViewPager != null) {
			// Replaces any listener previously set this way on that pager.
			this.circleViewPager.setOnPageChangeListener(this);
		}
		// Width depends on count, so the view is measured again.
		requestLayout();
	}

	public ViewPager getViewPage() {
		return viewPager;
	}

	public void setViewPage(ViewPager viewPager) {
		this.viewPager = viewPager;
		this.count = viewPager.getAdapter().getCount();
		if (viewPager != null) {
			this.viewPager.setOnPageChangeListener(this);
		}
	}

	private void initPaints() {
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);

		fillPaint.setStyle(Paint.Style.FILL);
		// pagePaint keeps the default FILL style, so unselected dots are solid discs in pageColor.
		pagePaint.setColor(pageColor);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
        	// 2倍的小圆点半径 + 小圆点的左右padding
            width = (int)(getPaddingLeft() + (2*radius*count) + circlePadding * (count - 1) + getPaddingRight()) + 1;
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // One dot diameter plus vertical padding, again plus 1 after truncation.
            height = (int) (getPaddingTop() + (2*radius) + getPaddingBottom()) + 1;
        }
        setMeasuredDimension(width, height);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float leftCircle = left+radius;
		float top = getPaddingTop();
		float topCircle = top+radius;
		for (int iLoop = 0; iLoop < count; iLoop++) {
			// Centers step by one diameter plus circlePadding; with radius 4 and circlePadding 6
			// they sit 4, 18 and 32 past the left padding.
			float rightCircle = leftCircle + (circlePadding*iLoop) + (2*radius*iLoop);
			// A zero stroke width skips the outline.
			if (strokePaint.getStrokeWidth() > 0) {
				canvas.drawCircle(rightCircle, topCircle, radius, strokePaint);
			}

			// A fully transparent pageColor skips the inner disc.
			if (pagePaint.getAlpha() > 0) {
				canvas.drawCircle(rightCircle, topCircle, radius, pagePaint);
			}
		}

		// Drawn after the loop so the selected dot covers the unselected one at the same center.
		float rightCircle = leftCircle+(circlePadding*realCurrentItem)+(2*radius*realCurrentItem);

		canvas.drawCircle(rightCircle, topCircle, radius, fillPaint);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions at or beyond count wrap to a dot index; with count 3, position 7 selects dot
		// 1.
		realCurrentItem = position % count;
		invalidate();
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * onMeasure and onDraw read radius directly on their next pass.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getCirclePadding() {
		return circlePadding;
	}

	public void setCirclePadding(float circlePadding) {
		this.circlePadding = circlePadding;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public int getCount() {
		return count;
	}

	/**
	 * count drives measuring, the draw loop and the modulus in onPageSelected.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getRealCurrentItem() {
		return realCurrentItem;
	}

	public void setRealCurrentItem(int realCurrentItem) {
		this.realCurrentItem = realCurrentItem;
	}
}
