/*
 * Inflates title_bar_view and exposes its back button, title, right text, right button and number
 * badge as public fields. The back button finishes the hosting context, which must be an Activity.
 */
package com.teldatix.nn.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldatix.nn.R;

public class TitleBarView extends RelativeLayout {

	public TextView titleView;
	public TextView rightTextView;
	public ImageButton rightButton;
	public ImageButton backButton;
	public RelativeLayout numberLayout;
	public TextView numberTextView;

	public TitleBarView(Context context) {
		super(context);
		initView();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.title_bar_view, this);

		backButton = (ImageButton) findViewById(R.id.title_bar_back_btn);
		titleView = (TextView) findViewById(R.id.title_bar_title_tv);
		rightTextView = (TextView) findViewById(R.id.title_bar_right_tv);
		rightButton = (ImageButton) findViewById(R.id.title_bar_right_btn);
		numberLayout = (RelativeLayout) findViewById(R.id.title_bar_num_layoyut);
		numberTextView = (TextView) findViewById(R.id.title_bar_num_txt);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				((Activity) getContext()).finish();

			}
		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	/**
	 * The right text view becomes visible only once text is set.
	 */
	public void setRightText(String text) {
		rightTextView.setText(text);
		rightTextView.setVisibility(View.VISIBLE);
	}

	public void setRightText(int resId) {
		rightTextView.setText(resId);
		rightTextView.setVisibility(View.VISIBLE);
	}
	public void setRightVew(View v) {

	}
	/**
	 * Only changes the icon; the button's visibility stays as the layout defines it.
	 */
	public void setRightBtn(int resId) {
		rightButton.setImageResource(resId);
	}

	/**
	 * Sets the badge text but hides the badge, so setShowNumber(true) must follow for it to
	 * appear.
	 */
	public void setNumber(String num) {
		numberLayout.setVisibility(View.GONE);
		numberTextView.setText(num);
	}

	public void setShowNumber(boolean isShow) {
		 if(isShow){
			 numberLayout.setVisibility(View.VISIBLE);
		 }else{
			 numberLayout.setVisibility(View.GONE);
		 }
	}

}
