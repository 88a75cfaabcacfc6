/*
 * Shows a paged recommendation feed in a pull-to-refresh RecyclerView: a banner header, then
 * article, radio, album, author-row and topic items, and a loading footer while more pages remain.
 * A pull, or a start with no saved items, calls requestBanners and loadPage(1). onResult2 clears
 * the list on a refresh, appends the page, recomputes hasMore from the server total and calls
 * showRecommendList. The adapter and its static holders reach the live fragment and adapter
 * through two static fields, which onDestroy clears. Status-check callbacks and screens opened for
 * a result edit the shared model objects, then rebind every row.
 */
package com.teldatix.nn.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.base.android.common.widget.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.teldatix.nn.R;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.AimuActionRequest;
import com.teldatix.nn.model.request.CidListRequest;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.request.PageRequest;
import com.teldatix.nn.model.request.UserIdsRequest;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.ArticleCollectResult;
import com.teldatix.nn.model.vo.AppSystemList;
import com.teldatix.nn.model.vo.AttentionResult;
import com.teldatix.nn.model.vo.Category;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.RecommendItem;
import com.teldatix.nn.model.vo.RecommendListResult;
import com.teldatix.nn.model.vo.Topic;
import com.teldatix.nn.model.vo.TopicCategory;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.RadioDetailActivity;
import com.teldatix.nn.ui.activity.ReadAlbumDetailActivity;
import com.teldatix.nn.ui.activity.TopicCategoryDetailActivity;
import com.teldatix.nn.ui.activity.TopicInfoActivity;
import com.teldatix.nn.ui.search.MainTitleFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.RecommendBannerView;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ResultCallback for the banner and page requests it issues itself. The per-row
 * status, follow and collect requests use their own anonymous callbacks, so onResult2 only has to
 * tell the two fragment requests apart by id.
 */
public class RecommendFragment extends MainTitleFragment implements
        ResultCallback {
    /**
     * Static so the static view holders and request callbacks can call notifyDataSetChanged on it.
     * It is assigned when showRecommendList builds the wrapper for a new view, and cleared in onDestroy.
     */
    private static RecommendAdapter adapter;

    /**
     * Chooses a layout per item from RecommendItem.getType. While binding, it stores the model
     * object each click target needs in that view's tag, and the listeners created in the holder
     * constructors read the tag back at click time, so a recycled holder always acts on whatever
     * it was last bound to.
     */
    static class RecommendAdapter extends RecyclerView.Adapter {
        /**
         * These values are compared directly with RecommendItem.getType in getItemViewType, so
         * they double as the server's item type codes: changing one changes which server items get
         * which layout. onActivityResult also uses TYPE_AUTHORS to find author rows.
         */
        public static final int TYPE_ARTICLE = 0;
        public static final int TYPE_FM = 1;
        public static final int TYPE_ALBUM = 2;
        public static final int TYPE_AUTHORS = 3;
        public static final int TYPE_TOPIC = 4;

        /**
         * Static so the static holders can reach the fragment for contexts, strings,
         * startActivityForResult and the loading dialog. Each constructor overwrites it, so the
         * fragment that built the newest adapter is the one every holder uses, including holders
         * of an earlier adapter. onDestroy sets it back to null only when it still points at the
         * fragment being destroyed.
         */
        private static RecommendFragment fragment;

        /**
         * The constructor and setItems store the caller's list reference itself, which is the
         * fragment's recommendItems, so items appended in onResult2 appear here once
         * notifyDataSetChanged runs.
         */
        private List<RecommendItem> items;

        private final LayoutInflater inflater;

        /**
         * Only swaps the reference. The caller must notify afterwards, as showRecommendList does
         * right after calling it.
         */
        public void setItems(List<RecommendItem> items) {
            this.items = items;
        }

        public RecommendAdapter(RecommendFragment fragment,
                List<RecommendItem> items) {
            RecommendAdapter.fragment = fragment;
            this.items = items;
            // The inflater comes from fragment.getContext(), so the fragment must be attached when
            // the adapter is built.
            this.inflater = LayoutInflater.from(fragment.getContext());
        }

        /**
         * Maps each of the five view types to its layout and holder. getItemViewType only yields
         * these five values or RecyclerView's default of 0, which equals TYPE_ARTICLE, so the
         * final null return is not reached through it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_ARTICLE) {
                return new ArticleViewHolder(inflater.inflate(
                        R.layout.item_recommend_article, parent, false));
            } else if (viewType == TYPE_FM) {
                return new FmViewHolder(inflater.inflate(
                        R.layout.item_recommend_fm, parent, false));
            } else if (viewType == TYPE_ALBUM) {
                return new AlbumViewHolder(inflater.inflate(
                        R.layout.item_recommend_album, parent, false));
            } else if (viewType == TYPE_AUTHORS) {
                return new AuthorViewHolder(inflater.inflate(
                        R.layout.item_recommend_authors, parent, false));
            } else if (viewType == TYPE_TOPIC) {
                return new TopicViewHolder(inflater.inflate(
                        R.layout.item_recommend_topic, parent, false));
            }
            return null;
        }

        /**
         * Dispatches on the holder's class rather than on viewType. Most branches set both
         * outcomes of each visibility or colour choice, because recycled holders keep what the
         * previous item set.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Final because the status-check callbacks below capture it and write their results
            // back into this same model object.
            final RecommendItem item = items.get(position);
            if (holder instanceof ArticleViewHolder) {
                final ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
                Content content = item.getContent();
                // With no Content the whole branch is skipped, so no views or tags are updated for
                // that row.
                if (content != null) {
                    // Reset to the default icon and made VISIBLE first. The category check further
                    // down may hide the icon, and a recycled holder would otherwise stay hidden
                    // for a later item whose category does have an icon.
                    articleHolder.typeImage
                            .setImageResource(R.drawable.ic_article_type_gds);
                    articleHolder.typeImage.setVisibility(View.VISIBLE);
                    // 封面已经设置过了，则不再设置
                    if (articleHolder.coverImage.getTag() == null
                            || !articleHolder.coverImage.getTag().equals(
                            content.getUrl())) {
                        // Every status check ends in notifyDataSetChanged, which rebinds all
                        // visible rows. Comparing the URL kept in the tag stops those rebinds from
                        // asking ImageLoader for the same cover again. The tag is updated as soon
                        // as the load is requested, not when it finishes.
                        ImageLoader.getInstance().displayImage(
                                content.getUrl(),
                                articleHolder.coverImage,
                                ImageOptions.albumCoverOptions,
                                null);
                        articleHolder.coverImage.setTag(content.getUrl());
                    }

                    // Read state comes from the local record store on each bind, keyed by content
                    // id. Returning from the article detail and rebinding (see onActivityResult)
                    // therefore switches the title to the read colour without any network call.
                    if (LocalRecordDao.getInstance(holder.itemView.getContext())
                            .isArticleRead(content.getId())) {
                        articleHolder.titleText
                                .setTextColor(articleHolder.titleText
                                        .getResources().getColor(
                                                R.color.has_read_article_title_color));
                    } else {
                        articleHolder.titleText
                                .setTextColor(articleHolder.titleText
                                        .getResources().getColor(
                                                R.color.default_text_color));
                    }

                    articleHolder.titleText.setText(content.getTitle());
                    articleHolder.descText.setText(content.getDesc());
                    articleHolder.readNumText.setText(content.getReadNum());
                    // A flag of 1 shows the filled heart, and any other value shows the outline.
                    // The value starts from the server item and is overwritten by the status check
                    // below and by toggleCollect.
                    if (item.getContent().getIsArticleCollect() == 1) {
                        articleHolder.collectNumText
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_recommend_article_heart_yes,
                                        0, 0, 0);
                    } else {
                        articleHolder.collectNumText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_recommend_article_heart,
                                    0, 0, 0);
                    }
                    // Appending "" turns the numeric count into a String, so the CharSequence
                    // overload of setText is used rather than setText(int), which would treat the
                    // number as a string resource id.
                    articleHolder.collectNumText.setText(content
                            .getWordCollectNum() + "");
                    // The whole RecommendItem goes in the tag because the collect listener
                    // null-checks the item and then needs its Content.
                    articleHolder.collectNumText.setTag(item);

                    // The album tag is cleared to null when there is no album, which makes the
                    // albumText click listener ignore taps on this row.
                    if (content.getAlbum() != null) {
                        articleHolder.albumText
                                .setText(content.getAlbum().getTitle());
                        articleHolder.albumText.setTag(content.getAlbum());
                    } else {
                        articleHolder.albumText.setText("");
                        articleHolder.albumText.setTag(null);
                    }
                    // A category name that ArticleUtils maps to no icon hides the icon. With no
                    // category at all, the default icon set above stays visible.
                    Category category = content.getCategory();
                    if (category != null) {
                        Integer typeIcon = ArticleUtils.getTypeIcon(category.getName());
                        if (typeIcon != null) {
                            articleHolder.typeImage.setImageResource(typeIcon);
                        } else {
                            articleHolder.typeImage.setVisibility(View.GONE);
                        }
                    }

                    if (content.getAuthor() != null) {
                        ((ArticleViewHolder) holder).authorNameText
                                .setText(content.getAuthor().getUserName());
                        // Same URL-in-tag check as the cover, so repeated rebinds do not reload
                        // the avatar.
                        if (articleHolder.authorAvatar.getTag() == null
                                || !articleHolder.authorAvatar.getTag().equals(
                                content.getAuthor()
                                .getAvatarUrl())) {
                            ImageLoader.getInstance().displayImage(
                                    content.getAuthor().getAvatarUrl(),
                                    articleHolder.authorAvatar,
                                    ImageOptions.avatarOptions,
                                    null);
                            articleHolder.authorAvatar.setTag(content
                                    .getAuthor().getAvatarUrl());
                        }
                        // Read back by the authorLayout click listener to open this author's home
                        // screen.
                        articleHolder.authorLayout.setTag(content.getAuthor());
                        // Both outcomes are set because a recycled holder keeps the sign flag's
                        // previous visibility.
                        if (content.getAuthor().getIsSign() == 1) {
                            articleHolder.authorSignFlag.setVisibility(View.VISIBLE);
                        } else {
                            articleHolder.authorSignFlag
                                    .setVisibility(View.GONE);
                        }
                    }
                    articleHolder.rootView.setTag(content);
                    // The check runs only when logged in, and only until one succeeds. The flag is
                    // set on success only, so a failed request is tried again on the next bind of
                    // this item. The token is built by ArticleUtils.buildSignature from the login
                    // token and user id.
                    if(SessionState.getInstance().isLogin()&&!item.isHasCheckCollectContent()) {
                        CidListRequest request = new CidListRequest();
                        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getLoginToken(),
                                SessionState.getInstance().getUserId()));
                        // A single content id is sent, so only the first entry of the returned
                        // collects list is read.
                        request.setAimC_ids(item.getContent().getId());
                        new ApiRequest(fragment.getContext(), new ResultCallback() {
                            @Override
                            public void onResult2(int id, boolean success, Object data) {
                                // On success the item is marked checked even if the result is
                                // null. A null result then leaves the collect flag as it was and
                                // skips the rebind.
                                if(success) {
                                    ArticleCollectResult result = (ArticleCollectResult) data;
                                    item.setHasCheckCollectContent(true);
                                    if (result != null) {
                                        List<String> collects = result.getCollects();
                                        if (collects != null) {
                                            // The entry is compared as a string: "0" means not
                                            // collected and any other value means collected. For
                                            // example, ["0"] clears the flag and ["1"] sets it.
                                            if (collects.get(0).equals("0")) {
                                                item.getContent().setIsArticleCollect(0);
                                            } else {
                                                item.getContent().setIsArticleCollect(1);
                                            }
                                        }
                                        // The static adapter is null once the fragment has been
                                        // destroyed, so a response arriving after that updates the
                                        // model but triggers no rebind. Refreshing the whole data
                                        // set avoids depending on this holder, which may by now
                                        // show a different item.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }).isContentCollected(request);
                    }
                }
            } else if (holder instanceof FmViewHolder) {
                // Unlike the article branch, this one requests the cover on every bind, without
                // the URL tag check.
                FmViewHolder fmHolder = (FmViewHolder) holder;
                Content content = item.getContent();
                // The root tag is the Content that FmViewHolder's click listener sends to the
                // detail screen.
                fmHolder.rootView.setTag(content);
                fmHolder.titleText.setText(content.getTitle());
                if (content.getAlbum() != null) {
                    fmHolder.albumNameText.setText(content.getAlbum()
                            .getTitle());
                }
                ImageLoader.getInstance().displayImage(content.getUrl(),
                        fmHolder.coverImage,
						ImageOptions.albumCoverOptions,
                        null
				);

                // String.format fills the dj_str resource with content.getDj(). getActivity() must
                // be non-null here, so binding relies on the fragment still being attached.
                fmHolder.djText.setText(String.format(fragment.getActivity()
                        .getString(R.string.dj_str), content.getDj()));
                fmHolder.playNumText.setText(content.getPlayNum() + "");
            } else if (holder instanceof AlbumViewHolder) {
                AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
                // The Album in the root tag decides, at click time, whether the reading album
                // screen or the radio screen opens.
                Album album = item.getAlbum();
                albumHolder.rootView.setTag(album);
                albumHolder.titleText.setText(album.getTitle());
                albumHolder.descText.setText(album.getDesc());
                // The album size is turned into a String before formatting, so album_story_num_str
                // must accept a string argument. For example, a size of 12 fills it with "12".
                albumHolder.articleNumText.setText(String.format(fragment
                        .getActivity().getString(R.string.album_story_num_str),
                        album.getSize() + ""));
                ImageLoader.getInstance().displayImage(album.getDescUrl(),
                        albumHolder.coverImage,
						ImageOptions.smallCoverOptions,
                        null
				);
            } else if (holder instanceof AuthorViewHolder) {
                AuthorViewHolder authorHolder = (AuthorViewHolder) holder;
                // The root tag holds the whole author list. The three slot layouts and buttons get
                // their own UserInfo tags below.
                authorHolder.rootView.setTag(item.getAuthors());
                // Collects the ids of the shown authors for the follow-status request below, with
                // each of the first two followed by "_". Three authors with ids 11, 22 and 33 give
                // "11_22_33", while two give "11_22_".
                final StringBuffer buffer = new StringBuffer();
                Logger.debug("holder instanceof RecommendAuthorViewHolder-----");
                // Unlike slots 2 and 3, slot 1's views are never hidden; they are only filled when
                // the first author is present.
                if (item.getAuthors().size() > 0
                        && item.getAuthors().get(0) != null) {
                    UserInfo user = item.getAuthors().get(0);
                    // The layout tag opens the author's home on tap, and the button tag gives
                    // onFollowClicked the user to follow or unfollow.
                    authorHolder.layout1.setTag(user);
                    authorHolder.followButton1.setTag(user);
                    authorHolder.nameText1.setText(user.getUserName());
                    ImageLoader.getInstance().displayImage(user.getAvatarUrl(),
                            authorHolder.avatar1 ,
							ImageOptions.avatarOptions,
                            null
					);
                    buffer.append(user.getUserId() + "_");
                    if (user.getIsSign() == 1) {
                        authorHolder.signFlag1.setVisibility(View.VISIBLE);
                    } else {
                        authorHolder.signFlag1.setVisibility(View.GONE);
                    }

                    // An attention value of 1 shows the followed style and text. Anything else
                    // shows the follow style and re-enables the button. The same styling is
                    // repeated for each slot and mirrors the success branch of onFollowClicked.
                    if (user.getIsAttention() == 1) {
                        Logger.debug("holder instanceof RecommendAuthorViewHolder-----followBtn1--att:1");
                        authorHolder.followButton1
                                .setBackgroundResource(R.drawable.green_side_white_btn_bg);
                        authorHolder.followButton1.setTextColor(fragment
                                .getResources().getColor(
                                        R.color.nav_signer_text_color));
                        authorHolder.followButton1
                                .setText(R.string.had_follow);
                    } else {
                        Logger.debug("holder instanceof RecommendAuthorViewHolder-----followBtn1--att:0");
                        authorHolder.followButton1
                                .setBackgroundResource(R.drawable.default_operation_btn_bg);
                        authorHolder.followButton1.setTextColor(fragment
                                .getResources().getColor(
                                        R.color.default_operation_button_text_color));
                        authorHolder.followButton1.setText(R.string.follow);
                        authorHolder.followButton1.setEnabled(true);
                    }
                }
                if (item.getAuthors().size() > 1
                        && item.getAuthors().get(1) != null) {
                    UserInfo user = item.getAuthors().get(1);
                    authorHolder.layout2.setVisibility(View.VISIBLE);
                    authorHolder.followButton2.setVisibility(View.VISIBLE);
                    authorHolder.layout2.setTag(user);
                    authorHolder.followButton2.setTag(user);
                    authorHolder.nameText2.setText(user.getUserName());
                    ImageLoader.getInstance().displayImage(user.getAvatarUrl(),
                            authorHolder.avatar2,
							ImageOptions.avatarOptions,
                            null
					);
                    buffer.append(user.getUserId() + "_");
                    if (user.getIsSign() == 1) {
                        authorHolder.signFlag2.setVisibility(View.VISIBLE);
                    } else {
                        authorHolder.signFlag2.setVisibility(View.GONE);
                    }
                    if (user.getIsAttention() == 1) {
                        authorHolder.followButton2
                                .setBackgroundResource(R.drawable.green_side_white_btn_bg);
                        authorHolder.followButton2.setTextColor(fragment
                                .getResources().getColor(
                                        R.color.nav_signer_text_color));
                        authorHolder.followButton2
                                .setText(R.string.had_follow);
                    } else {
                        authorHolder.followButton2
                                .setBackgroundResource(R.drawable.default_operation_btn_bg);
                        authorHolder.followButton2.setTextColor(fragment
                                .getResources().getColor(
                                        R.color.default_operation_button_text_color));
                        authorHolder.followButton2.setText(R.string.follow);
                        authorHolder.followButton2.setEnabled(true);
                    }
                } else {
                    // Missing slots are made INVISIBLE rather than GONE, which keeps their space
                    // so the remaining authors stay in their positions.
                    authorHolder.layout2.setVisibility(View.INVISIBLE);
                    authorHolder.followButton2.setVisibility(View.INVISIBLE);
                }
                if (item.getAuthors().size() > 2
                        && item.getAuthors().get(2) != null) {
                    UserInfo user = item.getAuthors().get(2);
                    authorHolder.layout3.setVisibility(View.VISIBLE);
                    authorHolder.followButton3.setVisibility(View.VISIBLE);
                    authorHolder.layout3.setTag(user);
                    authorHolder.followButton3.setTag(user);
                    authorHolder.nameText3.setText(user.getUserName());
                    ImageLoader.getInstance().displayImage(user.getAvatarUrl(),
                            authorHolder.avatar3,
							ImageOptions.avatarOptions,
                            null
					);
                    buffer.append(user.getUserId());
                    if (user.getIsSign() == 1) {
                        authorHolder.signFlag3.setVisibility(View.VISIBLE);
                    } else {
                        authorHolder.signFlag3.setVisibility(View.GONE);
                    }
                    if (user.getIsAttention() == 1) {
                        authorHolder.followButton3
                                .setBackgroundResource(R.drawable.green_side_white_btn_bg);
                        authorHolder.followButton3.setTextColor(fragment
                                .getResources().getColor(
                                        R.color.nav_signer_text_color));
                        authorHolder.followButton3
                                .setText(R.string.had_follow);
                    } else {
                        authorHolder.followButton3
                                .setBackgroundResource(R.drawable.default_operation_btn_bg);
                        authorHolder.followButton3.setTextColor(fragment
                                .getResources().getColor(
                                        R.color.default_operation_button_text_color));
                        authorHolder.followButton3.setText(R.string.follow);
                        authorHolder.followButton3.setEnabled(true);
                    }
                } else {
                    authorHolder.layout3.setVisibility(View.INVISIBLE);
                    authorHolder.followButton3.setVisibility(View.INVISIBLE);
                }
                // Works like the collect check: it runs only when logged in, and only until a
                // request succeeds. The ids string is sent with setAimU_ids and the signature with
                // setToken.
                if (SessionState.getInstance().isLogin()&&!item.isHasCheckAttention()) {
                    UserIdsRequest request = new UserIdsRequest();
                    request.setAimU_ids(buffer.toString());
                    request.setToken(ArticleUtils.buildSignature(SessionState.getInstance()
                            .getLoginToken(), SessionState.getInstance().getUserId()));
                    new ApiRequest(fragment.getContext(), new ResultCallback() {

                        @Override
                        public void onResult2(int id, boolean success,
                                              Object data) {
                            if (success) {
                                // The item is marked checked on any success, but the results are
                                // applied and the rows rebound only when the result's state is 1.
                                item.setHasCheckAttention(true);
                                AttentionResult result = (AttentionResult) data;
                                if (result != null
                                        && result.getState() == 1) {
                                    String[] atts = result.getAtts();
                                    if (atts != null) {
                                        // The returned atts array is matched to the author list by
                                        // index, and the loop stops at the shorter of the two. "1"
                                        // marks a followed author and any other string an
                                        // unfollowed one. For example, atts ["1","0"] against
                                        // three authors sets the first two and leaves the third
                                        // unchanged.
                                        for (int i = 0; i < item
                                                .getAuthors().size() && i < atts.length; i++) {
                                            Logger.info("关注用户----i:" + i);
                                            if (atts[i].equals("1")) {
                                                (item.getAuthors()
                                                        .get(i))
                                                        .setIsAttention(1);
                                            } else {
                                                (item.getAuthors()
                                                        .get(i))
                                                        .setIsAttention(0);
                                            }
                                        }
                                    }
                                    // Same guard as the collect check: after onDestroy the adapter
                                    // is null, so only the model is updated.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                    }).isAttUser(request);
                }
            } else if (holder instanceof TopicViewHolder) {
                TopicViewHolder topicHolder = (TopicViewHolder) holder;
                // Each tag here feeds one of TopicViewHolder's three click targets: the row opens
                // the topic, the creator text opens the creator's home, and the cover opens the
                // topic category.
                Topic topic = item.getTopic();
                topicHolder.itemView.setTag(topic);
                topicHolder.creatorText.setTag(topic.getCreater());
                topicHolder.coverImage.setTag(topic.getTopicCategory());
                topicHolder.titleText.setText(topic.getTitle());
                topicHolder.descText.setText(topic.getInfo());
                // topic.getCreater() is dereferenced for the name, so every topic item must carry
                // a creator.
                topicHolder.creatorText
                        .setText(String.format(fragment.getActivity()
                                .getString(R.string.topic_creator_str), topic
                                .getCreater().getUserName()));
                // With no category, the cover's tag set above is null, so its click listener
                // ignores taps.
                if (topic.getTopicCategory() != null) {
                    topicHolder.categoryText
                            .setText(String.format(fragment.getActivity()
                                            .getString(R.string.from_str),
                                    topic.getTopicCategory()
                                            .getName()));
                    ImageLoader.getInstance().displayImage(topic.getTopicCategory().getIcon(),
                            topicHolder.coverImage,
							ImageOptions.smallCoverOptions,
                            null
					);
                }

            }
        }

        /**
         * Counts only feed items. The banner header and loading footer are attached through the
         * HeaderFooterAdapter wrapper in showRecommendList.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returns the item's own type when it is one of the five constants. For any other value,
         * super returns RecyclerView's default of 0, which equals TYPE_ARTICLE.
         */
        @Override
        public int getItemViewType(int position) {
            RecommendItem item = items.get(position);
            if (item.getType() == TYPE_ARTICLE) {
                return TYPE_ARTICLE;
            } else if (item.getType() == TYPE_FM) {
                return TYPE_FM;
            } else if (item.getType() == TYPE_ALBUM) {
                return TYPE_ALBUM;
            } else if (item.getType() == TYPE_AUTHORS) {
                return TYPE_AUTHORS;
            } else if (item.getType() == TYPE_TOPIC) {
                return TYPE_TOPIC;
            }
            return super.getItemViewType(position);
        }

        /**
         * Holds one album row. Its click listener reads the Album from the root tag set in
         * onBindViewHolder.
         */
        public static class AlbumViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImage;

            TextView articleNumText;
            TextView titleText;
            TextView descText;

            View rootView;

            public AlbumViewHolder(View view) {
                super(view);
                rootView = view;
                coverImage = (ImageView) view
                        .findViewById(R.id.album_cover_img);
                titleText = (TextView) view
                        .findViewById(R.id.album_title_tv);
                descText = (TextView) view.findViewById(R.id.album_desc_txt);
                articleNumText = (TextView) view
                        .findViewById(R.id.article_num_tv);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The analytics event is logged before the album is read, so every tap is
                        // counted.
                        MobclickAgent.onEvent(v.getContext(),"rsx3_recommend_album_info");
                        Album album = (Album) v.getTag();
                        // An album type of 1 opens the reading album screen, and every other type
                        // opens the radio detail screen. Both receive the id under "key_album_id".
                        if (album.getType() == 1) {

                            Intent intent = new Intent(v.getContext(),
                                    ReadAlbumDetailActivity.class);
                            intent.putExtra("key_album_id",
                                    album.getId());
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(),
                                    RadioDetailActivity.class);

                            intent.putExtra("key_album_id",album.getId());
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }

        }

        /**
         * Holds up to three author slots, each with the same avatar, sign flag, name and
         * follow-button views. Layout taps open the author's home for a result, and follow-button
         * taps go through onFollowClicked.
         */
        public static class AuthorViewHolder extends RecyclerView.ViewHolder {
            View rootView;

            LinearLayout layout1;
            CircleImageView avatar1;
            ImageView signFlag1;
            TextView nameText1;
            Button followButton1;

            LinearLayout layout2;
            CircleImageView avatar2;
            ImageView signFlag2;
            TextView nameText2;
            Button followButton2;

            LinearLayout layout3;
            CircleImageView avatar3;
            ImageView signFlag3;
            TextView nameText3;
            Button followButton3;

            public AuthorViewHolder(View view) {
                super(view);
                rootView = view;
                layout1 = (LinearLayout) view
                        .findViewById(R.id.author1_layout);
                avatar1 = (CircleImageView) view
                        .findViewById(R.id.author1_img);
                signFlag1 = (ImageView) view
                        .findViewById(R.id.sign_flag1_img);
                nameText1 = (TextView) view
                        .findViewById(R.id.author1_name_tv);
                followButton1 = (Button) view
                        .findViewById(R.id.follow1_btn);

                layout2 = (LinearLayout) view
                        .findViewById(R.id.author2_layout);
                avatar2 = (CircleImageView) view
                        .findViewById(R.id.author2_img);
                signFlag2 = (ImageView) view
                        .findViewById(R.id.sign_flag2_img);
                nameText2 = (TextView) view
                        .findViewById(R.id.author2_name_tv);
                followButton2 = (Button) view
                        .findViewById(R.id.follow2_btn);

                layout3 = (LinearLayout) view
                        .findViewById(R.id.author3_layout);
                avatar3 = (CircleImageView) view
                        .findViewById(R.id.author3_img);
                signFlag3 = (ImageView) view
                        .findViewById(R.id.sign_flag3_img);
                nameText3 = (TextView) view
                        .findViewById(R.id.author3_name_tv);
                followButton3 = (Button) view
                        .findViewById(R.id.follow3_btn);

                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The analytics event is logged before the null check, so it is logged
                        // even when the slot has no author tag.
                        UserInfo author = (UserInfo) v.getTag();
                        MobclickAgent.onEvent(v.getContext(),"rsx3_recommend_author_info");
                        if (author != null) {
                            Intent intent = new Intent(v.getContext(),
                                    AuthorHomeActivity.class);
                            intent.putExtra("key_user_id",
                                    author.getUserId());
                            // Started through the fragment rather than the view's context, so the
                            // result arrives in the fragment's onActivityResult with
                            // REQUEST_AUTHOR_HOME. On RESULT_OK, that method clears the rows'
                            // follow-check flags.
                            fragment.startActivityForResult(intent,REQUEST_AUTHOR_HOME);
                        }
                    }
                });
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfo author = (UserInfo) v.getTag();
                        MobclickAgent.onEvent(v.getContext(),"rsx3_recommend_author_info");
                        if (author != null) {
                            Intent intent = new Intent(v.getContext(),
                                    AuthorHomeActivity.class);
                            intent.putExtra("key_user_id",
                                    author.getUserId());
                            fragment.startActivityForResult(intent, REQUEST_AUTHOR_HOME);
                        }
                    }
                });
                layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfo author = (UserInfo) v.getTag();
                        MobclickAgent.onEvent(v.getContext(),"rsx3_recommend_author_info");
                        if (author != null) {
                            Intent intent = new Intent(v.getContext(),
                                    AuthorHomeActivity.class);
                            intent.putExtra("key_user_id",
                                    author.getUserId());
                            fragment.startActivityForResult(intent,REQUEST_AUTHOR_HOME);
                        }
                    }
                });

                // Each button hands its tagged user and itself to onFollowClicked. The button is
                // passed so the callback can restyle exactly the one that was tapped.
                followButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfo user = (UserInfo) v.getTag();
                        onFollowClicked((Button) v, user);
                    }
                });
                followButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfo user = (UserInfo) v.getTag();
                        onFollowClicked((Button) v, user);

                    }
                });
                followButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfo user = (UserInfo) v.getTag();
                        onFollowClicked((Button) v, user);
                    }
                });
            }

            /**
             * Toggles following for one user. Logged-out users are sent to the login screen, and
             * tapping your own entry only shows a toast. Otherwise the action type comes from the
             * current attention flag: 1 asks to remove and 0 to add. The callback restyles the
             * button and flips the flag only on success, so a failed request leaves both
             * unchanged.
             */
            private void onFollowClicked(final Button btn, final UserInfo user) {
                MobclickAgent.onEvent(btn.getContext(),"rsx3_recommend_author_follow");
                if (user != null) {
                    if (!SessionState.getInstance().isLogin()) {
                        Intent intent = new Intent(btn.getContext(),
                                LoginActivity2.class);
                        btn.getContext().startActivity(intent);
                    } else if (user.getUserId().equals(
                            SessionState.getInstance().getUserId())) {
                        ToastUtils.show(btn.getContext(),
                                R.string.tip_yourself);
                    } else {
                        AimuActionRequest request = new AimuActionRequest();
                        request.setMd5_token(ArticleUtils.buildSignature(
                                SessionState.getInstance().getLoginToken(), SessionState
                                        .getInstance().getUserId()));
                        request.setAimu_id(user.getUserId());
                        // 0添加 1删除
                        if (user.getIsAttention() == 1) {
                            request.setAction_type(1);
                        } else {
                            request.setAction_type(0);
                        }

                        // The loading dialog is shown after the request is handed to ApiRequest
                        // and hidden at the start of the callback, whatever the outcome. The hide
                        // is skipped if the fragment or its activity is gone. Both calls cast the
                        // activity to BaseActivity, so the host must extend it.
                        new ApiRequest(btn.getContext(),
                                new ResultCallback() {

                                    @Override
                                    public void onResult2(int id,
                                                          boolean success, Object data) {
                                        if (fragment != null && fragment.getActivity() != null) {
                                            ((BaseActivity) fragment
                                                    .getActivity())
                                                    .hideLoading();
                                        }
                                        if (success) {
                                            // The flag still holds its value from before the
                                            // request, so 0 here means the request has just added
                                            // a follow.
                                            if (user.getIsAttention() == 0) {
                                                btn.setBackgroundResource(R.drawable.green_side_white_btn_bg);
                                                btn.setTextColor(btn
                                                        .getResources()
                                                        .getColor(
                                                                R.color.nav_signer_text_color));
                                                btn.setText(R.string.had_follow);
                                                user.setIsAttention(1);

                                                if (SessionState.getInstance()
                                                        .getUserInfo() != null) {
                                                    // The session user's attention count is stored as a
                                                    // string and kept in step by one: "12" becomes 13
                                                    // and is stored back as "13". Integer.valueOf throws
                                                    // NumberFormatException if the stored text is not a
                                                    // decimal integer.
                                                    int count = Integer
                                                            .valueOf(SessionState
                                                                    .getInstance()
                                                                    .getUserInfo()
                                                                    .getAttentionSize()) + 1;
                                                    SessionState
                                                            .getInstance()
                                                            .getUserInfo()
                                                            .setAttentionSize(
                                                                    count
                                                                            + "");

                                                }

                                            } else {
                                                btn.setBackgroundResource(R.drawable.default_operation_btn_bg);
                                                btn.setTextColor(btn
                                                        .getResources()
                                                        .getColor(
                                                                R.color.default_operation_button_text_color));
                                                btn.setText(R.string.follow);
                                                user.setIsAttention(0);
                                                if (SessionState.getInstance()
                                                        .getUserInfo() != null) {
                                                    // Mirror of the follow case: "12" becomes 11 and is
                                                    // stored back as "11".
                                                    int count = Integer
                                                            .valueOf(SessionState
                                                                    .getInstance()
                                                                    .getUserInfo()
                                                                    .getAttentionSize()) - 1;
                                                    SessionState
                                                            .getInstance()
                                                            .getUserInfo()
                                                            .setAttentionSize(
                                                                    count
                                                                            + "");

                                                }
                                            }

                                        }
                                    }

                                }).attentUser(request);
                        ((BaseActivity) fragment.getActivity())
                                .showLoading();

                    }
                }
            }
        }

        /**
         * Holds one radio content row. The cover's size is fixed once here from the screen width,
         * not on every bind.
         */
        public static class FmViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView coverImage;
            TextView titleText;
            TextView albumNameText;
            TextView djText;
            TextView playNumText;

            public FmViewHolder(View view) {
                super(view);
                rootView = view;
                albumNameText = (TextView) view
                        .findViewById(R.id.album_name_txt);
                coverImage = (ImageView) view
                        .findViewById(R.id.fm_cover_img);
                // The cast requires the cover's parent in item_recommend_fm to be a FrameLayout;
                // any other parent throws ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coverImage
                        .getLayoutParams();
                // The width is the display width less dip2px of 20, and the height is that width
                // times a fixed ratio, truncated. If the width works out to 1000 px, the height is
                // (int) 358.82, which is 358 px.
                layoutParams.width = ScreenConfig.getInstance().displayWidth
                        - DensityUtil.dip2px(coverImage.getContext(), 20);
                layoutParams.height = (int) (layoutParams.width * 0.35882352941176470588235294117647f);
                Logger.debug("RecommendFMViewHolder---height:" + layoutParams.height);
                Logger.debug("RecommendFMViewHolder---width:" + layoutParams.width);
                coverImage.setLayoutParams(layoutParams);
                titleText = (TextView) view
                        .findViewById(R.id.fm_title_tv);
                djText = (TextView) view.findViewById(R.id.fm_dj_tv);
                playNumText = (TextView) view
                        .findViewById(R.id.fm_play_num_tv);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only a non-null tagged Content opens the detail screen, which gets the
                        // id, the Content object itself and the TYPE_MULTI mode. Unlike the
                        // article row, it is started from the view's context, so no result returns
                        // to the fragment.
                        Content content = (Content) v.getTag();
                        MobclickAgent.onEvent(v.getContext(),"rsx3_recommend_fm_info");
                        if (content != null) {
                            Intent intent = new Intent(
                                    v.getContext(),
                                    ContentInfoActivity.class);
                            intent.putExtra(
                                    "key_content_id",
                                    content.getId());
                            intent.putExtra(
                                    "key_content",
                                    content);
                            intent.putExtra(
                                    "key_content_type",
                                    ContentInfoActivity.TYPE_MULTI);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }

        /**
         * Holds one article row. The constructor sizes the cover from the screen width and places
         * the author strip from the cover's height. The item, album, author and collect views each
         * get their own click listener.
         */
        public static class ArticleViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView typeImage;
            ImageView coverImage;
            TextView titleText;
            TextView descText;
            TextView albumText;
            TextView readNumText;

            CircleImageView authorAvatar;
            TextView authorNameText;
            ImageView authorSignFlag;
            TextView collectNumText;

            LinearLayout authorLayout;

            public ArticleViewHolder(View view) {
                super(view);
                rootView = view;
                typeImage = (ImageView) view
                        .findViewById(R.id.article_type_img);
                coverImage = (ImageView) view
                        .findViewById(R.id.article_cover_img);
                // Same width rule as the radio cover, but with a taller ratio: a cover width of
                // 1000 px gives a height of (int) 617.6, which is 617 px. The cast requires the
                // cover's parent in item_recommend_article to be a RelativeLayout.
                int coverWidth = ScreenConfig.getInstance().displayWidth
                        - DensityUtil.dip2px(coverImage.getContext(), 20);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage
                        .getLayoutParams();
                layoutParams.width = coverWidth;
                layoutParams.height = (int) (coverWidth * 0.61764705882352941176470588235294f);
                coverImage.setLayoutParams(layoutParams);
                authorLayout = (LinearLayout) view
                        .findViewById(R.id.article_author_layout);
                RelativeLayout.LayoutParams authorLayoutParams = (RelativeLayout.LayoutParams) authorLayout
                        .getLayoutParams();
                // The author strip's top margin is the cover height less dip2px of 30. Continuing
                // the example, if dip2px(30) returns 90, the margin is 617 - 90 = 527 px.
                authorLayoutParams.topMargin = layoutParams.height-DensityUtil.dip2px(coverImage.getContext(),30);
                authorLayout.setLayoutParams(authorLayoutParams);
                titleText = (TextView) view
                        .findViewById(R.id.article_title_tv);
                descText = (TextView) view
                        .findViewById(R.id.article_desc_tv);
                albumText = (TextView) view
                        .findViewById(R.id.article_album_tv);
                readNumText = (TextView) view
                        .findViewById(R.id.read_num_tv);
                collectNumText = (TextView) view
                        .findViewById(R.id.collect_num_tv);
                authorNameText = (TextView) view
                        .findViewById(R.id.author_name_tv);
                authorAvatar = (CircleImageView) view
                        .findViewById(R.id.author_avatar_img);
                authorSignFlag = (ImageView) view
                        .findViewById(R.id.sign_flag_img);

                // Always opens the reading album screen, without the type check that the album row
                // uses. A null tag, set when the content has no album, is ignored.
                albumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Album album = (Album) v.getTag();
                        if (album != null) {
                            Intent intent = new Intent(v.getContext(),
                                    ReadAlbumDetailActivity.class);
                            intent.putExtra("key_album_id",
                                    album.getId());
                            v.getContext().startActivity(intent);
                        }
                    }
                });
                // Opened from the view's context, so unlike the author-row slots no result comes
                // back and the follow checks are not reset.
                authorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfo author = (UserInfo) v.getTag();
                        if (author != null) {
                            Intent intent = new Intent(v.getContext(),
                                    AuthorHomeActivity.class);
                            intent.putExtra("key_user_id",
                                    author.getUserId());
                            v.getContext().startActivity(intent);

                        }
                    }
                });
                // Taps while logged out do nothing here; no login screen is shown. The tagged item
                // comes from onBindViewHolder, and toggleCollect repeats the login check.
                collectNumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecommendItem item = (RecommendItem) v.getTag();
                        if (item != null && SessionState.getInstance().isLogin()) {
                            toggleCollect(collectNumText,item.getContent());
                        }
                    }
                });

                // Opens the article detail through the fragment with REQUEST_CONTENT_INFO, so on
                // return onActivityResult rebinds the list and the title picks up the read colour.
                // The tag must hold a Content, which onBindViewHolder sets only when the item has
                // one.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(v.getContext(),"rsx3_recommend_article_info");
                        Content content = (Content) v.getTag();
                        Intent intent = new Intent(v.getContext(),
                                ContentInfoActivity.class);
                        intent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
                        intent.putExtra("key_content_id",
                                content.getId());
                        fragment.startActivityForResult(intent, REQUEST_CONTENT_INFO);
                    }
                });
            }
    /**
     * Instance method of ArticleViewHolder. It sends a collect or uncollect request for the
     * content (c_type 0 with its id), choosing 1 to remove when the content is already collected
     * and 0 to add otherwise. On success the callback updates the given view and the model
     * together, so the next bind shows the same state; on failure nothing changes.
     */
    public void toggleCollect(final TextView collectView ,final Content content) {
        if (SessionState.getInstance().isLogin()&&content!=null) {
            Logger.debug("collect--->>>2>> "+content.getWordCollectNum());
            CommentActionRequest request = new CommentActionRequest();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState
                    .getInstance().getLoginToken(), SessionState.getInstance().getUserId()));
            // 0添加 1删除
            if (content.getIsArticleCollect() == 1) {
                request.setAction_type(1);
            } else {
                request.setAction_type(0);
            }
            request.setC_type(0);
            request.setC_id(content.getId());

            // As in onFollowClicked, loading is shown after the request is handed over and hidden
            // first thing in the callback. Here the hide has no null check, so the fragment must
            // still have a BaseActivity when the response arrives.
            new ApiRequest(fragment.getContext(), new ResultCallback() {

                @Override
                public void onResult2(int id,
                                      boolean success, Object data) {
                    ((BaseActivity) fragment
                            .getActivity())
                            .hideLoading();
                    if (success) {
                        // The flag still holds its pre-request value, so 1 means the content was
                        // just uncollected. The count drops by one, for example from 5 to 4, and
                        // the outline heart returns.
                        if (content.getIsArticleCollect() == 1) {
                            collectView
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.ic_recommend_article_heart,
                                            0, 0, 0);
                            content.setWordCollectNum(content.getWordCollectNum() - 1);
                            content.setIsArticleCollect(0);
                            collectView.setText(
                                    content.getWordCollectNum() + "");
                        } else {
                            // Otherwise the content was just collected: the count rises, for
                            // example from 4 to 5, and the filled heart is shown.
                            collectView
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.ic_recommend_article_heart_yes,
                                            0, 0, 0);
                            content.setWordCollectNum(content.getWordCollectNum() + 1);
                            content.setIsArticleCollect(1);
                            collectView.setText(
                                    content.getWordCollectNum() + "");
                        }
                    }
                }

            }).collectContent(request);
            ((BaseActivity) fragment.getActivity())
                    .showLoading();
        }
    }
        }

        /**
         * Holds one topic row with three click targets, each reading its own tag set in
         * onBindViewHolder.
         */
        public static class TopicViewHolder extends RecyclerView.ViewHolder {

            TextView titleText;
            TextView descText;
            TextView categoryText;
            ImageView coverImage;
            TextView creatorText;

            public TopicViewHolder(View view) {
                super(view);
                coverImage = (ImageView) view
                        .findViewById(R.id.category_cover_img);
                titleText = (TextView) view
                        .findViewById(R.id.topic_title_tv);
                descText = (TextView) view
                        .findViewById(R.id.topic_desc_txt);
                categoryText = (TextView) view
                        .findViewById(R.id.topic_category_tv);
                creatorText = (TextView) view
                        .findViewById(R.id.topic_creator_tv);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Topic topic = (Topic) v.getTag();
                        if (topic != null) {
                            Intent intent = new Intent(v.getContext(),
                                    TopicInfoActivity.class);
                            intent.putExtra("key_topic_id",
                                    topic.getTopicId());
                            v.getContext().startActivity(intent);
                        }

                    }
                });
                coverImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The TopicCategory object itself is passed as the extra, not just an id.
                        TopicCategory category = (TopicCategory) v.getTag();
                        if (category != null) {
                            Intent intent = new Intent(v.getContext(),
                                    TopicCategoryDetailActivity.class);
                            intent.putExtra(
                                    "key_topic_category",
                                    category);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
                creatorText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserInfo user = (UserInfo) v.getTag();
                        if (user != null) {
                            Intent intent = new Intent(v.getContext(),
                                    AuthorHomeActivity.class);
                            intent.putExtra("key_user_id",
                                    user.getUserId());
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Request codes for the screens opened for a result; onActivityResult tells the returns apart
     * by them.
     */
    private static final int REQUEST_AUTHOR_HOME = 10;
    private static final int REQUEST_CONTENT_INFO = 11;

    private PtrFrameLayout refreshLayout;
    private PtrRotateHeader refreshHeader;

    /**
     * Shown in place of the list only when the first page fails while nothing is loaded.
     */
    private LinearLayout errorLayout;

    private RecyclerView recyclerView;
    /**
     * Null until showRecommendList first runs for the current view. onCreateView resets it, so a
     * recreated view gets a new wrapper for its new RecyclerView and banner.
     */
    private HeaderFooterAdapter wrapperAdapter;
    /**
     * The wrapper shows this footer only while hasMore is true.
     */
    private View loadMoreView;

    /**
     * Created in onCreate and passed to the adapter by reference. It is saved to, and restored
     * from, the instance state bundle as a parcelable list.
     */
    private ArrayList<RecommendItem> recommendItems;
    /**
     * Cleared and refilled only when a banner response carries a list.
     */
    private ArrayList<AdAction> banners;

    private RecommendBannerView bannerView;

    /**
     * The page number last reported by the server, not the last one requested; load-more asks for
     * page + 1. It starts at 1 and is saved with the instance state.
     */
    private int page = 1;
    /**
     * Set by onRefreshBegin after both requests are issued, and cleared by the next list result,
     * which uses it to replace the list rather than extend it.
     */
    private boolean refreshing;
    /**
     * True while fewer items are loaded than the total the server reported. It gates both
     * load-more and the footer.
     */
    private boolean hasMore;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;

    /**
     * Attaches an empty argument bundle; nothing in this class reads the arguments.
     */
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The lists are created here rather than in onCreateView, so they outlive view recreation for
     * as long as the fragment instance lives. A later restore in onActivityCreated replaces them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendItems = new ArrayList<>();
        banners = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the resumed
        // period.
        MobclickAgent.onPageStart("推荐首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("推荐首页");
    }

    /**
     * Clears the statics only when they still point at this fragment, so destroying an older
     * instance cannot wipe the adapter of a newer one. Callbacks arriving later see a null adapter
     * and skip their rebind.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RecommendAdapter.fragment == this) {
            RecommendAdapter.fragment = null;
            adapter = null;
        }
    }

    /**
     * Builds the list machinery for a new view: layout manager, divider, load-more footer, scroll
     * listener and refresh header. No data is shown here; onActivityCreated either restores it or
     * starts a refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        errorLayout = (LinearLayout) view.findViewById(R.id.connect_error_layout);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divide));
        loadMoreView = LayoutInflater.from(this.getActivity()).inflate(R.layout.ac_scrollmore_progressbar, recyclerView, false);
        // Asks for the page after the last one the server reported, but only while hasMore is
        // true.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadPage(page + 1);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        initRefreshHeader();

        // A fresh banner view is made for each new view and attached as the header when
        // showRecommendList builds the wrapper; resetting wrapperAdapter forces that rebuild.
        bannerView = new RecommendBannerView(getContext());
        wrapperAdapter = null;
        // The banner pages sideways inside the list: a sideways drag must not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);

        return view;
    }


    /**
     * Saves the lists, hasMore and page so a recreated fragment can show its feed without
     * reloading.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("recommendItemList", recommendItems);
        outState.putParcelableArrayList("bannerList", banners);
        outState.putBoolean("hasMore", hasMore);
        outState.putInt("page", page);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titleText and searchButton are inherited from MainTitleFragment.
        titleText.setText(R.string.app_name);
        searchButton.setVisibility(View.VISIBLE);

        // Restored values replace the ones from onCreate, including the list references
        // themselves.
        if (savedInstanceState != null) {
            recommendItems = savedInstanceState.getParcelableArrayList("recommendItemList");
            banners = savedInstanceState.getParcelableArrayList("bannerList");
            hasMore = savedInstanceState.getBoolean("hasMore");
            page = savedInstanceState.getInt("page");
        }

        // The refresh is posted to the refresh layout's message queue rather than run inline
        // inside onActivityCreated.
        if (recommendItems.size() < 1) {
            // 第一次加载，没有历史数据，自动刷新
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
        } else {
            // With restored items, both parts are shown without any request. The banner data is
            // set before the wrapper adds the banner view as its header.
            showBanners();
            showRecommendList();
        }
    }

    /**
     * Sets up pull-to-refresh. The header view also receives pull progress as a UI handler, a pull
     * starts the banner and first-page requests, and a pull is allowed only when the RecyclerView
     * itself can be pulled down.
     */
    private void initRefreshHeader() {
        refreshHeader = new PtrRotateHeader(getActivity());
        refreshLayout.setPinContent(true);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                requestBanners();
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks recyclerView rather than the content argument, so a pull starts only when
                // the list itself can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

        });
        // A measure spec of 0 means UNSPECIFIED with size 0, so the header reports its natural
        // height before layout. For example, a 60 px header keeps the content offset by 120 px
        // while loading.
        refreshHeader.measure(0, 0);
        int height = refreshHeader.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(height * 2);
    }

    /**
     * An empty banner list hides the banner; otherwise the view gets the current list and is
     * shown.
     */
    private void showBanners() {
        Logger.debug("showBannerItem------");
        if (banners.size() > 0) {
            bannerView.setBannerData(banners);

            bannerView.setShowBanner(true);
        } else {
            bannerView.setShowBanner(false);
        }
    }

    /**
     * Always hides the error view and shows the list first, so a later successful load recovers
     * from a failed first page.
     */
    private void showRecommendList() {
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // The first call for each view builds the adapter and wraps it with the banner header. Later calls reuse
        // both and only swap the list and notify.
        if (wrapperAdapter == null) {
            adapter = new RecommendAdapter(this, recommendItems);
            wrapperAdapter = new HeaderFooterAdapter(adapter);
            wrapperAdapter.addHeaderView(bannerView);
            // The footer is removed and then added back only while hasMore is true, so it tracks
            // the latest total.
            wrapperAdapter.removeFooterView(loadMoreView);
            if (hasMore) {
                wrapperAdapter.addFooterView(loadMoreView);
            }
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            wrapperAdapter.removeFooterView(loadMoreView);
            if (hasMore) {
                wrapperAdapter.addFooterView(loadMoreView);
            }
            // Repoints the adapter at the current recommendItems reference before notifying.
            adapter.setItems(recommendItems);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The response comes back to onResult2, in its banner branch.
     */
    private void requestBanners() {
        ApiRequest request = new ApiRequest(this.getActivity(), this);
        request.getIndexBanner();
    }

    /**
     * The page parameter shadows the field; the field changes only when the response reports its
     * page. Each request asks for 10 items.
     */
    private void loadPage(int page) {
        PageRequest pageRequest = new PageRequest();
        pageRequest.setNumber(10);
        pageRequest.setPage(page);
        ApiRequest apiRequest = new ApiRequest(this.getActivity(), this);
        apiRequest.getV4IndexPage(pageRequest);
    }

    @Override
    public void onResult2(int id, boolean success, Object data) {
        // Every list response, success or failure and including load-more, ends the pull
        // animation.
        if (id == ApiCodes.RECOMMEND_LIST) {
            refreshLayout.refreshComplete();
            if (success) {
                RecommendListResult result = (RecommendListResult) data;
                if (result != null) {
                    // A refresh clears the old items and resets the scroll listener only once data
                    // arrives. The old feed stays on screen during the pull and is kept if the
                    // refresh fails.
                    if (refreshing) {
                        if (recommendItems != null) {
                            recommendItems.clear();
                            scrollListener.resetState();
                        }
                        refreshing = false;
                    }
                    page = result.getPage();
                    if (result.getList() != null) {
                        recommendItems.addAll(result.getList());
                    }
                    // For example, with a total of 25, pages of 10 give 10 and then 20 items, both
                    // below the total, so hasMore stays true. The third page brings 25, and
                    // hasMore becomes false.
                    if (recommendItems.size() < result.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    showRecommendList();
                }
            } else {
                // A failure shows the error view only when the page field is 1 and nothing is
                // loaded. A failed load-more leaves the list and footer as they are.
                if (page == 1 && (recommendItems == null || recommendItems.isEmpty())) {
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

        } else if (id == ApiCodes.BANNER_LIST) {
            if (success) {
                // A successful banner response with a null list keeps the old banners but still
                // calls showBanners.
                AppSystemList result = (AppSystemList) data;
                if (result.getList() != null) {
                    banners.clear();
                    banners.addAll(result.getList());
                }
                showBanners();
            }
        }
    }

    /**
     * Returning from an author's home with RESULT_OK clears the follow-check flag of every author
     * row, so the rebind asks the server for their follow state again if the user is logged in.
     * Returning from an article rebinds all rows whatever the result, so read colours update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTHOR_HOME && resultCode == Activity.RESULT_OK) {
            if (recommendItems != null) {
                for (int i = 0; i < recommendItems.size(); i++) {
                    final RecommendItem item = recommendItems.get(i);
                    if (item.getType() == RecommendAdapter.TYPE_AUTHORS) {
                        item.setHasCheckAttention(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CONTENT_INFO) {
            adapter.notifyDataSetChanged();
        }
    }

}
