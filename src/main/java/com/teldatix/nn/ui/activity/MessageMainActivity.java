/*
 * Supplies this screen's two tabs to the tab base class. getTabs and getTitles are paired by
 * index: the comment message fragment sits under "评论" and the MessageFragment under "私信". Both
 * arrays must keep the same length and order.
 */
package com.teldatix.nn.ui.activity;

import android.os.Bundle;

import com.teldatix.nn.R;
import com.teldatix.nn.ui.fragment.CommentMessageFragment;
import com.teldatix.nn.ui.fragment.MessageFragment;
import com.teldatix.nn.ui.fragment.PtrListFragment;

/**
 * 我的消息：评论消息、私信，每种一页
 */
public class MessageMainActivity extends CommListTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarTitleText.setText(R.string.message);
    }

    @Override
    public PtrListFragment[] getTabs() {
        return new PtrListFragment[]{new CommentMessageFragment(), MessageFragment.newInstance()};
    }

    @Override
    public String[] getTitles() {
        return new String[]{"评论", "私信"};
    }
}
