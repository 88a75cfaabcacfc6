/*
 * Adapter for a ListView of search results, each row showing a Content's cover, title and
 * description. getView reuses a holder stored in the row's tag and asks the shared ImageLoader for
 * the cover on every bind. It keeps no per-row state beyond the views, and it sends no requests of
 * its own.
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

public class SearchArticleAdapter extends BaseAdapter {
    private Context context;

    private List<Content> contents;

    private DisplayImageOptions options;

    public SearchArticleAdapter(Context context, List<Content> contents) {
        this.context = context;
        this.contents = contents;
        // This is built once per adapter. It is the same chain as in RelatedArticleAdapter except
        // that resetViewBeforeLoading receives false.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_article_cover)
                .showImageForEmptyUri(R.drawable.default_article_cover).showImageOnFail(R.drawable.default_article_cover)
                .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * Does not refresh the list, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    @Override
    public int getCount() {
        // contents must not be null here or in getView.
        return contents.size();
    }

    @Override
    public Object getItem(int i) {
        return contents.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the row position as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final Content content = contents.get(i);
        final SearchArticleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_search_article_list, null);
            holder = new SearchArticleViewHolder();
            holder.coverImg = (ImageView) convertView
                    .findViewById(R.id.item_article_cover_img);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.item_article_title_tv);
            holder.descTv = (TextView) convertView
                    .findViewById(R.id.item_article_desc_tv);
            convertView.setTag(holder);
        } else {
            holder = (SearchArticleViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(content.getTitle());
        holder.descTv.setText(content.getDesc());
        // Unlike RelatedArticleAdapter, there is no URL check in the view tag, so the cover is
        // requested again each time a row is bound.
        ImageLoader.getInstance().displayImage(content.getUrl(),
                holder.coverImg, options, null);
        return convertView;
    }

    /**
     * Created once per inflated row and kept in the row's tag so recycled rows skip findViewById.
     */
    static class SearchArticleViewHolder {
        ImageView coverImg;
        TextView titleTv;
        TextView descTv;

    }
}
