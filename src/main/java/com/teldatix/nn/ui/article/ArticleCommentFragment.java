/*
 * Shows the paged comment list for one article, fetching ten comments per request and merging the
 * results into one in-memory list that backs a CommentAdapter. loadComments and refreshComments
 * both send the list request with this fragment as callback, and onResult2 routes every response
 * by its code: paged results are appended, refresh results are prepended, and like and delete
 * replies adjust the comment they were started for. The fields likedComment, commentToDelete and
 * isRefreshing carry that intent from the click or call to the later result, so only one action of
 * each kind is tracked at a time. updateList then builds or refreshes the adapter and the more and
 * empty footers.
 */
package com.teldatix.nn.ui.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ScrollMoreListView;
import com.base.android.common.widget.ScrollViewListView;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.ArticleCommentListRequest;
import com.teldatix.nn.model.request.MessageActionRequest;
import com.teldatix.nn.model.request.MessageRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Comment;
import com.teldatix.nn.model.vo.CommentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.adapter.CommentAdapter;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.util.ArticleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章评论列表界面
 * 
 */
public class ArticleCommentFragment extends BaseFragment implements
		ScrollMoreListView.OnLoadMoreListener, ResultCallback, CommentAdapter.CommentActionListener {

	public static final String ARG_ARTICLE_ID = "key_article_id";

	public boolean isExpanded;
	// 当前的文章id
	private String articleId;
	/**
	 * Page number of the last appended page; it starts at 0, so the first load asks for page 0 and
	 * load more asks for currentPage + 1.
	 */
	private int currentPage;
	/**
	 * Total comment count from the latest list response; stays 0 until one arrives.
	 */
	private int totalCount;
	/**
	 * Backing list shared with the adapter; created in onCreate and kept while the fragment
	 * instance lives, so onActivityCreated can redraw it without fetching again.
	 */
	private List<Comment> comments;

	private TextView relatedCommentText;
	private ScrollViewListView listView;
	private CommentAdapter adapter;
	private View moreFooter;
	private TextView moreText;
	private ProgressBar moreProgress;
	private View emptyView;
	/**
	 * Set from each list response: true while fewer comments are held than the reported total.
	 */
	private boolean hasMore;

	private OnCommentSelectedListener listener;
	// 刷新更新置顶的评论
	private boolean isRefreshing;
	/**
	 * Comment whose like request is in flight; read back when the ARTICLE_COMMENT_GOOD result
	 * arrives.
	 */
	private Comment likedComment;
	/**
	 * Comment passed to the last delete click, removed from the list when the delete result
	 * reports state 1.
	 */
	private Comment commentToDelete;

	public void setListener(OnCommentSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the total from the last list response, or 0 before any has arrived.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public static ArticleCommentFragment newInstance(String articleId) {
		Bundle args = new Bundle();
		args.putString(ARG_ARTICLE_ID, articleId);
		ArticleCommentFragment fragment = new ArticleCommentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 构造
	 * 
	 */
	public static ArticleCommentFragment newInstance(String articleId, String type, String parentId) {
		Bundle args = new Bundle();
		args.putString(ARG_ARTICLE_ID, articleId);
		ArticleCommentFragment fragment = new ArticleCommentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Footer views are inflated once here rather than in onCreateView, so the same instances
		// can be added and removed across updateList calls.
		emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_topic_comment, null, false);
		moreFooter = LayoutInflater.from(getContext()).inflate(R.layout.view_more_footer, null, false);
		moreText = (TextView)moreFooter.findViewById(R.id.more_tv);
		moreProgress = (ProgressBar)moreFooter.findViewById(R.id.more_progress);

		Bundle args = getArguments();
		articleId = args.getString(ARG_ARTICLE_ID);
		comments = new ArrayList<Comment>();

		moreText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping the more text asks for the next page and swaps the text for the spinner;
				// onResult2 hides the spinner again when the reply comes.
				loadComments(currentPage + 1);
				moreProgress.setVisibility(View.VISIBLE);
				moreText.setVisibility(View.GONE);
			}

		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_article_comment, container, false);
		listView = (ScrollViewListView) root.findViewById(R.id.comment_list_view);
		relatedCommentText = (TextView) root.findViewById(R.id.relate_comment_txt);
		// A new view means a new list view, so the adapter is dropped here; updateList then builds
		// and attaches a fresh one instead of notifying an adapter bound to the old view.
		adapter = null;
		return root;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An empty list starts a fetch of the current page; otherwise the retained comments are
		// just redrawn into the new view.
		if (comments.size() < 1) {
			loadComments(currentPage);
		} else {
			updateList();
		}

	}

	/**
	 * 刷新评论列表
	 * 
	 */
	public void refreshComments() {
		Logger.debug("ArticleComment--refresh");
		// 加载评论
		ArticleCommentListRequest request = new ArticleCommentListRequest();
		// Refresh always asks for page 1 with ten items and leaves currentPage untouched, so later
		// load more calls continue from where paging stopped.
		request.setPage(1);
		request.setMd5_token(SessionState.getInstance().getSessionKey());
		request.setC_id(articleId);
		request.setNumber(10);
		ApiRequest apiRequest = new ApiRequest(getActivity(), this);
		apiRequest.getMsgList(request);
		// Tells onResult2 to prepend the next list result instead of appending it.
		isRefreshing = true;
	}

	/**
	 * 添加评论
	 * 
	 */
	public void addComment(Comment comment) {
		// A newly posted comment goes to the top; the adapter is notified only if it has been
		// built, otherwise the next updateList shows it.
		if (comments != null) {
			comments.add(0, comment);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 从服务端加载评论
	 * 
	 */
	private void loadComments(int page) {
		// Same request as refreshComments but for the given page; its result is appended unless a
		// refresh is still pending.
		ArticleCommentListRequest request = new ArticleCommentListRequest();
		request.setPage(page);
		request.setMd5_token(SessionState.getInstance().getSessionKey());
		request.setC_id(articleId);
		request.setNumber(10);
		ApiRequest apiRequest = new ApiRequest(getActivity(), this);
		apiRequest.getMsgList(request);
	}

	/**
	 * With no adapter yet, the empty footer is cleared, the adapter is built over comments, and
	 * the more and empty footers are added as needed before setAdapter; later calls remove the
	 * empty footer and add it back only if the list is still empty, so it appears at most once.
	 */
	private void updateList() {
		if (comments != null) {
			// 如果是第一次加载需要构建适配器
			if (adapter == null) {
				// 移除空视图
				listView.removeFooterView(emptyView);
				adapter = new CommentAdapter(getContext(), comments,
						ArticleCommentFragment.this);
				if (hasMore) {
					listView.addFooterView(moreFooter);
				}
				// 如果没有数据，显示
				if (comments.size() < 1) {
					listView.addFooterView(emptyView);
				}
				listView.setAdapter(adapter);
			} else {
				// 移除空视图
				listView.removeFooterView(emptyView);
				// With no more pages the more footer is dropped; otherwise its text is shown again
				// after a tap hid it.
				if (!hasMore) {
					// 当前列表是最后一条，就移除加载更多
					listView.removeFooterView(moreFooter);
				} else {
					moreText.setVisibility(View.VISIBLE);
				}
				// 如果没有数据，显示
				if (comments.size() < 1) {
					listView.addFooterView(emptyView);
				}
				adapter.setComments(comments);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Handles the list, like and delete replies from this fragment, telling them apart by code;
	 * the loading overlay and the footer spinner are hidden first on every callback, failures
	 * included.
	 */
	@Override
	public void onResult2(int code, boolean isSuccess, Object
			result) {
		((BaseActivity) getActivity()).hideLoading();
		// 加载更多评论，progressbar默认隐藏
		if (moreProgress != null) {
			moreProgress.setVisibility(View.GONE);
		}

		if (isSuccess) {
			// 评论列表
			if (code == ApiCodes.ARTICLE_COMMENT_LIST) {
				Logger.debug("ArticleComment-ARTICLE_COMMENT_LIST-callback");
				CommentPage ret = (CommentPage) result;
				if (ret != null) {
					// 下拉刷新请求
					if (isRefreshing) {
						if (ret.getList() != null) {
							for (Comment comm : ret.getList()) {
								// New comments are those not already held, matched by equals; each
								// is inserted at index 0, so a page [A, B] with both new ends up
								// as B, A ahead of the older ones.
								if (comments.indexOf(comm) == -1) {
									comments.add(0, comm);
								}
							}
						}
						isRefreshing = false;
					} else {
						// Paged loads record the page number the server returned and append its
						// items.
						currentPage = ret.getPage();
						if (ret.getList() != null) {
							comments.addAll(ret.getList());
						}
					}
					totalCount = ret.getTotal();
					// 更新相关推荐数目
					String s = getString(R.string.related_comment, totalCount);
					relatedCommentText.setText(s);
					relatedCommentText.setVisibility(View.VISIBLE);
					// 如果显示的评论小于总评论数目，更多
					if (comments.size() < ret.getTotal()) {
						hasMore = true;
					} else {
						hasMore = false;
					}
					updateList();
				}
			} else if (code == ApiCodes.ARTICLE_COMMENT_GOOD) {
				ApiResponse ret = (ApiResponse) result;
				if (ret != null) {
					// 提示点赞结果
					ToastUtils.showToast(getContext(), ret.getMsg());
				}
				// The local count changes only when the server reports state 1: a liked comment
				// with 5 likes becomes 4 and not liked, an unliked one with 5 becomes 6 and liked.
				if (ret != null && ret.getState() == 1 && likedComment != null) {
					if (likedComment.getIsGood() == 1) {
						likedComment.setGoodCommentNum(likedComment.getGoodCommentNum() - 1);
						likedComment.setIsGood(0);
					} else {
						likedComment.setGoodCommentNum(likedComment.getGoodCommentNum() + 1);
						likedComment.setIsGood(1);
					}
					adapter.notifyDataSetChanged();
				}
			} else if (code == ApiCodes.COMMENT_DELETE) {
				ApiResponse ret = (ApiResponse) result;
				if (ret != null) {
					ToastUtils.showToast(getContext(), ret.getMsg());
					// Removal matches commentToDelete by equals and needs state 1; on other states
					// only the server message is shown.
					if (ret.getState() == 1) {
						// 删除评论
						comments.remove(commentToDelete);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onLikeClick(Comment comment) {
		if (comment != null) {
			likedComment = comment;
			MessageActionRequest request = new MessageActionRequest();
			// The action type follows the comment's current state: 1 when it is already liked, 0
			// otherwise, so the same button toggles.
			if (comment.getIsGood() == 1) {
				request.setAction_type(1);
			} else {
				request.setAction_type(0);
			}
			request.setM_id(comment.getCommentId() + "");
			// Actions are signed with a value built from the session key and flags, while list
			// requests send the raw session key.
			request.setMd5_token(ArticleUtils.buildSignature(
					SessionState.getInstance().getSessionKey(),
					SessionState.getInstance().getFlags()));
			ApiRequest apiRequest = new ApiRequest(getActivity(), this);
			apiRequest.noteGood(request);
			((BaseActivity) getActivity()).showLoading();
		}
	}

	@Override
	public void onDeleteClick(Comment comment) {
		// Unlike onLikeClick there is no null check here, so comment must be non-null.
		commentToDelete = comment;
		MessageRequest request = new MessageRequest();
		request.setMc_id(comment.getCommentId());
		request.setMd5_token(ArticleUtils.buildSignature(
				SessionState.getInstance().getSessionKey(),
				SessionState.getInstance().getFlags()));
		ApiRequest apiRequest = new ApiRequest(getActivity(), this);
		apiRequest.deletePushMsg(request);
		((BaseActivity) getActivity()).showLoading();
	}

	@Override
	public void onReplyClick(Comment comment) {
		// Reply clicks are only forwarded; without a listener they do nothing.
		if (listener != null) {
			listener.onCommentSelected(comment);
		}
	}

	@Override
	public void onLoadMore() {
		// Called when the list asks for more; requests the page after the last appended one.
		loadComments(currentPage + 1);
	}

	public interface OnCommentSelectedListener {
		void onCommentSelected(Comment comment);
	}
}
