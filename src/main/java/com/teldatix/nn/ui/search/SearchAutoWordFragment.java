/*
 * Shows words that the server suggests for a partial query, and passes a tapped word to the
 * WordListener. searchWord or fetchWords sends the request, and onResult2 loads the returned list
 * into the adapter, or empties the list on failure. Requests should be made only after
 * onActivityCreated has built the adapter, because the reply handler uses it.
 */
package com.teldatix.nn.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.request.AutoWordRequest;
import com.teldatix.nn.model.vo.AutoWordResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.SearchWordAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：自动匹配词语Fragment类
 * 
 * 用于检索词语时返回相关的检索词语
 */
public class SearchAutoWordFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback {

	/**
	 * onCreate reads this argument key into word, and newInstance(String) stores the starting word
	 * under it.
	 */
	private static final String ARG_WORD = "param1";

	private String word;

	public static SearchAutoWordFragment newInstance() {
		SearchAutoWordFragment fragment = new SearchAutoWordFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public static SearchAutoWordFragment newInstance(String word) {
		SearchAutoWordFragment fragment = new SearchAutoWordFragment();
		Bundle args = new Bundle();
		args.putString(ARG_WORD, word);
		fragment.setArguments(args);
		return fragment;
	}

	private ListView listView;

	private List<String> words;

	private SearchWordAdapter2 adapter;

	public SearchAutoWordFragment() {
	}

	/**
	 * Keeps the query in word and asks the server for matching words.
	 */
	public void searchWord(String word) {
		this.word = word;
		fetchWords(word);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			word = getArguments().getString(ARG_WORD);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_auto_word, container, false);
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list starts empty, and replies replace it later.
		words = new ArrayList<>();
		adapter = new SearchWordAdapter2(getActivity(), words);
		listView.setAdapter(adapter);
	}

	public void fetchWords(String query) {
		AutoWordRequest request = new AutoWordRequest();
		request.setWord(query);
		new ApiRequest(getActivity(), this).searchAllWords(request);
	}

	@Override
	public void onResult2(int id, boolean successful, Object o) {
		if (id == ApiCodes.AUTO_WORD) {
			if (successful) {
				AutoWordResponse response = (AutoWordResponse) o;
				// The reply's list replaces words, so a later failure empties the reply's list
				// rather than the first empty one.
				words = response.getWords();
				adapter.setWords(words);
				adapter.notifyDataSetChanged();
			} else {
				words.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}

	private SearchResultTabFragment.WordListener listener;

	public void setListener(SearchResultTabFragment.WordListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null item is ignored; otherwise the word is passed on unchanged.
		String word = (String) parent.getAdapter().getItem(position);
		if (word != null && listener != null) {
			listener.onWordChanged(word);
		}
	}

}
