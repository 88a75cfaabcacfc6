/*
 * Shows a paged list of hot groups with pull-to-refresh and a load-more footer, plus a list header
 * that stays invisible until the user's own group lookup returns a non-null response. Each fetch
 * runs on a background executor, moves the shared pageNo counter there, and posts UI work back to
 * the main thread. The LoadState mode decides whether pageNo is kept, reset or advanced, and
 * whether results replace or extend the adapter's rows. A failed fetch rolls pageNo back only for
 * load-more. Each row shows a group and its newest post, and each half has its own click listener.
 */
package com.quararex.starapp.app.rsxapp.fragment.app;

import android.common.framework.util.ErrorLogger;
import android.common.framework.widget.ACPullToRefreshView;
import android.common.framework.widget.ACScrollMoreListView;
import android.common.framework.widget.listener.OnLoadMoreListener;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.HotTeams;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupHotResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupMygroupResponse;

import java.util.ArrayList;

public class SocietyFragment extends Fragment {

    /**
     * Init keeps pageNo and replaces rows. Refresh resets pageNo to startPage and replaces rows.
     * LoadMore adds one to pageNo and appends rows.
     */
    enum LoadState {
        Init, Refresh, LoadMore
    }

    ACScrollMoreListView listView;
    ACPullToRefreshView refreshView;
    LinearLayout headerLayout;
    View headView;

    /**
     * Changed only inside the main-thread runnable in showHotTeams, although pageNo itself is
     * changed on the worker thread.
     */
    HotTeamsAdapter adapter;
    /**
     * Taken from the host activity and used for group icons. Author avatars use userIconOptions,
     * which is built locally.
     */
    DisplayImageOptions groupIconOptions;
    private DisplayImageOptions userIconOptions;
    AppDataManager appDataManager;

    /**
     * 列表显示页码
     */
    int pageNo = 1;

    /**
     * 列表每页数量
     */
    int pageSize = 10;

    /**
     * 起始页码
     */
    int startPage = 1;

    /**
     * 最大数量
     */
    int maxItems = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_society, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This cast and the next require the host activity to be a BaseFragmentActivity.
        appDataManager = ((BaseFragmentActivity) getActivity()).getRsxCommonModule();

        groupIconOptions = ((BaseFragmentActivity) getActivity()).getDisplayOptions();


        // Author avatars use one drawable for loading, empty URI and failure. They are cached in
        // memory and on disk and decoded as RGB_565, which takes two bytes per pixel instead of
        // four.
        userIconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2130837573)
                .showImageForEmptyUri(2130837573)
                .showImageOnFail(2130837573)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        refreshView = (ACPullToRefreshView) this.getView().findViewById(R.id.app_society_refresh);

        refreshView.setHeaderParent((ViewGroup) getView().findViewById(R.id.app_society_rootview));
        listView = ((ACScrollMoreListView) this.getView().findViewById(R.id.app_society_lv));

        // Inflated with no parent and set INVISIBLE rather than GONE, so it keeps its space in the
        // list until showMyGroups reveals it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_society_lv_headview, null);
        headView.setVisibility(View.INVISIBLE);
        headerLayout = (LinearLayout) headView.findViewById(R.id.app_society_sv_child);

        listView.addHeaderView(headView);

        adapter = new HotTeamsAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer's load-more request fetches the next page and appends it.
                fetchGroups(LoadState.LoadMore);
            }
        });

        refreshView.setOnRefreshListener(new ACPullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchGroups(LoadState.Refresh);
            }
        });

        // The hot-group list and the my-group lookup start together on the background executor, so
        // their results may arrive in either order.
        fetchGroups(LoadState.Init);

        loadData();

    }

    @Override
    public void onResume(){
        super.onResume();
        // Starts the analytics page timing, which onPause ends under the same name.
        com.umeng.analytics.MobclickAgent.onPageStart("社团");
    }

    @Override
    public void onPause(){
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("社团");
    }

    private void loadData() {
        // Skips the request entirely when the fragment is detached or its activity is finishing.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                try {
                    // Any exception is only logged, and the header stays hidden.
                    final GroupMygroupResponse response = appDataManager.GroupQuerygroupid(getActivity());

                    showMyGroups(response);

                } catch (Exception e) {
                    ErrorLogger.error(e);
                }
            }
        });
    }

    /**
     * Called from the worker thread. It checks the activity again because it may have gone away
     * during the network call. It then reveals the header on the main thread only for a non-null
     * response; the response's content is not read here.
     */
    private void showMyGroups(final GroupMygroupResponse response) {
        if (this.getActivity()==null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    headView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * On the background executor: it adjusts pageNo for the mode and requests one page of pageSize
     * items. A non-null response goes to showHotTeams; a null response or any exception goes to
     * onFetchFailed. For example, after Init loads page 1, two load-mores request pages 2 and 3,
     * and a refresh then asks for page 1 again.
     */
    private void fetchGroups(final LoadState loading) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                FragmentActivity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                try {

                    // pageNo is set before the request, so the page asked for is the same number
                    // that setPageInfo later reports.
                    if (loading == LoadState.Refresh) {
                        pageNo = startPage;
                    } else if (loading == LoadState.LoadMore) {
                        pageNo += 1;
                    }
                    GroupHotResponse hotResponse = appDataManager.GroupHotgroup(activity, pageNo, pageSize);
                    if (hotResponse != null) {
                        showHotTeams(loading, hotResponse);
                    } else {
                        onFetchFailed(loading);
                    }

                } catch (Exception e) {
                    ErrorLogger.error(e);
                    onFetchFailed(loading);
                }
            }
        });

    }

    /**
     * Undoes the LoadMore increment so the next load-more retries the same page: pageNo 3 failing
     * drops back to 2, and the retry asks for 3 again. A failed Refresh leaves pageNo at
     * startPage.
     */
    private void onFetchFailed(final LoadState loading) {
        if (loading == LoadState.LoadMore) {
            // The rollback happens before the activity check, so the counter is restored even when
            // there is no UI left to update.
            pageNo -= 1;
        }
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the indicator that matches the mode: the pull spinner for Refresh, and the
                // list footer for Init and LoadMore.
                if (loading == LoadState.Refresh) {
                    refreshView.stopRefresh();
                } else {
                    listView.finishLoading();
                }
            }
        });
    }

    /**
     * Runs on the worker thread and rechecks the activity, then does every view and adapter change
     * inside one main-thread runnable.
     */
    final void showHotTeams(final LoadState loading, final GroupHotResponse response) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each branch first stops its own indicator. It then reports the page as pageNo -
                // startPage + 1, which is 1 for the first page whatever startPage is, along with
                // the page size and count from the response.
                if (loading == LoadState.Refresh) {
                    refreshView.stopRefresh();
                    adapter.setItems(response.getGroup());
                    adapter.notifyDataSetChanged();
                    listView.setPageInfo(pageNo - startPage + 1, response.pageSize(), response.pageCount());

                } else if (loading == LoadState.LoadMore) {
                    listView.finishLoading();
                    adapter.appendItems(response.getGroup());
                    adapter.notifyDataSetChanged();
                    listView.setPageInfo(pageNo - startPage + 1, response.pageSize(), response.pageCount());
                } else {
                    listView.finishLoading();
                    adapter.setItems(response.getGroup());
                    adapter.notifyDataSetChanged();
                    listView.setPageInfo(pageNo - startPage + 1, response.pageSize(), response.pageCount());
                }
                // Caps the list at maxItems. With 1000 and 10 the bound is 100 pages, so once
                // pageNo reaches 101, load-more is turned off. The check runs after that page is
                // already shown.
                if (maxItems / pageSize < pageNo) {
                    listView.setHasMore(false);
                }
            }
        });

    }

    /**
     * Keeps its own list, copied from what it is given. Null input is ignored, so a response with
     * no group list leaves the current rows in place instead of clearing them.
     */
    class HotTeamsAdapter extends BaseAdapter {
        ArrayList<HotTeams> items = new ArrayList<HotTeams>();

        @Override
        public Object getItem(int position) {
            return getTeam(position);
        }

        public void setItems(ArrayList<HotTeams> teams) {
            if (teams != null) {
                items.clear();
                items.addAll(teams);
            }
        }

        public void appendItems(ArrayList<HotTeams> teams) {
            if (teams != null) {
                items.addAll(teams);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public HotTeams getTeam(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow row order and change when rows are
            // replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            // A recycled row keeps its ViewHolder in the tag, so the view lookups run only when a
            // row view is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_society_item, null);
                vh = new ViewHolder();
                vh.icon = (ImageView) convertView.findViewById(R.id.app_society_lv_item_s_iv_icon);
                vh.title = (TextView) convertView.findViewById(R.id.app_society_lv_item_s_tv_title);
                vh.creatorName = (TextView) convertView.findViewById(R.id.app_society_lv_item_s_tv_name);
                vh.memberCount = (TextView) convertView.findViewById(R.id.app_society_lv_item_s_tv_count);
                vh.groupLayout = (ViewGroup) convertView.findViewById(R.id.app_society_lv_item_s_layout);

                vh.newPostIcon = (ImageView) convertView.findViewById(R.id.app_society_lv_item_c_iv_icon);
                vh.newPostAuthor = (TextView) convertView.findViewById(R.id.app_society_lv_item_c_tv_name);
                vh.newPostTime = (TextView) convertView.findViewById(R.id.app_society_lv_item_c_tv_time);
                vh.newPostReplyCount = (TextView) convertView.findViewById(R.id.app_society_lv_item_c_tv_count);
                vh.newPostTitle = (TextView) convertView.findViewById(R.id.app_society_lv_item_c_tv_title);
                vh.newPostLayout = (ViewGroup) convertView.findViewById(R.id.app_society_lv_item_c_layout);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(items.get(position).getGroup_icon(),
                    vh.icon, groupIconOptions);
            // getNew_post() is read without a check, so every item needs a newest-post object.
            ImageLoader.getInstance().displayImage(items.get(position).getNew_post().getU_icon(),
                    vh.newPostIcon, userIconOptions);
            vh.title.setText(items.get(position).getGroup_name());
            vh.creatorName.setText("创建者：" + items.get(position).getCreator_name());
            vh.memberCount.setText(items.get(position).getGroup_member_num() + "人");

            vh.newPostAuthor.setText(items.get(position).getNew_post().getU_name());
            vh.newPostTime.setText(items.get(position).getNew_post().getPut_date());
            vh.newPostReplyCount.setText(items.get(position).getNew_post().getReply_post_num() + "回复");
            vh.newPostTitle.setText(items.get(position).getNew_post().getTitle());

            // Fresh listeners are set on every bind so a recycled row reports its current
            // position, not the one it was built for.
            vh.groupLayout.setOnClickListener(new GroupItemClickListener(this, position));

            vh.newPostLayout.setOnClickListener(new NewPostClickListener(this, position));

            return convertView;
        }
    }

    /**
     * Caches one row's views: the first group is the group summary, the second is its newest post.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView creatorName;
        TextView memberCount;
        ViewGroup groupLayout;

        ImageView newPostIcon;
        TextView newPostAuthor;
        TextView newPostTime;
        TextView newPostReplyCount;
        TextView newPostTitle;
        ViewGroup newPostLayout;
    }

}
