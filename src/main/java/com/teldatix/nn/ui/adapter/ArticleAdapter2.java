/*
 * Binds a list of Content items to article rows of cover image, title, description, read count and
 * collect count for a ListView-style widget. Each row is inflated once and keeps its child views
 * in an ArticleViewHolder stored as the view's tag, so recycled rows skip the view lookups. Covers
 * load asynchronously through the shared ImageLoader singleton using one options object built per
 * adapter.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Content;

import java.util.List;

public class ArticleAdapter2 extends BaseAdapter {
    /**
     * Holds the five child views found once when a row is inflated; getView reads it back from the
     * row's tag when the row is recycled.
     */
    static class ArticleViewHolder{
        ImageView coverImg;
        TextView titleTv;
        TextView descTv;
        TextView readNumTv;
        TextView collectNumTv;
    }
    
    private Context context;
    private List<Content> contents;
    /**
     * Shows the default cover while loading, for an empty URL and on failure, and caches in memory
     * and on disk. resetViewBeforeLoading(true) clears a recycled row's old cover before the new
     * one arrives, and RGB_565 uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.default_article_cover)
    .showImageForEmptyUri(R.drawable.default_article_cover)
    .showImageOnFail(R.drawable.default_article_cover).resetViewBeforeLoading(true)
    .cacheInMemory(true).cacheOnDisk(true)
    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(300)).build();
    
    public ArticleAdapter2(Context context,List<Content> contents){
        this.context = context;
        this.contents = contents;
    }
    
    /**
     * Only swaps the reference and does not notify, so the caller must call notifyDataSetChanged
     * for the list to redraw.
     */
    public void setContents(List<Content> contents){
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
        // Uses the position as the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        Content content = contents.get(position);
        // A null convertView means no row is available to recycle, so the layout is inflated and
        // its holder is attached as the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_author_article, null);
            holder = new ArticleViewHolder();
            holder.coverImg = (ImageView) convertView.findViewById(R.id.cover_img);
            holder.titleTv = (TextView) convertView.findViewById(R.id.article_title_tv);
            holder.descTv = (TextView) convertView.findViewById(R.id.article_desc_tv);
            holder.readNumTv = (TextView) convertView.findViewById(R.id.read_num_tv);
            holder.collectNumTv = (TextView) convertView.findViewById(R.id.collect_num_tv);
            convertView.setTag(holder);
        }else{
            holder = (ArticleViewHolder) convertView.getTag();
        }        
        
        holder.titleTv.setText(content.getTitle());
        holder.descTv.setText(content.getDesc());
        // The counts are concatenated with an empty string to pass a String, because
        // TextView.setText(int) would treat the number as a resource id.
        holder.readNumTv.setText(""+content.getReadNum());
        holder.collectNumTv.setText(""+content.getWordCollectNum());
        
        // Every bind issues a load, even when the row already shows this URL; a null listener
        // means no load callbacks.
        ImageLoader.getInstance().displayImage(content.getUrl(),
                holder.coverImg, displayOptions, null);
        
        return convertView;
    }

}
