/*
 * Works like the other title bar in this package but inflates its own layout, which adds a comment
 * icon and a second action icon beside the same back, title, action and menu views. The
 * constructors, attribute handling, onClick back-press default and params bundle follow the same
 * path: initView finds the children once, applies XML attributes through the public setters, and
 * applyParams replays a TitleBar2Params through those same setters. Action handling differs: the
 * action icon and action text have separate click setters, the text setter shows the icon too, and
 * the icon setter does not hide the text.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.widget;

import android.app.Activity;
import android.common.framework.util.StringUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;

import java.io.Serializable;

public class TitleBar2 extends FrameLayout implements View.OnClickListener {

	private ImageView backIcon;
	private ImageView action2Icon;
	private ImageView menuIcon;
	private TextView leftTitle;
	private TextView title;
	private TextView actionText;
	private ImageView commentIcon;
	private ImageView actionIcon;
	private ImageView leftTitleIcon;
	private LinearLayout customView;

	public TitleBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	public TitleBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public TitleBar2(Context context) {
		super(context);
		initView(null);
	}

	private void initView(AttributeSet attrs) {
		// Inflation must come first so the findViewById lookups below find these children; every
		// field here depends on that layout's ids.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_titlebar2,
				this);

		commentIcon = (ImageView) findViewById(R.id.iv_comment);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		actionIcon = (ImageView) findViewById(R.id.iv_action);
		action2Icon = (ImageView) findViewById(R.id.iv2_action);
		menuIcon = (ImageView) findViewById(R.id.iv_menu);
		leftTitle = (TextView) findViewById(R.id.tv_left_title);
		title = (TextView) findViewById(R.id.tv_title);
		actionText = (TextView) findViewById(R.id.tv_action);
		leftTitleIcon = (ImageView) findViewById(R.id.iv_left_title_icon);
		customView = (LinearLayout)findViewById(R.id.tb_custom_view);

		// The back icon and left title start with this class's onClick; setting another listener
		// on either replaces the back-press behaviour.
		backIcon.setOnClickListener(this);
		leftTitle.setOnClickListener(this);

		if (null != attrs) {
			// attribute indices into R.styleable.a
			TypedArray ta = getContext().obtainStyledAttributes(attrs,
					R.styleable.a);
			// -1 is getResourceId's default, so it marks an attribute that is absent.
			int resId = -1;
			if (-1 == (resId = ta
					.getResourceId(
							R.styleable.a_a0_left_title,
							-1))) {
				setLeftTitle("");
			} else {
				setLeftTitle(getResources().getString(resId));
			}
			// Read after the text, so a left title given text but no visibility attribute ends
			// GONE.
			boolean show = ta.getBoolean(
					R.styleable.a_a1_left_title_visible, false);
			setLeftTitleVisibility(show ? View.VISIBLE : View.GONE);
			if (-1 != (resId = ta
					.getResourceId(
							R.styleable.a_a2_left_title_background,
							-1))) {
				setLeftTitleBackground(resId);
			}
			if (-1 == (resId = ta.getResourceId(
					R.styleable.a_a3_title, -1))) {
				setTitle("");
			} else {
				setTitle(getResources().getString(resId));
			}
			// The title is the one part that defaults to visible.
			show = ta.getBoolean(
					R.styleable.a_a4_title_visible, true);
			setTitleVisibility(show ? View.VISIBLE : View.GONE);
			show = ta.getBoolean(
					R.styleable.a_a5_back_visible, false);
			setBackVisibility(show ? View.VISIBLE : View.GONE);
			// When the attribute is absent, setActionText("") still leaves the action text and
			// icon VISIBLE, with the text empty.
			if (-1 == (resId = ta
					.getResourceId(
							R.styleable.a_a7_action_text, -1))) {
				setActionText("");
			} else {
				setActionText(getResources().getString(resId));
			}
			// Runs after the text step; a positive icon id shows the icon and leaves the text as
			// that step set it.
			if (-1 != (resId = ta
					.getResourceId(
							R.styleable.a_a8_action_icon,
							-1))) {
				setActionIcon(resId);
			}
			show = ta.getBoolean(
					R.styleable.a_a9_menu_visible, false);
			setMenuVisibility(show ? View.VISIBLE : View.GONE);
			// The TypedArray must not be read after recycle.
			ta.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		// Only views whose listener is still this one arrive here.
		if (v == backIcon || v == leftTitle) {
			if (getContext() instanceof Activity) {
				((Activity)getContext()).onBackPressed();
			}
		}
	}

	public void setMenuIcon(int resId) {
		menuIcon.setImageResource(resId);
	}
	
	/**
	 * A null params is ignored. Back and left-title listeners change only when non-null, while
	 * action and menu listeners are set even when null, which clears them. Here
	 * setActionClickListener reaches only the action icon; the text and comment icon keep whatever
	 * setActionTextClickListener gave them. With the params defaults, the empty actionText makes
	 * both action views VISIBLE, and the GONE defaults hide back, menu, left title and title.
	 */
	public void applyParams(TitleBar2Params params) {
		if (null != params) { 
			if (null != params.backClickListener) {
				setBackClickListener(params.backClickListener);
			}
			setBackVisibility(params.backVisibility);
			setActionClickListener(params.actionClickListener);
			setActionIcon(params.actionIconRes);
			setActionText(params.actionText);
			setMenuClickListener(params.menuClickListener);
			setMenuVisibility(params.menuVisibility);
			if (null != params.leftTitleClickListener) {
				setLeftTitleClickListener(params.leftTitleClickListener);
			}
			setLeftTitle(params.leftTitleText);
			setLeftTitleVisibility(params.leftTitleVisibility);
			setLeftTitleBackground(params.leftTitleBackgroundRes);
			setTitle(params.titleText);
			setTitleVisibility(params.titleVisibility);
		}
	}
	
	/**
	 * Null is ignored; each view gets its own width and the container's height, and the container
	 * is shown.
	 */
	public void addCustomView(View customView_) {
		if (customView_ != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			customView.addView(customView_, params);
			customView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does not hide the container when it becomes empty.
	 */
	public void removeCustomView(View customView_) {
		customView.removeView(customView_);
	}
	
	/**
	 * 增加挂件，同时TitleBar紧贴屏幕两边
	 */
	public void addCustomViewWithPadding(View customView_, int leftPadding){
		addCustomView(customView_);

			// Drops all padding of the container after the view is added.
			customView.setPadding(0, 0, 0, 0);


	}

	public void setBackClickListener(OnClickListener listener) {
		backIcon.setOnClickListener(listener);
	}

	/**
	 * Only VISIBLE, INVISIBLE and GONE are applied; any other value leaves the view as it was. The
	 * other visibility setters keep this rule.
	 */
	public void setBackVisibility(int visibility) {
		if (View.VISIBLE == visibility || View.INVISIBLE == visibility
				|| View.GONE == visibility) {
			backIcon.setVisibility(visibility);
		}
	}

	public void setActionClickListener(OnClickListener listener) {
		actionIcon.setOnClickListener(listener);
	}
	
	
	/**
	 * The action text and the comment icon share one listener, separate from the action icon's.
	 */
	public void setActionTextClickListener(OnClickListener listener) {
		actionText.setOnClickListener(listener);
		commentIcon.setOnClickListener(listener);
	}
	

	/**
	 * Applies to the icon and text together; the second action icon and the comment icon are not
	 * touched.
	 */
	public void setActionVisibility(int visibility) {
		if (View.VISIBLE == visibility || View.INVISIBLE == visibility
				|| View.GONE == visibility) {
			actionIcon.setVisibility(visibility);
			actionText.setVisibility(visibility);
		}
	}
	
	public void setAction2ClickListener(OnClickListener listener) {
		action2Icon.setOnClickListener(listener);
	}
	
	/**
	 * A positive id sets and shows the icon without touching the text; zero or less hides only the
	 * text and leaves the icon as it was.
	 */
	public void setActionIcon(int resId) {
		if (resId > 0) {
			actionIcon.setImageResource(resId);
			actionIcon.setVisibility(View.VISIBLE);
		}
		else {
			actionText.setVisibility(View.GONE);
		}
	}

	public void setActionText(String resource) {
		// Both branches show the text and the icon; empty or null input only clears the text.
		if (!StringUtils.isEmpty(resource)) {
			actionText.setText(resource);
			actionText.setVisibility(View.VISIBLE);
			actionIcon.setVisibility(View.VISIBLE);
		}
		else {
			actionText.setText("");
			actionText.setVisibility(View.VISIBLE);
			actionIcon.setVisibility(View.VISIBLE);
		}
	}
	
    /**
     * Unlike setActionText, this hides the icon and shows the text with the drawable at its start
     * edge; an iconRes of zero or less keeps any drawable already there.
     */
    public void setActionTextWithIcon(String resource, int iconRes) {
        if (!StringUtils.isEmpty(resource)) {
            actionText.setText(resource);
            actionText.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.GONE);
            
            if (iconRes >0) {
            	actionText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            }
        }
        else {
            actionText.setText("");
            actionText.setVisibility(View.GONE);
            actionIcon.setVisibility(View.GONE);
        }
    }
    
	public void setMenuClickListener(OnClickListener listener) {
		menuIcon.setOnClickListener(listener);
	}
	
	public void setMenuVisibility(int visibility) {
		if (View.VISIBLE == visibility || View.INVISIBLE == visibility
				|| View.GONE == visibility) {
			menuIcon.setVisibility(visibility);
		}
	}

	public void setLeftTitleClickListener(OnClickListener listener) {
		leftTitle.setOnClickListener(listener);
	}

	public void setLeftTitle(String resource) { 
		// Empty or null input is a no-op, so the left title cannot be cleared this way; text
		// forces it visible.
		if (!StringUtils.isEmpty(resource)) {
			leftTitle.setText(resource);
			setLeftTitleVisibility(View.VISIBLE);
		} 
	}

	public void setLeftTitleVisibility(int visibility) { 
		if (View.VISIBLE == visibility || View.INVISIBLE == visibility
				|| View.GONE == visibility) {
			leftTitle.setVisibility(visibility); 
		}
	}

	public void setLeftTitleBackground(int resId) {
		// Ids of zero or less leave the background unchanged.
		if (resId > 0) {
			leftTitle.setBackgroundResource(resId);
		} 
	}

	public void setTitleClickListener(OnClickListener listener) {
		title.setOnClickListener(listener);
	}

	public void setTitle(String resource) {
		// Empty input leaves the title's text and visibility unchanged.
		if (!StringUtils.isEmpty(resource)) {
			title.setText(resource);
			setTitleVisibility(View.VISIBLE);
		} 
	}

	public void setTitleVisibility(int visibility) {
		if (View.VISIBLE == visibility || View.INVISIBLE == visibility
				|| View.GONE == visibility) {
			title.setVisibility(visibility);
		}
	}

	public ImageView getLeftTitleIcon() {
		return leftTitleIcon;
	}

	/**
	 * Same public fields as the other params holder, set directly by callers and passed to
	 * applyParams.
	 */
	public static final class TitleBar2Params implements Serializable {

		private static final long serialVersionUID = 574644086659479120L;
		
		// back
		public OnClickListener backClickListener = null;
		public int backVisibility = View.GONE;

		// action
		public OnClickListener actionClickListener = null;
		public int actionVisibility = View.GONE;
		public String actionText = "";
		public int actionIconRes;
        
		// menu
		public OnClickListener menuClickListener = null;
		public int menuVisibility = View.GONE;

		// left_title
		public OnClickListener leftTitleClickListener = null;
		public String leftTitleText = "";
		public int leftTitleVisibility = View.GONE;
		public int leftTitleBackgroundRes;

		// title
		public String titleText = "";
		public int titleVisibility = View.GONE;

	}

}
