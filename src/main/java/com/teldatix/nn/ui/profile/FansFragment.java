/*
 * Shows a grid of users tied to the signed-in account, either its fans or the accounts it follows
 * as picked by the type argument, with pull-to-refresh at the top and paging at the bottom. A
 * pull, or the automatic pull on first show, calls loadPage(1), and reaching the end of the grid
 * calls loadPage(page + 1). Both requests answer through onResult2, which merges the page into
 * users and rebinds the grid through refreshAdapter. The flags are shared by these paths: loading
 * blocks a second scroll request, refreshing tells onResult2 whether to prepend or append, and
 * hasMore gates further paging.
 */
package com.teldatix.nn.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.base.android.common.widget.GridViewWithHeaderAndFooter;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.FansRequest;
import com.teldatix.nn.model.vo.FansPage;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.AuthorHomeActivity;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.adapter.FansAdapter;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.ui.view.PtrRotateHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class FansFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultCallback {
    private static final String ARG_TYPE = "arg_type";

    /**
     * Value stored under ARG_TYPE. Any value other than TYPE_FANS is treated as the follow list in
     * onResume, onPause and loadPage.
     */
    public static int TYPE_FANS = 0;
    public static int TYPE_FOLLOW = 1;

    private FansAdapter adapter;
    private GridViewWithHeaderAndFooter gridView;
    private View footerView;
    private PtrFrameLayout ptrFrame;
    private PtrRotateHeader header;

    private int type = TYPE_FANS;
    /**
     * Page index last reported by the server on the append path. A refresh does not change it.
     */
    private int page = 1;
    private List<UserInfo> users;
    private boolean hasMore;
    private boolean loading;
    private boolean refreshing;

    public static FansFragment newInstance(int type) {
        FansFragment fragment = new FansFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (type == TYPE_FANS) {
            com.umeng.analytics.MobclickAgent.onPageStart("粉丝页");
        } else {
            com.umeng.analytics.MobclickAgent.onPageStart("关注页");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (type == TYPE_FANS) {
            com.umeng.analytics.MobclickAgent.onPageEnd("粉丝页");
        } else {
            com.umeng.analytics.MobclickAgent.onPageEnd("关注页");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans, container, false);

        ptrFrame = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ac_scrollmore_progressbar, null);
        gridView.addFooterView(footerView);
        // The footer holds a progress bar that stays hidden until onScroll asks for a further
        // page.
        footerView.setVisibility(View.GONE);

        initPullToRefresh();
        return view;
    }

    private void initPullToRefresh() {
        header = new PtrRotateHeader(getActivity());
        ptrFrame.setPinContent(true);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPage(1);
                refreshing = true;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Measuring with zero specs (unspecified mode) gives the header's natural height, and
        // twice that height is set as the offset that keeps the header in place while loading.
        header.measure(0, 0);
        int height = header.getMeasuredHeight();
        ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // users keeps its value when the view is rebuilt on the same instance, so the list is
        // rebound without a request. Otherwise the first load runs as an automatic pull, which
        // goes through onRefreshBegin.
        if (users != null) {
            refreshAdapter();
        } else {
            // Posted so that autoRefresh runs on a later pass of the main thread rather than
            // inside this lifecycle callback.
            ptrFrame.post(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            });
        }
    }

    /**
     * Builds one request for 20 users on the given page, with aimu_id taken from the session
     * flags. return_type 0 asks for fans and 1 asks for followed accounts. The reply comes through
     * onResult2, and loading stays true until then.
     */
    public void loadPage(int pageIndex) {
        FansRequest request = new FansRequest();
        request.setAimu_id(SessionState.getInstance().getFlags());
        if (type == TYPE_FANS) {
            request.setReturn_type(0);
        } else {
            request.setReturn_type(1);
        }
        request.setPage(pageIndex);
        request.setNumber(20);
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.getUserList(request);
        loading = true;
    }

    /**
     * The adapter is created once and reused afterwards, so later pages only swap the list and
     * notify. A null users leaves the grid as it is.
     */
    private void refreshAdapter() {
        if (users != null) {
            if (adapter == null) {
                adapter = new FansAdapter(getActivity(), users);
                gridView.setAdapter(adapter);
            } else {
                adapter.setUsers(users);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The sum equals the item count only when the last row is visible, for example 10 first +
        // 10 visible = 20 items. The hasMore and loading checks keep this from firing before a
        // first result, after the last page, or while a request is still out.
        if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore == true && loading == false) {
            //加载footerview
            footerView.setVisibility(View.VISIBLE);
            loadPage(page + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked item is read from the grid's adapter, and its user id is passed to the
        // author home screen.
        UserInfo entity = (UserInfo) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), AuthorHomeActivity.class);
        intent.putExtra("key_user_id", entity.getUserId());
        startActivity(intent);
    }

    @Override
    public void onResult2(int id, boolean success, Object obj) {
        // hideLoading needs the host to be a BaseActivity. The null check skips it once the
        // fragment is detached.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoading();
        }
        // Called for every result id, so the pull header always closes.
        ptrFrame.refreshComplete();

        if (!success && id == ApiCodes.USER_LIST) {
            // A failed request ends the load, so a later scroll or pull can request again.
            loading = false;
            refreshing = false;
        }

        if (success && id == ApiCodes.USER_LIST) {
            // A successful result clears loading here. A failed one clears it above.
            loading = false;
            FansPage fansPage = (FansPage) obj;
            if (fansPage == null)
                return;

            // Refresh case. For a page [A, B, C] and users [C, D], walking backwards skips C and
            // inserts B, then A, at index 0, giving [A, B, C, D] in server order. indexOf relies
            // on UserInfo.equals.
            if (refreshing) {
                if (users == null || fansPage.getList() == null) {
                    users = fansPage.getList();
                } else {
                    // prepend the refreshed items that are not in the list yet
                    for (int i = fansPage.getList().size()-1; i>=0; i--) {
                        UserInfo entity = fansPage.getList().get(i);
                        int index = users.indexOf(entity);
                        if (index == -1) {
                            users.add(0, entity);
                        }
                    }
                }
                refreshing = false;
            } else {
                // Append case. page follows the server's reported page, so the next scroll asks
                // for the one after it.
                page = fansPage.getPage();
                if (users == null || fansPage.getList() == null) {
                    users = fansPage.getList();
                } else {
                    users.addAll(fansPage.getList());
                }
            }

            // The merged count is compared with the server total. For example, 40 of 45 keeps
            // paging, while 45 of 45 stops it and removes the footer from the grid.
            if (users != null && users.size() < fansPage.getTotal()) {
                hasMore = true;
            } else {
                //没有更多了...
                //去掉footer
                hasMore = false;
                gridView.removeFooterView(footerView);
            }
            refreshAdapter();
        }
    }
}
