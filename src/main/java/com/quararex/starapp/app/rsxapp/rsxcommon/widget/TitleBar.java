/*
 * Builds a header bar by inflating a fixed layout into this FrameLayout and then driving its back
 * icon, left title, centred title, action text or icon, menu icon and a container for extra views.
 * Each constructor runs initView, which looks up the child views once and, when XML attributes are
 * given, feeds them through the same public setters callers use later. Those setters, and
 * applyParams with a TitleBarParams bundle, are the only paths that change the children after
 * construction. By default taps on the back icon and the left title reach onClick, which calls
 * onBackPressed when the context is an Activity.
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

public class TitleBar extends FrameLayout implements View.OnClickListener {

	private ImageView backIcon;
	private ImageView menuIcon;
	private TextView leftTitle;
	private TextView title;
	private TextView actionText;
	private ImageView actionIcon;
	private ImageView leftTitleIcon;
	private LinearLayout customView;

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public TitleBar(Context context) {
		super(context);
		initView(null);
	}

	private void initView(AttributeSet attrs) {
		// The layout must be inflated with this as parent before the lookups below, since
		// findViewById searches only this view's children.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_titlebar,
				this);

		backIcon = (ImageView) findViewById(R.id.iv_back);
		actionIcon = (ImageView) findViewById(R.id.iv_action);
		menuIcon = (ImageView) findViewById(R.id.iv_menu);
		leftTitle = (TextView) findViewById(R.id.tv_left_title);
		title = (TextView) findViewById(R.id.tv_title);
		actionText = (TextView) findViewById(R.id.tv_action);
		leftTitleIcon = (ImageView) findViewById(R.id.iv_left_title_icon);
		customView = (LinearLayout)findViewById(R.id.tb_custom_view);

		// Both listeners point at this view's onClick; a later setBackClickListener or
		// setLeftTitleClickListener replaces them, because a view holds one click listener, and
		// the back-press default is then gone.
		backIcon.setOnClickListener(this);
		leftTitle.setOnClickListener(this);

		// Without attributes, as from the one-argument constructor, the children keep whatever the
		// layout file gives them.
		if (null != attrs) {
			// attribute indices into R.styleable.a
			TypedArray ta = getContext().obtainStyledAttributes(attrs,
					R.styleable.a);
			// getResourceId returns the default -1 when the attribute is absent, so -1 marks "not
			// set" in each check below.
			int resId = -1;
			if (-1 == (resId = ta
					.getResourceId(
							R.styleable.a_a0_left_title,
							-1))) {
				// setLeftTitle ignores an empty string, so this branch leaves the layout's text
				// and visibility as they were.
				setLeftTitle("");
			} else {
				setLeftTitle(getResources().getString(resId));
			}
			// The visibility attribute is read after the text, so it wins: a left title with text
			// but no visibility attribute ends up GONE, since the default here is false.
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
			// Unlike the other parts, the title defaults to visible when the attribute is absent.
			show = ta.getBoolean(
					R.styleable.a_a4_title_visible, true);
			setTitleVisibility(show ? View.VISIBLE : View.GONE);
			show = ta.getBoolean(
					R.styleable.a_a5_back_visible, false);
			setBackVisibility(show ? View.VISIBLE : View.GONE);
			if (-1 == (resId = ta
					.getResourceId(
							R.styleable.a_a7_action_text, -1))) {
				setActionText("");
			} else {
				setActionText(getResources().getString(resId));
			}
			// Read after the action text, so when both are set the icon call runs last, shows the
			// icon and hides the text.
			if (-1 != (resId = ta
					.getResourceId(
							R.styleable.a_a8_action_icon,
							-1))) {
				setActionIcon(resId);
			}
			show = ta.getBoolean(
					R.styleable.a_a9_menu_visible, false);
			setMenuVisibility(show ? View.VISIBLE : View.GONE);
			// recycle hands the TypedArray back to the framework; ta must not be read after this.
			ta.recycle();
		} 
	}

	@Override
	public void onClick(View v) {
		// Reached only for views that still have this class as their listener; see initView.
		if (v == backIcon || v == leftTitle) {
			// With a context that is not an Activity the tap does nothing.
			if (getContext() instanceof Activity) {
				((Activity)getContext()).onBackPressed();
			}
		}
	}

	public void setMenuIcon(int resId) {
		menuIcon.setImageResource(resId);
	}
	
	/**
	 * Null params is ignored. Back and left-title listeners are replaced only when non-null, so
	 * the back-press default survives, while action and menu listeners are always set and a null
	 * there clears them. Because the params defaults are GONE and empty strings, applying a fresh
	 * TitleBarParams hides the back icon, menu, left title and title: for example setTitle("")
	 * changes nothing and setTitleVisibility(GONE) then hides the title. setActionText runs after
	 * setActionIcon, so its visibility choice is the one that holds.
	 */
	public void applyParams(TitleBarParams params) {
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
	 * A null view is ignored. Each added view takes its own width and the container's full height,
	 * and the container is made visible even if the layout hid it.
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
	 * Leaves the container's visibility as it is, even when it ends up empty.
	 */
	public void removeCustomView(View customView_) {
		customView.removeView(customView_);
	}
	
	/**
	 * 增加挂件，同时TitleBar紧贴屏幕两边
	 */
	public void addCustomViewWithPadding(View customView_, int leftPadding){
		addCustomView(customView_);
		// Clears the container's padding on all four sides after the view is added.
		customView.setPadding(0, 0, 0, 0);
	}

	public void setBackClickListener(OnClickListener listener) {
		backIcon.setOnClickListener(listener);
	}

	public void setLeftIcon(int resId) {
		backIcon.setImageResource(resId);
	}

	/**
	 * Values other than VISIBLE, INVISIBLE and GONE are ignored, leaving the icon as it was; the
	 * other visibility setters follow the same rule.
	 */
	public void setBackVisibility(int visibility) {
		if (View.VISIBLE == visibility || View.INVISIBLE == visibility
				|| View.GONE == visibility) {
			backIcon.setVisibility(visibility);
		}
	}

	public void setActionClickListener(OnClickListener listener) {
		actionIcon.setOnClickListener(listener);
		actionText.setOnClickListener(listener);
	}

	public void setActionVisibility(int visibility) {
		if (View.VISIBLE == visibility || View.INVISIBLE == visibility
				|| View.GONE == visibility) {
			actionIcon.setVisibility(visibility);
			actionText.setVisibility(visibility);
		}
	}

	/**
	 * Icon and text share the action slot: a positive id shows the icon and hides the text, while
	 * zero or a negative id hides both.
	 */
	public void setActionIcon(int resId) {
		if (resId > 0) {
			actionIcon.setImageResource(resId);
			actionIcon.setVisibility(View.VISIBLE);
			actionText.setVisibility(View.GONE);
		}
		else {
			actionText.setVisibility(View.GONE);
			actionIcon.setVisibility(View.GONE);
		}
	}

	public void setActionText(String resource) {
		// A non-empty string shows the text and hides the icon; null or empty clears the text and
		// hides both.
		if (!StringUtils.isEmpty(resource)) {
			actionText.setText(resource);
			actionText.setVisibility(View.VISIBLE);
			actionIcon.setVisibility(View.GONE);
		}
		else {
			actionText.setText("");
			actionText.setVisibility(View.GONE);
			actionIcon.setVisibility(View.GONE);
		}
	}
	
    public void setActionTextWithIcon(String resource, int iconRes) {
        if (!StringUtils.isEmpty(resource)) {
            actionText.setText(resource);
            actionText.setVisibility(View.VISIBLE);
            actionIcon.setVisibility(View.GONE);
            
            // The icon is drawn at the start edge of the text; an iconRes of zero or less leaves
            // any drawable already set there.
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
		// Null or empty input changes neither text nor visibility, so it cannot clear the left
		// title; setting text forces it VISIBLE.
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
		// Ids of zero or less are skipped, keeping the current background.
		if (resId > 0) {
			leftTitle.setBackgroundResource(resId);
		} 
	}

	public void setTitleClickListener(OnClickListener listener) {
		title.setOnClickListener(listener);
	}

	/** Told of a tap on the title, with this title bar. */
	public interface onTitleClickListener {
		void onTitleClickListener(TitleBar titleBar);
	}

	/**
	 * Shares the title's single click slot with the other overload, so whichever is called last is
	 * the one that fires; the wrapper passes this bar, not the tapped view.
	 */
	public void setTitleClickListener(final onTitleClickListener listener) {
		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTitleClickListener(TitleBar.this);
			}
		});
	}

	public void setTitle(String resource) {
		// Same rule as setLeftTitle: empty input leaves the title's text and visibility untouched.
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
	 * Holder whose public fields callers set directly and then pass to applyParams.
	 */
	public static final class TitleBarParams implements Serializable {

		private static final long serialVersionUID = 574644086659479120L;
		
		// back
		public OnClickListener backClickListener = null;
		public int backVisibility = View.GONE;

		// action
		public OnClickListener actionClickListener = null;
		public int actionVisibility = View.GONE;
		public String actionText = "";
		/**
		 * Zero by default, which setActionIcon treats as no icon.
		 */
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
