/*
 * Feeds Content items to a RecyclerView as article cards with cover, category, title, description,
 * read count and a collect toggle. Click listeners are set once per ViewHolder and read the bound
 * Content from view tags, which bindHolder refreshes on every bind. Tapping a card opens
 * ContentInfoActivity, and tapping the collect count either sends the user to login or sends a
 * collect or uncollect request. A successful response updates the shared Content object and the
 * count view in place. Views are inflated from the same article row layout used by
 * ArticleAdapter2.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class ContentRecyclerAdapter extends RecyclerView.Adapter{
    /**
     * Finds the row's child views once and installs the card and collect click handlers; both
     * depend on bindHolder having put the Content into the tags.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder{
        ImageView coverImg;
        TextView titleTv;
        TextView descTv;
        TextView readNumTv;
        TextView collectNumTv;
        TextView categoryTv;
        View itemView;
        public ContentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImg = (ImageView) itemView.findViewById(R.id.cover_img);
            categoryTv = (TextView) itemView.findViewById(R.id.category_tv);
            titleTv = (TextView) itemView.findViewById(R.id.article_title_tv);
            descTv = (TextView) itemView.findViewById(R.id.article_desc_tv);
            readNumTv = (TextView) itemView.findViewById(R.id.read_num_tv);
            collectNumTv = (TextView) itemView.findViewById(R.id.collect_num_tv);
            // A null tag means the holder has not been bound yet, so the click is ignored.
            collectNumTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Content content = (Content) v.getTag();
                    if(content != null){
                        toggleCollect(collectNumTv,content);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Content content = (Content) v.getTag();
                    if(content != null){
                        Intent intent = new Intent(v.getContext(),ContentInfoActivity.class);
                        intent.putExtra("key_content_id", content.getId());
                        intent.putExtra("key_content", content);
                        // An isMp3 value of 1 opens the content in TYPE_MULTI mode; any other
                        // value uses TYPE_SINGLE.
                        if(content.getIsMp3() == 1){
                            intent.putExtra("key_content_type", ContentInfoActivity.TYPE_MULTI);
                        }else{
                            intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
                        }
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
        
        // Collects or uncollects the content; asks for login first when no user is signed in
        public void toggleCollect(final TextView view,final Content content){
            // A null content does nothing; without a login the request is not sent and
            // LoginActivity2 opens instead.
            if(content != null){
                if(!SessionState.getInstance().isLoggedIn()){
                    Intent intent = new Intent(view.getContext(),LoginActivity2.class);
                    view.getContext().startActivity(intent);
                }else{
                    CommentActionRequest req = new CommentActionRequest();
                    // The token is derived from the session key and the session's flags value
                    // through ArticleUtils.buildSignature.
                    req.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
                    // action_type 1 is sent when the content is currently collected and 0 when it
                    // is not, so the server gets the opposite of the current state; c_type is
                    // always 0.
                    if(content.getIsArticleCollect() == 1){
                        req.setAction_type(1);
                    }else{
                        req.setAction_type(0);
                    }
                    req.setC_type(0);
                    req.setC_id(content.getId());
                    
                    // Only a successful result changes anything; the local flag and count are
                    // flipped after the server answers. For example, a collected item with count 5
                    // becomes uncollected with count 4 and the outline heart. A failure leaves the
                    // flag, count and icon unchanged.
                    ApiRequest request = new ApiRequest(view.getContext(), new ResultCallback() {
                        @Override
                        public void onResult2(int code, boolean success, Object data) {
                            ((BaseActivity)itemView.getContext()).hideLoading();
                            if(success){
                                if(content.getIsArticleCollect() == 1){
                                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart, 0, 0, 0);
                                    content.setWordCollectNum(content.getWordCollectNum()-1);
                                    content.setIsArticleCollect(0);
                                    view.setText(""+content.getWordCollectNum());
                                }else{
                                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart_yes, 0, 0, 0);
                                    content.setWordCollectNum(content.getWordCollectNum()+1);
                                    content.setIsArticleCollect(1);
                                    view.setText(""+content.getWordCollectNum());
                                }
                            }
                        }
                    });
                    // The loading indicator is shown after the request is dispatched and hidden in
                    // the callback; both casts require the row's context to be a BaseActivity.
                    request.collectContent(req);
                    ((BaseActivity)itemView.getContext()).showLoading();
                }
            }
        }
    }

    private Context context;
    private List<Content> contents;
    
    public ContentRecyclerAdapter(Context context,List<Content> contents){
        this.context = context;
        this.contents = contents;
    }
    
    /**
     * Swaps the list reference only; the caller must notify the adapter for the RecyclerView to
     * rebind.
     */
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }
    
    public ContentViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so its layout params apply, but passes false because the
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_author_article, parent, false);
        return new ContentViewHolder(view);
    }

    public void bindHolder( ContentViewHolder holder,  int position) {
        Content content = contents.get(position);
        // This tag is what the card click handler reads, so it must be set before the row can be
        // tapped meaningfully.
        holder.itemView.setTag(content);
        
        holder.titleTv.setText(content.getTitle());
        holder.descTv.setText(content.getDesc());
        holder.readNumTv.setText(""+content.getReadNum());
        holder.collectNumTv.setText(""+content.getWordCollectNum());
        // An isArticleCollect value of 1 shows the filled heart; any other value shows the outline
        // heart.
        if(content.getIsArticleCollect() == 1){
            holder.collectNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart_yes, 0, 0, 0);
        }else{
            holder.collectNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart, 0, 0, 0);
        }
        
        // Gives the collect click handler the current Content, which toggleCollect both reads and
        // updates.
        holder.collectNumTv.setTag(content);
        
        // Reload the cover only when the row now shows a different image
        if(holder.coverImg.getTag() == null || !holder.coverImg.getTag().equals(content.getUrl())){
            ImageLoader.getInstance().displayImage(content.getUrl(),
                    holder.coverImg, ImageOptions.smallCoverOptions, null);
            holder.coverImg.setTag(content.getUrl());
        }
        // The category label is hidden rather than left empty when the content has no category.
        if(content.getCategory() != null){
            holder.categoryTv.setVisibility(View.VISIBLE);
            holder.categoryTv.setText(content.getCategory().getName());
        }else{
            holder.categoryTv.setVisibility(View.GONE);
        }
    }
    
    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ContentViewHolder.
        bindHolder((ContentViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
