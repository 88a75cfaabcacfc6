/*
 * Shows one related-article row with its cover image, title, description, collect and read counts,
 * and author, and turns taps into navigation or a favourite toggle. setData binds a Content into
 * the shared article field and, for a signed-in session, asks the server whether it is collected.
 * toggleCollect sends a collect or uncollect request for that same field. Both network callbacks
 * write to the Content object they captured and touch the views only while article still points at
 * it, so a row rebound to other content is left alone. The hosting context must be a BaseActivity,
 * since toggleCollect casts it to show and hide the loading indicator.
 */
package com.teldatix.nn.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.config.ThemeManager;
import com.teldatix.nn.model.request.CidListRequest;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.vo.ArticleCollectResult;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

public class RelatedArticleView extends RelativeLayout implements View.OnClickListener {

	private ImageView coverImage;
	private TextView titleView;
	private TextView descView;
	private TextView collectNumView;
	private TextView readNumView;
	private TextView authorNameView;
	private CircleImageView authorAvatarView;
	private DisplayImageOptions displayOptions;

	private LinearLayout authorLayout;

	/**
	 * Content currently bound by setData. It is null until the first non-null bind, and while it
	 * is null neither a row tap nor the collect count does anything.
	 */
	private Content article;

	public RelatedArticleView(Context context) {
		super(context);
		initView();
	}

	public RelatedArticleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Builds the cover image options, which use the default cover while loading, for an empty URL
	 * and on failure. It then inflates item_related_article into this view and wires the clicks:
	 * the whole row opens the article, and the collect count toggles the favourite.
	 */
	private void initView() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_article_cover)
				.showImageForEmptyUri(R.drawable.default_article_cover)
				.showImageOnFail(R.drawable.default_article_cover)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		LayoutInflater.from(getContext()).inflate(R.layout.item_related_article, this);
		coverImage = (ImageView) findViewById(R.id.cover_img);
		titleView = (TextView) findViewById(R.id.article_title_tv);
		descView = (TextView) findViewById(R.id.article_desc_tv);
		collectNumView = (TextView) findViewById(R.id.collect_num_tv);
		readNumView = (TextView) findViewById(R.id.read_num_tv);
		
		authorLayout=(LinearLayout)findViewById(R.id.item_author_layout);
		authorNameView = (TextView) findViewById(R.id.item_author_name_tv);
		authorAvatarView = (CircleImageView) findViewById(R.id.item_author_avatar_img);
		setOnClickListener(this);
		// Zero is a fully transparent colour, so the parent's background shows through.
		setBackgroundColor(0);
		
		
		collectNumView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				toggleCollect();				
			}
		});
	}

	/**
	 * A null theme leaves the current colours. The heart icon set here is replaced by a fixed
	 * drawable whenever a collect request or collect check succeeds.
	 */
	public void setTheme(ThemeManager.ThemeStyle theme) {
		if (theme != null) {
			authorNameView.setTextColor(theme.defaultTextColor);
			titleView.setTextColor(theme.defaultTextColor);
			descView.setTextColor(theme.subTextColor);
			collectNumView.setTextColor(theme.defaultTextColor);
			collectNumView.setCompoundDrawablesWithIntrinsicBounds(theme.heartIcon, 0, 0, 0);			
		}
	}
	/**
	 * Does nothing when no one is signed in or nothing is bound. The request action is 1 when the
	 * article is marked collected and 0 otherwise, with content type 0 and the article id, and it
	 * is signed from the session key and flags.
	 */
	private void toggleCollect(){
		if(SessionState.getInstance().isLoggedIn()){			
			if(article!=null){
				CommentActionRequest actionRequest=new CommentActionRequest();
				
				actionRequest.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),SessionState.getInstance().getFlags()));
				if(article.getIsArticleCollect()==1){
					actionRequest.setAction_type(1);    //取消收藏			
				}else{
					actionRequest.setAction_type(0);   //收藏
				}
				actionRequest.setC_type(0);				
				actionRequest.setC_id(article.getId());
				
				// Captured so the callback updates the Content it acted on, even if setData binds
				// another one before the reply arrives.
				final Content actedArticle=article;
				new ApiRequest(getContext(), new ResultCallback() {
					
					@Override
					public void onResult2(int action, boolean isSuccess, Object o) {
						((BaseActivity)getContext()).hideLoading();
						// The loading indicator is hidden on failure too. Only success flips the
						// flag and moves the count by one; for example, a collected article with
						// 12 collects drops to 11 and shows the empty heart.
						if(isSuccess){
							if(actedArticle.getIsArticleCollect()==1){
								actedArticle.setWordCollectNum(actedArticle.getWordCollectNum()-1);
								actedArticle.setIsArticleCollect(0);
								if(article==actedArticle){
									collectNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart,0,0,0);
									collectNumView.setText(""+actedArticle.getWordCollectNum());
								}
							}else{
								actedArticle.setWordCollectNum(actedArticle.getWordCollectNum()+1);
								actedArticle.setIsArticleCollect(1);
								if(article==actedArticle){
									collectNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart_yes,0,0,0);
									collectNumView.setText(""+actedArticle.getWordCollectNum());
								}
							}
						}
						
					}
				}).collectContent(actionRequest);
				((BaseActivity)getContext()).showLoading();
				
				
			}
			
		}
	}
	/**
	 * A null content keeps whatever was bound before. The counts are shown straight from the
	 * Content, while the heart icon waits for the collect check below, which runs only for a
	 * signed-in session.
	 */
	public void setData(final Content content) {
		if (content != null) {
			this.article=content;
			ImageLoader.getInstance().displayImage(content.getUrl(),
					coverImage, displayOptions, null);
			titleView.setText(content.getTitle());
			descView.setText(content.getDesc());
			collectNumView.setText(content.getWordCollectNum() + "");
			readNumView.setText(content.getReadNum() + "");
			
			if (content.getAuthor() != null) {
				authorLayout.setVisibility(View.VISIBLE);
				authorNameView.setText(content.getAuthor().getUserName());
				// The avatar view's tag remembers the last URL loaded, so rebinding an article by
				// the same author skips a reload.
				if (authorAvatarView.getTag() == null
						|| !authorAvatarView.getTag().equals(
								content.getAuthor().getAvatarUrl())) {
					ImageLoader.getInstance().displayImage(
							content.getAuthor().getAvatarUrl(),
							authorAvatarView, ImageOptions.avatarOptions, null);
					authorAvatarView.setTag(content.getAuthor().getAvatarUrl());
				}
				authorLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								AuthorHomeActivity.class);
						intent.putExtra("key_user_id", content.getAuthor().getUserId());
						getContext().startActivity(intent);

					}
				});
			} else {
				authorLayout.setVisibility(View.GONE);
			}
			
			if(SessionState.getInstance().isLoggedIn()){
				CidListRequest cidRequest=new CidListRequest();
				
				cidRequest.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
				cidRequest.setAimC_ids(content.getId());
				
				new ApiRequest(getContext(), new ResultCallback() {
					
					@Override
					public void onResult2(int action, boolean isSuccess, Object o) {
						if(isSuccess){
							ArticleCollectResult result=(ArticleCollectResult)o;
							if(result!=null){
								List<String> collectList=result.getCollects();
								if(collectList!=null && !collectList.isEmpty()){
									// Only the first entry of the reply is read: "0" marks the
									// content not collected, and any other value marks it
									// collected. A failed call or an empty or null list leaves the
									// flag as it was.
									if(collectList.get(0).equals("0")){
										content.setIsArticleCollect(0);
										if(article==content){
											collectNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart,0,0,0);
										}
									}else{
										content.setIsArticleCollect(1);
										if(article==content){
											collectNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recommend_article_heart_yes,0,0,0);
										}
									}
								}
							}
							
						}
						
					}
				}).isContentCollected(cidRequest);
				
				
			}
			
		}
	}

	/**
	 * Opens the single-content detail screen for the bound article's id.
	 */
	@Override
	public void onClick(View view) {
		if (article != null) {
			Intent intent = new Intent(getContext(), ContentInfoActivity.class);
			intent.putExtra("key_content_id", article.getId());
			intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
			getContext().startActivity(intent);
		}
	}
}
