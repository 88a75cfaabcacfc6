/*
 * Search screen that swaps three fragments in one container: hot searches while the field is
 * empty, suggestions while typing, and results once a search is submitted. initFragments reuses
 * fragments found by tag or adds new ones, and hides all three; every state change calls it first
 * and then shows one fragment. Text edits drive the switch between hot and suggestions. The search
 * key, the right title button or a word reported back through onWordChanged push a word into the
 * result fragment; submitted words are also saved through LocalRecordDao.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.ui.search.HotSearchFragment;
import com.teldatix.nn.ui.search.SearchAutoWordFragment;
import com.teldatix.nn.ui.search.SearchResultTabFragment;

public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, SearchResultTabFragment.WordListener {
    private ImageButton backButton;
    private EditText wordEdit;
    private ImageButton deleteButton;
    private TextView searchText;

    /**
     * The three fragment fields are set by initFragments, so they are non-null from onCreate on.
     */
    private SearchAutoWordFragment autoWordFragment;
    private HotSearchFragment hotFragment;
    private SearchResultTabFragment searchResultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        backButton = (ImageButton) findViewById(R.id.title_bar_back_btn);
        wordEdit = (EditText) findViewById(R.id.word_edt);
        deleteButton = (ImageButton) findViewById(R.id.delete_word_tv);
        searchText = (TextView) findViewById(R.id.title_bar_right_tv);

        wordEdit.addTextChangedListener(this);
        wordEdit.setOnEditorActionListener(this);
        searchText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        initFragments();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // initFragments has already committed a transaction hiding all three, so this second
        // transaction leaves only the hot fragment visible at start.
        ft.show(hotFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.umeng.analytics.MobclickAgent.onPageStart("搜索页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPageEnd("搜索页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    // Adds any missing fragment to the container and hides all three
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The tags must match between the find and the add; a fragment the FragmentManager
        // restored after recreation is found here, so it is not added twice. The listener is set
        // on both paths, so a reused instance reports to this activity.
        if (fm.findFragmentByTag("SearchHotFragment") == null) {
            hotFragment = HotSearchFragment.newInstance();
            hotFragment.setListener(this);
            ft.add(R.id.search_container, hotFragment, "SearchHotFragment");
        } else {
            hotFragment = (HotSearchFragment) fm.findFragmentByTag("SearchHotFragment");
            hotFragment.setListener(this);
        }
        if (fm.findFragmentByTag("SearchAutoWordFragment") == null) {
            autoWordFragment = SearchAutoWordFragment.newInstance();
            autoWordFragment.setListener(this);
            ft.add(R.id.search_container, autoWordFragment, "SearchAutoWordFragment");
        } else {
            autoWordFragment = (SearchAutoWordFragment) fm.findFragmentByTag("SearchAutoWordFragment");
            autoWordFragment.setListener(this);
        }
        if (fm.findFragmentByTag("SearchResultTabFragment") == null) {
            searchResultFragment = SearchResultTabFragment.newInstance();
            ft.add(R.id.search_container, searchResultFragment, "SearchResultTabFragment");
        } else {
            searchResultFragment = (SearchResultTabFragment) fm.findFragmentByTag("SearchResultTabFragment");
        }

        // Everything is hidden so the caller's following show leaves exactly one fragment visible.
        ft.hide(hotFragment);
        ft.hide(autoWordFragment);
        ft.hide(searchResultFragment);
        ft.commit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.debug("beforeTextChanged--" + s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug("onTextChanged--" + s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.debug("afterTextChanged--" + s);
        // Fires for every change, including the setText("") from the delete button and the setText
        // in onWordChanged.
        updateSearchFragment(s.toString());
    }

    private void updateSearchFragment(String word) {
        initFragments();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // For example "" shows the hot fragment and reloads its records, while "ab" shows the
        // suggestion fragment and searches "ab".
        if (StringUtils.isEmpty(word)) {
            ft.show(hotFragment).commit();
            hotFragment.loadSearchRecords();
        } else {
            ft.show(autoWordFragment).commit();
            autoWordFragment.searchWord(word);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_btn:
                finish();
                break;
            case R.id.title_bar_right_tv:
                submitSearch();
                break;
            case R.id.delete_word_tv:
                // Clearing goes through afterTextChanged, which switches back to the hot fragment.
                wordEdit.setText("");
                break;
        }
    }

    private void submitSearch() {
        String word = wordEdit.getText().toString();
        if (StringUtils.isEmpty(word)) {
            ToastUtils.showToast(this, R.string.error_null_search_word);
        } else {
            InputMethodManager imm = (InputMethodManager) wordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard before the results are shown.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // The word is stored locally before the result fragment is shown and given the word.
            LocalRecordDao.getInstance(this).saveWord(word);
            initFragments();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(searchResultFragment).commit();
            searchResultFragment.setWord(word);
        }
    }

    @Override
    public void onWordChanged(String word) {
        // setText fires afterTextChanged, which shows the suggestion fragment first; the result
        // fragment is shown after it, so results end up visible. The cursor is then placed at the
        // end, e.g. index 3 for "cat".
        wordEdit.setText(word);
        wordEdit.setSelection(word.length());
        initFragments();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(searchResultFragment).commit();
        searchResultFragment.setWord(word);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the IME search action is handled; returning false for any other action leaves it to
        // the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
            return true;
        } else {
            return false;
        }
    }
}
