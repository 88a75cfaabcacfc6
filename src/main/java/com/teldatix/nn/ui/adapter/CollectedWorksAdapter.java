/*
 * Lists the articles of one collection, with cover, title and description, and lets the user open,
 * edit, remove from the collection or delete each one. Remove and delete both ask for
 * confirmation, then send a signed request through ApiRequest; the loading indicator is shown
 * after the request is started and hidden in the callback, and the row disappears only when the
 * server answers with state 1. The context passed in is cast to BaseActivity and to Activity, so
 * it must be an activity of that kind. Click handlers read the row's Content from view tags at
 * click time rather than from the bind position.
 */
package com.teldatix.nn.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.CommentIdRequest;
import com.teldatix.nn.model.request.IdListRequest;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.WriteContentActivity;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class CollectedWorksAdapter extends RecyclerView.Adapter<CollectedWorksAdapter.StoryHolder> {

    private Context         context;
    private List<Content>   contents;
    /**
     * The collection whose articles are listed; its id scopes the remove request, and it may be
     * null.
     */
    private Album2         collection;

    public CollectedWorksAdapter(Context context, List<Content> contents, Album2 collection) {
        this.context = context;
        this.contents = contents;
        this.collection = collection;
    }

    /**
     * Removes the article through deleteContent, sending only its id and no collection id; a null
     * content does nothing.
     */
    public void deleteContent(final Content content){
        if(content != null){
            CommentIdRequest request = new CommentIdRequest();
            // The signature is built from the current session key and the user flags, so it
            // reflects the session at the time of the call.
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
            request.setC_id(content.getId());
            new ApiRequest(context, new ResultCallback() {
                @Override
                public void onResult2(int actionId, boolean success, Object result) {
                    ((BaseActivity)context).hideLoading();
                    // On failure the loading indicator is still hidden but nothing else happens;
                    // the list stays as it was.
                    if(success){
                        ApiResponse response = (ApiResponse)result;
                        ToastUtils.showToast(context, response.getMsg());
                        // Only state 1 counts as done; any other state just shows the server
                        // message. The item is removed from the same list the adapter displays,
                        // then the whole list is redrawn.
                        if(response.getState() == 1){
                            contents.remove(content);
                            notifyDataSetChanged();
                        }
                    }
                }
            }).deleteContent(request);
            ((BaseActivity)context).showLoading();
        }
    }

    /**
     * Takes the article out of this collection via deleteCorpusContent, sending the collection id
     * together with this single article id in c_ids.
     */
    public void removeContent(final Content content){
        if(content != null){
            IdListRequest request = new IdListRequest();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
            // With no collection the id is left unset and the request carries only the article id.
            if(collection != null){
                request.setId(collection.getId());
            }
            // c_ids holds a single id here, so one article is removed per call.
            String cids = content.getId();
            request.setC_ids(cids);
            new ApiRequest(context, new ResultCallback() {
                @Override
                public void onResult2(int actionId, boolean success, Object result) {
                    ((BaseActivity)context).hideLoading();
                    if(success){
                        ApiResponse response = (ApiResponse)result;
                        ToastUtils.showToast(context, response.getMsg());
                        if(response.getState() == 1){
                            contents.remove(content);
                            notifyDataSetChanged();
                        }
                    }
                }
            }).deleteCorpusContent(request);
            ((BaseActivity)context).showLoading();
        }
    }

    /**
     * Swaps the backing list without notifying; callers refresh themselves.
     */
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    @Override
    public CollectedWorksAdapter.StoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryHolder(LayoutInflater.from(context).inflate(R.layout.item_story_in_cw, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectedWorksAdapter.StoryHolder holder, int position) {
        Content content = contents.get(position);
        if (content != null) {
            holder.itemView.setTag(content);
            holder.titleText.setText(content.getTitle());
            holder.descText.setText(content.getDesc());
            // The cover is loaded asynchronously with the default cover options.
            ImageLoader.getInstance().displayImage(content.getUrl(), holder.coverImage, ImageOptions.defaultCoverOptions);

            // Listeners are re-created on every bind but read the Content from the clicked view's
            // tag, which is set at the end of this block, so they act on the item bound at click
            // time.
            holder.removeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Content item = (Content)v.getTag();
                    ConfirmDialogs.showThreeButtonsKeepCurrent(context, context.getString(R.string.alert_remove_article_from_collected_works), v.getContext().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the shared current dialog before starting the removal, which
                            // then shows its own loading indicator.
                            ConfirmDialogs.currentDialog.dismiss();
                            removeContent(item);
                        }
                    }, v.getContext().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmDialogs.currentDialog.dismiss();
                        }
                    });
                }
            });

            holder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Content c = (Content)v.getTag();
                    Intent intent = new Intent(v.getContext(), WriteContentActivity.class);
                    // Request code 10 lets the hosting activity recognize the editor's result in
                    // onActivityResult.
                    intent.putExtra("key_article_id", c.getId());
                    ((Activity)context).startActivityForResult(intent, 10);
                }
            });

            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Content item = (Content)v.getTag();
                    // Same confirm flow as remove, but confirming calls deleteContent, which sends
                    // only the article id and no collection id.
                    ConfirmDialogs.showThreeButtonsKeepCurrent(context, context.getString(R.string.alert_delete_article), v.getContext().getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmDialogs.currentDialog.dismiss();
                            deleteContent(item);
                        }
                    }, v.getContext().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConfirmDialogs.currentDialog.dismiss();
                        }
                    });
                }
            });

            // These tags feed the three button listeners above; the itemView tag, set earlier,
            // feeds the row click in StoryHolder.
            holder.deleteText.setTag(content);
            holder.editText.setTag(content);
            holder.removeText.setTag(content);
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    static class StoryHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView descText;
        TextView removeText;
        TextView editText;
        TextView deleteText;

        public StoryHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_img);
            titleText = (TextView) itemView.findViewById(R.id.article_title_tv);
            descText = (TextView) itemView.findViewById(R.id.article_desc_tv);
            removeText = (TextView) itemView.findViewById(R.id.remove_tv);
            editText = (TextView) itemView.findViewById(R.id.edit_tv);
            deleteText = (TextView) itemView.findViewById(R.id.delete_tv);

            // Set once per holder; opening details relies on the tag set in onBindViewHolder, and
            // a row whose content was null keeps whatever tag an earlier bind left.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Content content = (Content) view.getTag();
                    if (content != null) {
                        Intent intent = new Intent(view.getContext(), ContentInfoActivity.class);
                        intent.putExtra("key_content_id", content.getId());
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
