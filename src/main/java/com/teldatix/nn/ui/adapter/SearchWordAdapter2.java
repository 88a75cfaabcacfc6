/*
 * Adapter for a ListView that shows one search word per row, taken from a list of strings. Each
 * row keeps a holder in its tag. The row's delete button is looked up but hidden on every bind,
 * and this adapter sets no click handlers.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teldatix.nn.R;

import java.util.List;

public class SearchWordAdapter2 extends BaseAdapter {
    private Context context;

    private List<String> words;

    public SearchWordAdapter2(Context context, List<String> words) {
        this.context = context;
        this.words = words;
    }

    /**
     * Does not refresh the list, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setWords(List<String> words) {
        this.words = words;
    }

    @Override
    public int getCount() {
        // words must not be null here or in getView.
        return words.size();
    }

    @Override
    public Object getItem(int i) {
        return words.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final String word = words.get(i);
        final SearchWordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_search_word_record, null);
            holder = new SearchWordViewHolder();
            holder.wordTxt = (TextView) convertView
                    .findViewById(R.id.word_txt);
            holder.deleteBtn = (ImageButton) convertView
                    .findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (SearchWordViewHolder) convertView.getTag();
        }

        holder.wordTxt.setText(word);
        // Hidden on every bind, so a recycled row never shows the delete button.
        holder.deleteBtn.setVisibility(View.GONE);
        return convertView;
    }

    static class SearchWordViewHolder {
        TextView wordTxt;
        ImageButton deleteBtn;
    }
}
