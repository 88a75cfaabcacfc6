/*
 * Feeds a ListView with plain search words, one text line per SearchWord, recycling rows through a
 * WordHolder cached in the convertView tag.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.SearchWord;

import java.util.List;

public class SearchWordAdapter extends BaseAdapter {

    private Context context;
    private List<SearchWord> items;

    public SearchWordAdapter(Context context, List<SearchWord> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps the list without notifying; call notifyDataSetChanged afterwards for the change to
     * show.
     */
    public void setItems(List<SearchWord> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchWord searchWord = items.get(position);
        WordHolder holder = null;
        // Inflates and caches only for a new row; a recycled row reuses its holder and just gets
        // new text.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_word, null);
            holder = new WordHolder();
            holder.wordText = (TextView) convertView.findViewById(R.id.word_txt);
            convertView.setTag(holder);
        }else{
            holder = (WordHolder)convertView.getTag();
        }

        holder.wordText.setText(searchWord.getWord());
        return convertView;
    }

    static class WordHolder{
        TextView    wordText;
    }
}
