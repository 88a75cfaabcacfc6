/*
 * Binds Content items to two-line rows showing the title and the time taken from getUpdateTime,
 * reusing recycled rows through a CollectViewHolder kept in the view's tag.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Content;

import java.util.List;

public class CollectArticleAdapter extends BaseAdapter {
    static class CollectViewHolder{
        TextView titleTxt;
        TextView collectTimeTxt;
    }
    
    private Context context;
    private List<Content> contents;
    
    public CollectArticleAdapter(Context context,List<Content> contents){
        this.context = context;
        this.contents = contents;
    }
    
    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder;
        Content content = contents.get(position);
        // Inflates and caches the two TextViews only for a fresh row; a recycled row gets its
        // holder back from the tag.
        if(convertView == null){
            holder = new CollectViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_article, null);
            holder.titleTxt = (TextView) convertView.findViewById(R.id.article_title_txt);
            holder.collectTimeTxt = (TextView) convertView.findViewById(R.id.collect_time_txt);
            
            convertView.setTag(holder);
        }else{
            holder = (CollectViewHolder) convertView.getTag();
        }
        holder.titleTxt.setText(content.getTitle());
        // getUpdateTime is passed straight through as the displayed collect time, so any
        // formatting must already be in that value.
        holder.collectTimeTxt.setText(content.getUpdateTime());
        return convertView;
    }

}
