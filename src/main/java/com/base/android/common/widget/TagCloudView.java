/*
 * Shows a list of strings as clickable tag views, either wrapped over several rows or cut to one
 * row that can end with an end text and a right-hand arrow image. setTags inflates one view per
 * string and marks it with TAG_TEXT. onMeasure then measures the children and, in single-line
 * mode, adds the untagged extra views; it positions every child itself, so onLayout has nothing to
 * do. Styling comes from XML attributes read once in the constructor and is applied only when the
 * default tag layout is used. Clicks report the tag's index, or -1 for the end text.
 */
package com.base.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.AppResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 标签云View
 * <p>
 */
public class TagCloudView extends ViewGroup {

    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private static final int DEFAULT_TEXT_SIZE = 14;

    private static final int DEFAULT_BORDER = 6;

    private static final int DEFAULT_ITEM_BORDER_HORIZONTAL = 8;

    private static final int DEFAULT_ITEM_BORDER_VERTICAL = 5;

    private static final boolean DEFAULT_SINGLE_LINE = false;

    private static final boolean DEFAULT_CAN_TAG_CLICK = true;

    private static final boolean DEFAULT_SHOW_RIGHT_IMG = true;

    private static final String DEFAULT_END_TEXT = " … ";

    private static final boolean DEFAULT_SHOW_END_TEXT = true;

    /**
     * Set as the view tag on every tag view, so the layout code and the width sum can tell tags
     * apart from the untagged arrow and end text.
     */
    private static final int TAG_TEXT = 1;

    private static final String TAG = TagCloudView.class.getSimpleName();

    private static final int DEFAULT_BACKGROUND_RES = AppResourceIds.Drawable2.tag_background;

    private static final int DEFAULT_TAG_RES = AppResourceIds.Layout2.tcv_item_tag;

    private static final int DEFAULT_RIGHT_RES = AppResourceIds.Drawable2.tcv_arrow_right;

    private List<String> tags;

    private OnTagClickListener onTagClickListener;

    private LayoutInflater inflater;

    // 内容字体
    private float textSize;

    // 内容字体颜色
    private int textColor;

    // 内容背景资源
    private int backgroundRes;

    // 外边框
    private int border;

    // 内容项目水平边框
    private int itemBorderHorizontal;

    // 内容项目垂直边框
    private int itemBorderVertical;

    // 是否允许标签按钮点击
    private boolean canTagClick;

    // 右边图片资源id
    private int rightResId;

    // 是否允许锁定单行
    private boolean singleLine;

    // 是否显示右边图片(只在单行的情况下起作用)
    private boolean showRightImg;

    // 是否显示...(只在单行的情况下起作用)
    private boolean showEndText;

    // 末尾文本内容
    private String endText;

    // 标签按钮的样式资源
    private int tagResId;

    /**
     * Sizes taken from the last measure specs; single-line layout compares child positions against
     * viewWidth.
     */
    private int viewWidth;

    private int viewHeight;

    private ImageView rightImg = null;

    private int rightImgWidth;

    private int rightImgHeight;

    /**
     * The end text view and the arrow are rebuilt on every single-line measure pass; endTextView
     * and endTextWidth are cleared again by layoutSingleLine when all tags fit.
     */
    private TextView endTextView = null;

    private int endTextWidth = 0;

    private int endTextHeight = 0;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);

        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attrs, AppResourceIds.SlidingTabStyleable.TagCloudView, defStyleAttr, defStyleAttr);
        // The text size is read as a plain integer and later applied in sp, so 14 means 14sp; the
        // dimension defaults below are raw pixels.
        textSize = array.getInteger(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvTextSize, DEFAULT_TEXT_SIZE);
        textColor = array.getColor(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvTextColor, DEFAULT_TEXT_COLOR);
        backgroundRes = array.getResourceId(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvBackground, DEFAULT_BACKGROUND_RES);
        border = array.getDimensionPixelSize(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvBorder, DEFAULT_BORDER);
        itemBorderHorizontal = array.getDimensionPixelSize(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvItemBorderHorizontal,
                DEFAULT_ITEM_BORDER_HORIZONTAL);
        itemBorderVertical = array.getDimensionPixelSize(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvItemBorderVertical,
                DEFAULT_ITEM_BORDER_VERTICAL);
        canTagClick = array.getBoolean(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvCanTagClick, DEFAULT_CAN_TAG_CLICK);
        rightResId = array.getResourceId(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvRightResId, DEFAULT_RIGHT_RES);
        singleLine = array.getBoolean(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvSingleLine, DEFAULT_SINGLE_LINE);
        showRightImg = array.getBoolean(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvShowRightImg, DEFAULT_SHOW_RIGHT_IMG);
        showEndText = array.getBoolean(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvShowEndText, DEFAULT_SHOW_END_TEXT);
        // Null when the attribute is absent; addExtraViews then shows DEFAULT_END_TEXT instead.
        endText = array.getString(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvEndText);
        tagResId = array.getResourceId(AppResourceIds.SlidingTabStyleable.TagCloudView_tcvTagResId, DEFAULT_TAG_RES);

        array.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With tag clicks disabled in single-line mode every touch is intercepted here, so no tag,
        // end text or arrow ever receives it.
        if (!canTagClick && singleLine) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        int totalHeight = 0;

        // 测量child
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // The extras must be measured and added before the layout pass so that their widths are
        // known when the row is cut.
        addExtraViews(widthMeasureSpec, heightMeasureSpec);

        // Children are positioned here, during measuring; the first argument is the left offset
        // and the second the starting height.
        if (singleLine) {
            totalHeight = layoutSingleLine(0, itemBorderVertical);
        } else {
            totalHeight = layoutMultiLine(0, itemBorderVertical);
        }

        // Width always takes the spec size, whatever its mode; height is the computed content
        // height unless the parent fixed it exactly.
        setMeasuredDimension(viewWidth, heightMode == MeasureSpec.EXACTLY ? viewHeight : totalHeight);

    }

    // 添加额外的View
    private void addExtraViews(int widthMeasureSpec, int heightMeasureSpec) {
        // Only single-line mode gets the arrow and the end text.
        if (singleLine) {
            // The arrow and end text of an earlier pass (the children without a tag) go first, and
            // none of this requests another layout.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i).getTag() == null) {
                    removeViewInLayout(getChildAt(i));
                }
            }
            if (showRightImg) {
                rightImg = new ImageView(getContext());
                rightImg.setImageResource(rightResId);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rightImg.setLayoutParams(params);
                rightImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                measureChild(rightImg, widthMeasureSpec, heightMeasureSpec);
                rightImgWidth = rightImg.getMeasuredWidth();
                rightImgHeight = rightImg.getMeasuredHeight();
                addViewInLayout(rightImg, -1, params, true);
            }

            if (showEndText) {
                endTextView = (TextView) inflater.inflate(tagResId, null);
                // A custom tag layout keeps its own styling; the XML colour, size and background
                // apply only to the default layout.
                if (tagResId == DEFAULT_TAG_RES) {
                    endTextView.setBackgroundResource(backgroundRes);
                    endTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    endTextView.setTextColor(textColor);
                }
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                endTextView.setLayoutParams(params);
                // A missing or empty endText falls back to DEFAULT_END_TEXT.
                endTextView.setText(endText != null && !endText.equals("") ? endText : DEFAULT_END_TEXT);
                measureChild(endTextView, widthMeasureSpec, heightMeasureSpec);
                endTextHeight = endTextView.getMeasuredHeight();
                endTextWidth = endTextView.getMeasuredWidth();
                addViewInLayout(endTextView, -1, params, true);
                endTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            // -1 marks the end text, apart from every tag index, which starts at
                            // 0.
                            onTagClickListener.onTagClick(-1);
                        }

                    }
                });
            }
        }
    }

    // 单行显示
    private int layoutSingleLine(int offsetX, int borderHeight) {
        int totalHeight = borderHeight;

        // startX tracks the right edge of the last placed child, starting after the left border
        // plus offsetX.
        int startX = border + offsetX;

        // 所有标签都能显示时不显示...
        if (getTextTotalWidth() < viewWidth - rightImgWidth) {
            // Once the tags fit, the end text no longer reserves room; the view stays a child but
            // the block after the loop does not position it.
            endTextView = null;
            endTextWidth = 0;
        }

        // 布局
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int chileHeight = child.getMeasuredHeight();

            // The first child sets the row's bottom line to its height plus border, and every tag
            // is bottom-aligned to it; setTags adds tags before the extras, so this is the first
            // tag whenever tags exist.
            if (i == 0) {
                startX += childWidth;
                totalHeight = chileHeight + border;
            } else {
                startX += (itemBorderHorizontal + childWidth);
            }

            // Only tag views are placed in this loop; the arrow and the end text are placed after
            // it.
            if (child.getTag() != null && (int) child.getTag() == TAG_TEXT) {
                // 如果超出显示区域，则停止布局并显示...
                if (startX + itemBorderHorizontal + border + border + endTextWidth + rightImgWidth >= viewWidth) {
                    // Backs startX off the tag that did not fit, so the end text starts after the
                    // last placed tag. Example: viewWidth 300, border 6, itemBorderHorizontal 8,
                    // end text 30 wide, arrow 20, three tags each 80 wide: startX goes 86, 174,
                    // 262; the checks give 156 and 244, which fit, then 332, which reaches 300, so
                    // startX drops to 176.
                    startX -= (border + childWidth);
                    break;
                }
                // 按照left、top、right、bottom的顺序设置边距
                child.layout(startX - childWidth + itemBorderVertical, totalHeight - chileHeight, startX + itemBorderVertical, totalHeight);
            }
        }

        // Skipped when all tags fit. The left edge is startX + border + itemBorderVertical, which
        // is 176 + 6 + 5 = 187 in the example above.
        if (endTextView != null) {
            endTextView.layout(startX + border + itemBorderVertical, totalHeight - endTextHeight, startX + border + itemBorderVertical + endTextWidth, totalHeight);
        }
        // The bottom border is added first so the arrow is centred on the full height: top =
        // (totalHeight - arrow height) / 2, right edge border pixels in from viewWidth.
        totalHeight = totalHeight + border;
        if (rightImg != null) {
            rightImg.layout(viewWidth - rightImgWidth - border, (totalHeight - rightImgHeight) / 2, viewWidth - border, (totalHeight - rightImgHeight) / 2
                    + rightImgHeight);
        }
        return totalHeight;
    }

    // 多行显示
    private int layoutMultiLine(int offsetX, int borderHeight) {
        // startX is the right edge of the current row's last child; each child adds border plus
        // its own width before the wrap test.
        int startX = offsetX;
        int totalHeight = borderHeight;
        // 布局
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int chileHeight = child.getMeasuredHeight();

            // Example: viewWidth 200, border 6, itemBorderHorizontal 8, itemBorderVertical 5, two
            // tags 90 wide. The first gives startX 96, and 96 + 14 = 110 fits, so it is placed at
            // 14..104. The second gives 192, and 206 exceeds 200, so it wraps: startX becomes 96
            // and it is placed at 14..104, one row lower.
            startX += (border + childWidth);

            // Height starts from the first child. Each wrap adds itemBorderVertical plus the
            // wrapping child's height, so a row's height comes from its first child and the rest
            // of that row is bottom-aligned to it.
            if (i == 0) {
                totalHeight = border + chileHeight;
            }
            // 是否换行
            if (startX + itemBorderHorizontal + border > viewWidth) {
                // 换行并且取消左边间距
                startX = border;
                startX += childWidth;
                totalHeight += (itemBorderVertical + chileHeight);
                child.layout(itemBorderHorizontal + border, totalHeight - chileHeight, startX + itemBorderHorizontal, totalHeight);
            } else {// 不换行
                child.layout(startX - childWidth + itemBorderHorizontal, totalHeight - chileHeight, startX + itemBorderHorizontal, totalHeight);
            }
        }

        // Adds the bottom border to the height handed back to onMeasure.
        return totalHeight + border;
    }

    /**
     * Adds each tag's measured width plus one border, then two itemBorderHorizontal once any child
     * exists; the arrow and the end text are not counted, and with no children the result is 0.
     */
    private int getTextTotalWidth() {
        int total = 0;
        if (getChildCount() != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getTag() != null && (int) child.getTag() == TAG_TEXT) {
                    total += (child.getMeasuredWidth() + border);
                }
            }
            total += (2 * itemBorderHorizontal);
        }
        return total;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    /**
     * Empty because onMeasure has already positioned every child.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * A null array keeps the previous list and rebuilds the views from it; a non-null array is
     * copied into a new list.
     */
    public void setTags(String[] tagArray) {

        if (tagArray != null) {
            tags = new ArrayList<String>();
            for (int i = 0; i < tagArray.length; i++) {
                tags.add(tagArray[i]);
            }
        }

        // Clears every child, including the arrow and the end text, before rebuilding.
        removeAllViews();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                // Captured per tag so that its click reports this index in the list.
                final int position = i;
                TextView tagView = (TextView) inflater.inflate(tagResId, null);
                if (tagResId == DEFAULT_TAG_RES) {
                    tagView.setBackgroundResource(backgroundRes);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    tagView.setTextColor(textColor);
                }
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tagView.setLayoutParams(params);
                tagView.setText(tags.get(i));
                // TAG_TEXT is what layoutSingleLine and getTextTotalWidth check to find tags.
                tagView.setTag(TAG_TEXT);
                tagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(position);
                        }

                    }
                });

                // Unlike the addViewInLayout used for the extras, addView requests a new layout,
                // which runs onMeasure again.
                addView(tagView);
            }
        }

        postInvalidate();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show at the next
     * rebuild; null clears all tags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        removeAllViews();
        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                final int position = i;
                TextView tagView = (TextView) inflater.inflate(tagResId, null);
                if (tagResId == DEFAULT_TAG_RES) {
                    tagView.setBackgroundResource(backgroundRes);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                    tagView.setTextColor(textColor);
                }
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tagView.setLayoutParams(params);
                tagView.setText(this.tags.get(i));
                tagView.setTag(TAG_TEXT);
                tagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(position);
                        }

                    }
                });
                addView(tagView);
            }
        }
        postInvalidate();
    }

    /**
     * Rebuilding the children drops the extras of the previous mode; the next measure pass adds
     * them again if single-line is on.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        setTags(tags);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Receives the index of the clicked tag, or -1 for the end text.
     */
    public interface OnTagClickListener {
        public void onTagClick(int position);

    }

}
