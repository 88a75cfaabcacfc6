/*
 * A reduced title bar that inflates its own layout and manages only a back icon and a left-title
 * text. The back icon starts with this class's onClick, which calls onBackPressed when the context
 * is an Activity, until a caller replaces its listener. applyParams reads only the back listener
 * and back visibility from its params bundle; the left title is driven through its own setters.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.widget;

import android.app.Activity;
import android.common.framework.util.StringUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;

import java.io.Serializable;

public class TitleBarInComment extends FrameLayout implements View.OnClickListener {

	private ImageView backIcon;
	private TextView leftTitle;
	private LinearLayout container; 

	public TitleBarInComment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs);
	}

	public TitleBarInComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	public TitleBarInComment(Context context) {
		super(context);
		initView(null);
	}

	private void initView(AttributeSet attrs) {
		// Inflated before the lookups so findViewById finds the children.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_titlebar_in_comment,
				this);

		backIcon = (ImageView) findViewById(R.id.iv_back);
		leftTitle = (TextView) findViewById(R.id.tv_left_title); 


		// The initial listener; setBackClickListener later replaces it and with it the back-press
		// default.
		backIcon.setOnClickListener(this);

		

	}

	@Override
	public void onClick(View v) {
		if (v == backIcon || v == leftTitle) { 
			// With a context that is not an Activity the tap does nothing.
			if (getContext() instanceof Activity) {
				((Activity)getContext()).onBackPressed();
			}
		}
	}

	
	/**
	 * Null is ignored, and a null listener keeps the current one; since backVisibility defaults to
	 * GONE, a fresh params hides the back icon.
	 */
	public void applyParams(TitleBarInCommentParams params) {
		if (null != params) { 
			if (null != params.backClickListener) {
				setBackClickListener(params.backClickListener);
			}
			setBackVisibility(params.backVisibility); 
		}
	} 
	
	public void setBackClickListener(OnClickListener listener) {
		backIcon.setOnClickListener(listener);
	}

	/**
	 * Values other than the three visibility constants are ignored.
	 */
	public void setBackVisibility(int visibility) {
		if (View.VISIBLE == visibility || View.INVISIBLE == visibility
				|| View.GONE == visibility) {
			backIcon.setVisibility(visibility);
		}
	} 


	public void setLeftTitleClickListener(OnClickListener listener) {
		leftTitle.setOnClickListener(listener);
	}

	public void setLeftTitle(String resource) { 
		// Null or empty text changes nothing; text forces the left title visible.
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
		// Ids of zero or less keep the current background.
		if (resId > 0) {
			leftTitle.setBackgroundResource(resId);
		}
    } 


	public static final class TitleBarInCommentParams implements Serializable {

		private static final long serialVersionUID = 574644086659479120L;
		
		// back
		public OnClickListener backClickListener = null;
		public int backVisibility = View.GONE;

		public OnClickListener actionClickListener = null;
		public int actionVisibility = View.GONE;
		public String actionText = "";
		public int actionIconRes;
		
        public OnClickListener menuClickListener = null;
        public int menuVisibility = View.GONE;
      
        
		public OnClickListener leftTitleClickListener = null;
		public String leftTitleText = "";
		public int leftTitleVisibility = View.GONE;
		public int leftTitleBackgroundRes;

		// title
		public String titleText = "";
		public int titleVisibility = View.GONE;

	}

}
