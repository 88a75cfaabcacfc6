/*
 * Shows the user's saved search history with a delete button per entry. Deleting goes to
 * LocalRecordDao first and touches the in-memory list only if that succeeds, so the shown list and
 * the stored record stay in step. Rows are recycled through a WordRecordHolder held in the
 * convertView tag.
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
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.model.vo.SearchWord;

import java.util.List;

public class SearchWordRecordAdapter extends BaseAdapter {

    private Context context;
    private List<SearchWord> items;

    public SearchWordRecordAdapter(Context context, List<SearchWord> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list without notifying; callers refresh.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchWord searchWord = items.get(position);
        WordRecordHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_word_record, null);
            holder = new WordRecordHolder();
            holder.wordText = (TextView) convertView.findViewById(R.id.word_txt);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        }else{
            holder = (WordRecordHolder)convertView.getTag();
        }

        holder.wordText.setText(searchWord.getWord());
        // The button's tag is reset on every bind so a recycled row deletes the word it now shows,
        // not the one it was created for.
        holder.deleteButton.setTag(searchWord);
        // Visibility is set on each bind so a recycled row never keeps a different state.
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchWord word = (SearchWord) v.getTag();
                //delete record
                if(LocalRecordDao.getInstance(context).deleteWord(word.getWord())){
                    // Runs only after the stored record was deleted; a failed delete leaves the
                    // row in place.
                    items.remove(word);
                    //refresh
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    static class WordRecordHolder{
        TextView    wordText;
        ImageButton deleteButton;
    }
}
