/*
 * Shows a list of hot search words, with one control to fetch a fresh list and one to clear. Word
 * taps and the clear tap are handed to an OnHotWordListener set by the owner. The next control
 * instead sends a hot-words request. onResult2 feeds a successful WordList back into setData,
 * which rebuilds the list.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.SearchWord;
import com.teldatix.nn.model.vo.WordList;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;

import java.util.List;

/**
 * 热搜词View
 * 
 *
 */
public class HotSearchWordView extends LinearLayout implements View.OnClickListener,ResultCallback{

	private TextView nextTv;
	private LinearLayout hotLayout;
	private TextView clearTv;
	
	/**
	 * May be null; every call through it is checked first, so taps before a listener is set are
	 * ignored.
	 */
	private OnHotWordListener hotWordListener;
	public HotSearchWordView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_hot_search_word, this);
		nextTv = (TextView)this.findViewById(R.id.next_tv);
		hotLayout = (LinearLayout)this.findViewById(R.id.hot_layout);
		clearTv = (TextView)findViewById(R.id.clear_tv);
		
		nextTv.setOnClickListener(this);
		clearTv.setOnClickListener(this);
	}
	
	/**
	 * A null list leaves the current words in place. Otherwise all rows are removed and rebuilt,
	 * each word followed by a 1-pixel line in the divider colour.
	 */
	public void setData(List<SearchWord> words){
		Logger.debug("setData----");
		if(words != null){
			hotLayout.removeAllViews();
			for(int i=0;i<words.size();i++){
				Logger.debug("setData----"+words.get(i).getWord());
				View wordLayout  = LayoutInflater.from(getContext()).inflate(R.layout.item_search_word, null);
				// The word is kept as the tag so the click handler can pass it on without holding
				// the list.
				wordLayout.setTag(words.get(i).getWord());
				TextView textView = (TextView)wordLayout.findViewById(R.id.word_txt);
				textView.setText(words.get(i).getWord());
				hotLayout.addView(textView);
				View divider = new View(getContext());
				divider.setBackgroundColor(this.getResources().getColor(R.color.divide_line_color));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
				hotLayout.addView(divider,params);
				wordLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(hotWordListener != null){
							hotWordListener.onWordClick((String)v.getTag());
						}
						
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.next_tv:
			refreshWords();
			break;
		case R.id.clear_tv:
			if(hotWordListener != null){
				hotWordListener.onClearClick();
			}
			break;
		}
		
	}
	
	/**
	 * Each tap starts a new request with this view as the callback; the list changes only when the
	 * result arrives.
	 */
	private void refreshWords(){
		new ApiRequest(getContext(), this).getHotWords();
	}
	
	public interface OnHotWordListener{
		public void onWordClick(String word);
		public void onClearClick();
	}
	
	public void setOnHotWordListener(OnHotWordListener wordListener){
		this.hotWordListener = wordListener;
	}

	@Override
	public void onResult2(int requestCode, boolean isSuccess, Object data) {
		// Results for other request codes, failed requests and a null WordList are all ignored.
		if(requestCode == ApiCodes.HOT_WORDS){
			if(isSuccess){
				WordList words = (WordList)data;
				if(words != null){
					setData(words.getWords());
				}
			}
		}
	}
}
