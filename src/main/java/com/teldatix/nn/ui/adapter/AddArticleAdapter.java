/*
 * Shows a list of articles, each with a title and a checkbox, and keeps the selection on the
 * Content objects themselves in hasCheckCollect rather than in the adapter. Because the list is
 * passed in by reference, whoever owns it can read the chosen articles straight from those flags.
 * Each holder wires its listeners once; binding only swaps the Content stored in the view tags, so
 * the listeners act on whichever item is currently bound.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Content;

import java.util.List;

public class AddArticleAdapter extends RecyclerView.Adapter<AddArticleAdapter.ArticleHolder> {

    private Context context;
    private List<Content>  contents;

    public AddArticleAdapter(Context context, List<Content> contents) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHolder(LayoutInflater.from(context).inflate(R.layout.item_add_article_to_cw, parent, false));
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onBindViewHolder(ArticleHolder holder, int position) {
        Content content = contents.get(position);
        if(content != null){
            holder.itemView.setTag(content);
            // The tag must be set before setChecked below: setChecked fires the checked listener,
            // which writes to the tagged Content, so on a recycled holder setting the tag
            // afterwards would write the new item's state onto the previously bound item.
            holder.checkBox.setTag(content);
            holder.titleText.setText(content.getTitle());
            holder.checkBox.setChecked(content.hasCheckCollect);
        }
    }

    static class ArticleHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        CheckBox checkBox;

        public ArticleHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.article_title_tv);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Content content = (Content) buttonView.getTag();
                    if(content != null){
                        content.hasCheckCollect = isChecked;
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Content content = (Content) view.getTag();
                    // Toggles the flag first; setChecked then fires the checkbox listener, which
                    // writes the same value back, so flag and box end up in agreement.
                    content.hasCheckCollect = !content.hasCheckCollect;
                    checkBox.setChecked(content.hasCheckCollect);
                }
            });
        }
    }
}
