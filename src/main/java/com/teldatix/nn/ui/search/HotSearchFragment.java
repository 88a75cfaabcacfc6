/*
 * Shows hot search words from the server in a list header, with the locally stored search records
 * below them, and passes any word the user picks to the WordListener. Hot words are fetched once
 * and cached in hotWords, so a recreated view shows them again without a request. Records are read
 * from LocalRecordDao on a worker thread and handed back through handler before the adapter is
 * updated. Clearing removes both the stored records and the shown ones.
 */
package com.teldatix.nn.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teldatix.nn.R;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.model.vo.SearchWord;
import com.teldatix.nn.model.vo.WordList;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.SearchWordRecordAdapter;
import com.teldatix.nn.ui.view.HotSearchWordView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：热门搜索Fragment类
 * 
 * 显示远程热门搜索关键词及本地搜索记录列表
 *
 * @see ListView
 * @see HotSearchWordView
 */
public class HotSearchFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback, HotSearchWordView.OnHotWordListener {

    public static HotSearchFragment newInstance() {
        HotSearchFragment fragment = new HotSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HotSearchFragment() {
    }

    private ListView listView;

    private HotSearchWordView hotWordView;

    private List<SearchWord> hotWords;

    private List<SearchWord> words;

    private SearchWordRecordAdapter adapter;

    /**
     * Takes the record list sent by loadSearchRecords and puts it into the adapter. A Handler made
     * this way is bound to the thread that built the fragment, so the adapter is changed on that
     * thread and not on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            words = (List<SearchWord>) msg.obj;
            adapter.setItems(words);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_hot, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hotWordView = new HotSearchWordView(getActivity());
        hotWordView.setOnHotWordListener(this);
        // The header is added before setAdapter, the order that older ListView versions need. The
        // adapter starts with an empty list until the records arrive.
        listView.addHeaderView(hotWordView);
        listView.setOnItemClickListener(this);
        if (hotWords == null) {
            requestHotWords();
        } else {
            hotWordView.setData(hotWords);
        }
        words = new ArrayList<>();
        adapter = new SearchWordRecordAdapter(getActivity(), words);
        listView.setAdapter(adapter);
        loadSearchRecords();
    }

    public void loadSearchRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. The list travels as the message object, and views are
                // touched only in handler.
                List<SearchWord> words = LocalRecordDao.getInstance(getActivity()).getSearchWords("50");
                Message message = Message.obtain();
                message.obj = words;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void requestHotWords() {
        new ApiRequest(getActivity(), this).getHotWords();
    }

    @Override
    public void onResult2(int id, boolean successful, Object o) {
        if (id == ApiCodes.HOT_WORD) {
            if (successful) {
                WordList wordList = (WordList) o;
                // Kept so that onActivityCreated can show the words again after the view is
                // rebuilt. A failed reply leaves the header unchanged.
                hotWords = wordList.getWords();
                hotWordView.setData(hotWords);
            }
        }
    }

    @Override
    public void onWordClick(String word) {
        if (listener != null) {
            listener.onWordChanged(word);
        }
    }

    @Override
    public void onClearClick() {
        // Clears the stored records first, then empties the shown list in place.
        LocalRecordDao.getInstance(getActivity()).clearSearchWords();
        if (words != null) {
            words.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private SearchResultTabFragment.WordListener listener;

    public void setListener(SearchResultTabFragment.WordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter also covers the hot word header, so tapping the header gives a null
        // item, which is skipped.
        SearchWord word = (SearchWord) parent.getAdapter().getItem(position);
        if (word != null && listener != null) {
            listener.onWordChanged(word.getWord());
        }
    }

}
