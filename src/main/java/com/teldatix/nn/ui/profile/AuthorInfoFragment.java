/*
 * Shows one author's page, with a header of the author's collected works above a paged list of
 * their other contents. Loading runs in two stages: the collected-works request goes first, and
 * only its successful result starts page 1 of the content list. When the user is logged in and a
 * page has items, that page then goes through a second request that marks which items the user has
 * collected, and only then is it appended. The contents, page and hasMore fields drive both
 * endless-scroll loading and refreshView, which builds the adapters once and afterwards only swaps
 * data and the footer.
 */
package com.teldatix.nn.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.AuthorContentsRequest;
import com.teldatix.nn.model.request.AuthorInfoRequest;
import com.teldatix.nn.model.request.CidListRequest;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.model.vo.ArticleCollectResult;
import com.teldatix.nn.model.vo.CollectedWorksResult;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.model.vo.ContentPage;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.adapter.ContentRecyclerAdapter;
import com.teldatix.nn.ui.view.AuthorArticleHeaderView;
import com.teldatix.nn.util.ArticleUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthorInfoFragment extends Fragment implements ResultCallback {
	private RecyclerView recyclerView;
	private ProgressBar pb;

	private View footerView;

	private static final String USER_ID_KEY = "arg_user_id";
	private String userId;

	private ContentRecyclerAdapter contentAdapter;
	private HeaderFooterAdapter adapter;
	/**
	 * True while fewer items are held than the server's reported total; it gates both further page
	 * requests and the footer spinner.
	 */
	private boolean hasMore;
	/**
	 * Last page number the server reported; scrolling asks for page + 1.
	 */
	private int page = 1;
	private List<Content> contents;
	private List<Album2> collectedWorks;
	private AuthorArticleHeaderView worksView;
	private View emptyView;

	public static AuthorInfoFragment newInstance(String userId) {
		AuthorInfoFragment fragment = new AuthorInfoFragment();
		Bundle args = new Bundle();
		args.putString(USER_ID_KEY, userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in onCreateView, so loaded items outlive a recreated view while
		// the fragment instance lives; onActivityCreated checks its size to choose between
		// fetching and rebuilding.
		contents = new ArrayList<>();
		if (getArguments() != null) {
			userId = getArguments().getString(USER_ID_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_author_info_list,
				container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		pb = (ProgressBar) view.findViewById(R.id.progressBar);
		emptyView = view.findViewById(R.id.no_data_vew);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());

		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.divide));
		recyclerView.setLayoutManager(layoutManager);
		worksView = new AuthorArticleHeaderView(getContext());
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ac_scrollmore_progressbar, recyclerView, false);

		recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

			@Override
			public void onLoadMore() {
				// Requests a page only while hasMore holds, so once the last page is in, reaching
				// the end of the list sends nothing.
				if (hasMore) {
					loadPage(page + 1);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An empty list means nothing has loaded yet, so the fetch chain starts. Otherwise the
		// view was rebuilt over data already held, and the adapters are recreated from it with the
		// works header and, if pages remain, the footer.
		if (contents.size() < 1) {
			loadContents();
			pb.setVisibility(View.VISIBLE);
		} else {
			contentAdapter = new ContentRecyclerAdapter(getContext(), contents);
			adapter = new HeaderFooterAdapter(contentAdapter);
			if (collectedWorks != null) {
				worksView.setCollectedWorks(collectedWorks);
			}
			adapter.addHeaderView(worksView);
			if (hasMore) {
				adapter.addFooterView(footerView);
			}
			recyclerView.setAdapter(adapter);
		}
	}

	/**
	 * First stage of loading: asks for the author's collected works, up to 50 on page 1 with an
	 * empty token. Its result comes back to onResult2 as GET_CORPUS_LIST_BY_AUTHOR.
	 */
	private void loadContents() {
		AuthorInfoRequest request = new AuthorInfoRequest();
		request.setAim_id(userId);
		request.setPage(1);
		request.setNumber(50);
		request.setMd5_token("");
		new ApiRequest(getContext(), this).getCorpusListByAuthor(request);
	}

	@Override
	public void onResult2(int actionId, boolean success, Object data) {
		// Every result delivered here hides the spinner, whichever request it answers.
		pb.setVisibility(View.GONE);
		if (actionId == ApiCodes.GET_CONTENT_LIST_BY_AUTHOR_OUT_CORPUS) {
			if (success) {
				ContentPage result = (ContentPage) data;
				if (result != null) {
					// The collect-state lookup needs a session to sign with and at least one id.
					// Otherwise the page is appended as it is. The size check also keeps
					// checkCollectStates from trimming an empty id string.
					if (SessionState.getInstance().isLoggedIn()
							&& result.getList() != null
							&& result.getList().size() > 0) {
						checkCollectStates(result);
					} else {
						appendContents(result);
					}
				}
			}
		} else if (actionId == ApiCodes.GET_CORPUS_LIST_BY_AUTHOR) {
			if (success) {
				CollectedWorksResult result = (CollectedWorksResult) data;
				if (result != null) {
					collectedWorks = result.getList();
					worksView.setCollectedWorks(collectedWorks);
				}
				// Content paging starts only after the works request succeeds, so the header data
				// is already set when the list first shows.
				loadPage(1);
			}
		}
	}

	public void refreshView() {
		recyclerView.setVisibility(View.VISIBLE);
		// The empty view stays hidden when collected works arrived, even with no contents, because
		// the header still has something to show.
		if (contents.size() < 1 && collectedWorks == null) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (adapter == null) {
			contentAdapter = new ContentRecyclerAdapter(getContext(), contents);
			adapter = new HeaderFooterAdapter(contentAdapter);
			adapter.addHeaderView(worksView);
			adapter.removeFooterView(footerView);
			if (hasMore) {
				adapter.addFooterView(footerView);
			}
			recyclerView.setAdapter(adapter);
		} else {
			// Removing and then re-adding keeps at most one footer, and shows it only while
			// hasMore is true.
			adapter.removeFooterView(footerView);
			if (hasMore) {
				adapter.addFooterView(footerView);
			}
			contentAdapter.setContents(contents);
			adapter.notifyDataSetChanged();
		}
	}

	public void loadPage(int pageNo) {
		AuthorContentsRequest request = new AuthorContentsRequest();
		// Pages hold 20 items. The signature is attached only for a logged-in user.
		request.setNumber(20);
		request.setPage(pageNo);
		request.setAimu_id(userId);
		if (SessionState.getInstance().isLoggedIn()) {
			request.setMd5_token(ArticleUtils.buildSignature(SessionState
					.getInstance().getSessionKey(), SessionState.getInstance()
					.getFlags()));
		}
		new ApiRequest(getActivity(), this)
				.getContentListByAuthorOutCorpus(request);
	}

	public void checkCollectStates(final ContentPage result) {
		if (result == null || result.getList() == null) {
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			return;
		}
		final List<Content> list = result.getList();
		// Content ids joined with "_" to ask which of them the user has collected
		StringBuffer cids = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			cids.append(list.get(i).getId()).append("_");
		}
		CidListRequest req = new CidListRequest();
		req.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance()
				.getSessionKey(), SessionState.getInstance().getFlags()));
		// Drops the trailing "_" from the joined ids: ids 5 and 8 give "5_8_", then "5_8". The
		// caller guarantees a non-empty list, since an empty buffer would make this substring(0,
		// -1).
		req.setAimC_ids(cids.toString().substring(0,
				cids.toString().length() - 1));
		new ApiRequest(getContext(), new ResultCallback() {
			@Override
			public void onResult2(int actionId, boolean success, Object data) {
				if (success) {
					ArticleCollectResult r = (ArticleCollectResult) data;
					if (r != null) {
						List<String> states = r.getCollects();
						if (states == null)
							return;
						// States match list items by index. A missing entry or any value other
						// than "1" marks the item as not collected; for example, states ["1"] for
						// three items marks only the first as collected.
						for (int i = 0; i < list.size(); i++) {
							if (states.size() > i && states.get(i).equals("1")) {
								list.get(i).setIsArticleCollect(1);
							} else {
								list.get(i).setIsArticleCollect(0);
							}
						}
						// Appends only after the flags are set, so rows first render with their
						// final collect state.
						appendContents(result);
					}
				}
			}
		}).isContentCollected(req);
	}

	private void appendContents(ContentPage result) {
		page = result.getPage();
		if (result.getList() != null) {
			contents.addAll(result.getList());
		}
		// Example: with a total of 45 and 20 per page, contents reaches 20 and then 40, both below
		// 45, so hasMore stays true. The third page brings it to 45, and loading stops.
		if (contents.size() < result.getTotal()) {
			hasMore = true;
		} else {
			hasMore = false;
		}
		refreshView();
	}
}
