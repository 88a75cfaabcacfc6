/*
 * Shows one group: a list header with its icon, name and a join button, and below it a paged list
 * of the group's posts with pull-to-refresh and scroll-to-load-more. The group comes from the
 * launching intent's "data" extra. loadData and requestJoinGroup make blocking network calls and
 * pass the response to showData and showJoinResult, which SocietyDetailActivity_ runs off and on
 * the UI thread. pageNo and the two generation counters are shared across those calls, so pages
 * are requested in order and a load more overlapped by a refresh is discarded. onCreate must run
 * initData before initListeners, and both before the first load.
 */
package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.common.framework.config.FrameworkConfig;
import android.common.framework.exception.RequestException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.widget.ACPullToRefreshView;
import android.common.framework.widget.ACScrollMoreListView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.TimingLogger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.HotTeams;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Twitter;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.GroupAddGroupRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.GroupInfoRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupAddGroupResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.GroupInfoResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;

import java.util.ArrayList;

@EActivity
public class SocietyDetailActivity extends BaseActivity {
    private TitleBar titleBar;
    private ACScrollMoreListView listView;
    private ACPullToRefreshView refreshView;
    private TwitterAdapter adapter;
    /**
     * Init shows the loading view and fetches the first page, Refresh re-fetches page 1, and
     * LoadMore fetches the next page and appends it.
     */
    enum LoadMode {
        Init, Refresh, LoadMore
    }
    ImageView backImage;
    private ImageView iconImage;
    private TextView nameText;
    private Button addButton;
    HotTeams team;
    /**
     * Page number the next load more will request; it starts at 1, is reset to 1 by each
     * successful Init or Refresh, and is advanced only by a non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    // Counts list replacements, so a load more that started before a refresh can be told apart.
    private volatile int dataGeneration;
    /**
     * Value of dataGeneration when the latest load more started; showData compares the two to drop
     * a load more that a later refresh has overtaken.
     */
    private volatile int loadMoreGeneration;
    private DisplayImageOptions headDisplayOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.societysys_activity_society_detail);

        // Shared by the header icon and each row's avatar: the default head image stands in while
        // loading, for an empty URI and on failure, and RGB_565 uses half the memory per pixel of
        // ARGB_8888.
        headDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        initData();
        initListeners();

        loadData(LoadMode.Init);
    }

    @Override
    protected void initData() {

        titleBar = (TitleBar) findViewById(R.id.societysys_societydetail_tb);
        listView = (ACScrollMoreListView) findViewById(R.id.societysys_societydetail_lv);

        View headView = LayoutInflater.from(this).inflate(R.layout.society_societydetail_lv_headview, null);
        // The header is added here, before listView.setAdapter in initListeners; older ListView
        // versions accept headers only before an adapter is set.
        listView.addHeaderView(headView);
        backImage = (ImageView) headView.findViewById(R.id.societysys_societydetail_lv_headview_iv_back);
        iconImage = (ImageView) headView.findViewById(R.id.societysys_societydetail_lv_headview_iv_icon);
        nameText = (TextView) headView.findViewById(R.id.societysys_societydetail_lv_headview_tv_name);
        refreshView = (ACPullToRefreshView) findViewById(R.id.societysys_societydetail_refreshview);
        addButton = (Button) headView.findViewById(R.id.societysys_societydetail_btn_add);
    }

    @Override
    protected void initListeners() {
        refreshView.setHeaderParent((ViewGroup) findViewById(R.id.societysys_societydetail_rootview));
        refreshView.setOnRefreshListener(new SocietyRefreshListener(this));
        // The launching intent must carry a HotTeams under "data"; without it team is null and the
        // next line throws.
        team = (HotTeams) getIntent().getSerializableExtra("data");

        titleBar.setLeftTitle(team.getGroup_name());

        titleBar.setActionIcon(R.drawable.usersys_mywrite_action_btn_back);
        titleBar.setActionClickListener(new SocietyBackClickListener(this));

        // The same icon is loaded twice: once as a bitmap with its own options, handed to
        // GroupIconLoadListener, and once into the header icon view.
        ImageLoader.getInstance().loadImage(team.getGroup_icon(), getDisplayOptions(), new GroupIconLoadListener(this));
        ImageLoader.getInstance().displayImage(team.getGroup_icon(), iconImage, headDisplayOptions);
        nameText.setText(team.getGroup_name());

        adapter = new TwitterAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new TwitterLoadMoreListener(this));
        listView.setOnItemClickListener(new TwitterItemClickListener(this));
    }

    @Background
    void requestJoinGroup(){
        showProgress("请稍候...");

        // This runs on a background thread via SocietyDetailActivity_, so the network call below
        // blocks only that thread.
        GroupAddGroupRequest request = new GroupAddGroupRequest();
        request.setG_id(team.getId());
        request.setGroup_name(team.getGroup_name());
        request.setMd5_token(getRsxService().getMd5Token());

        // A RequestException is logged and leaves response null, which showJoinResult reports as a
        // failure.
        GroupAddGroupResponse response = null;
        try {
            response = getRsxCommonModule().addGroup(FrameworkConfig.getInstance().getBaseUrl(),getRsxService().getUserId(), request);
        } catch (RequestException e) {
            ErrorLogger.log(e);
        }
        showJoinResult(response);
    }

    @UiThread
    void showJoinResult(GroupAddGroupResponse response) {
        hideProgress();

        // Only a successful response with state 1 counts as accepted: the request is pending
        // review, so the join button is hidden. Any other state, a failed response or null shows
        // the same failure toast.
        if (response != null && response.isSuccess()) {
            if (response.getState() == 1){
                showShortToast("申请成功，正在审核中，请耐心等待");
                addButton.setVisibility(View.GONE);
            }else {
                showShortToast("申请失败，请稍后再试");
            }
        } else {
            showShortToast("申请失败，请稍后再试");
        }
    }

    @Background
    void loadData(LoadMode loadMode) {
        // Init and LoadMore request the current pageNo, and Refresh always requests page 1.
        // Example: after Init returns a non-empty first page, pageNo is 2, so the next load more
        // asks for page 2 with pageSize 10.
        int requestNo = pageNo;
        if (loadMode == LoadMode.Init) {
            showLoading();
        } else if (loadMode == LoadMode.Refresh) {
            requestNo = 1;
        } else if (loadMode == LoadMode.LoadMore) {
            // The snapshot is taken before the request, so a refresh that finishes while this load
            // more is in flight raises dataGeneration and makes showData ignore this page.
            loadMoreGeneration = dataGeneration;
        }

        GroupInfoRequest request = new GroupInfoRequest();
        request.setMd5_token(getRsxService().getMd5Token());
        request.setNo(requestNo);
        request.setNumber(pageSize);
        request.setG_id(team.getId());

        GroupInfoResponse response = null;
        try {
            response = getRsxCommonModule().getGroupInfo(FrameworkConfig.getInstance().getBaseUrl(),getRsxService().getUserId(), request);
        } catch (RequestException e) {
            ErrorLogger.log(e);
        }
        showData(loadMode, response);
    }

    @UiThread
    void showData(LoadMode loadMode, GroupInfoResponse response) {
        // The spinners are stopped before the staleness check, so even a discarded load more
        // clears its loading footer.
        hideProgress();
        listView.finishLoading();
        refreshView.stopRefresh();
        if (loadMode == LoadMode.LoadMore && loadMoreGeneration != dataGeneration) {
            return;
        }
        try {
            if (response != null && response.isSuccess()) {
                // An Is_in_group of 0 reveals the join button and wires it to the join request;
                // other values leave the button as it was.
                if (response.getIs_in_group() == 0) {
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setOnClickListener(new JoinGroupClickListener(this));
                }
                // A fresh list replaces the old one, so paging restarts, and the generation bump
                // invalidates any load more started before this response.
                if (loadMode != LoadMode.LoadMore) {
                    pageNo = 1;
                    dataGeneration++;
                }
                // Only a non-empty page moves pageNo on, so an empty load more is retried at the
                // same page. Example: Refresh returning 10 posts sets pageNo to 1 and then 2.
                if (response.getTwitters() != null && response.getTwitters().size() > 0) {
                    pageNo++;
                }

                // setHasMore(true) re-enables load more after an earlier full list turned it off;
                // the total check below may turn it off again.
                if (loadMode == LoadMode.Init || loadMode == LoadMode.Refresh) {
                    listView.setHasMore(true);
                    adapter.setData(response.getTwitters());
                } else if (loadMode == LoadMode.LoadMore) {
                    adapter.addData(response.getTwitters());
                }

                // every post has been loaded
                if (adapter.getCount() >= response.getTotal()) {
                    // Example: with a total of 23 and pages of 10, the third page brings the count
                    // to 23 and further loading stops.
                    listView.setHasMore(false);
                }

                adapter.notifyDataSetChanged();
            } else {
                showShortToast(getString(R.string.system_error));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("社团详情");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("社团详情");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * Holds the posts shown below the header. setData replaces the list and addData appends to it;
     * the caller must call notifyDataSetChanged afterwards. Its positions index the post list
     * only, while the ListView counts the header as position 0.
     */
    class TwitterAdapter extends BaseAdapter {
        private ArrayList<Twitter> twitters = new ArrayList<Twitter>();

        @Override
        public Object getItem(int position) {
            return getTwitter(position);
        }

        public void setData(ArrayList<Twitter> twitters) {
            this.twitters.clear();
            this.twitters.addAll(twitters);
        }

        public void addData(ArrayList<Twitter> twitters) {
            this.twitters.addAll(twitters);
        }

        @Override
        public int getCount() {
            return twitters.size();
        }

        public Twitter getTwitter(int position) {
            return twitters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the ViewHolder stored as the tag avoids
            // repeated findViewById calls on recycled views.
            if (convertView == null) {
                convertView = LayoutInflater.from(SocietyDetailActivity.this).inflate(R.layout.society_societydetail_lv_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.societysys_societydetail_lv_item_iv_icon);
                holder.name = (TextView) convertView.findViewById(R.id.societysys_societydetail_lv_item_tv_name);
                holder.time = (TextView) convertView.findViewById(R.id.societysys_societydetail_lv_item_tv_time);
                holder.count = (TextView) convertView.findViewById(R.id.societysys_societydetail_lv_item_tv_count);
                holder.title = (TextView) convertView.findViewById(R.id.societysys_societydetail_lv_item_tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(twitters.get(position).getU_icon(), holder.icon, headDisplayOptions);
            holder.name.setText(twitters.get(position).getU_name());
            holder.time.setText(twitters.get(position).getCreate_date());
            // The reply count is followed by the "回复" suffix, so 3 becomes "3回复".
            holder.count.setText(twitters.get(position).getReply_num() + "回复");
            holder.title.setText(twitters.get(position).getTitle());

            return convertView;
        }

    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        TextView count;
        TextView title;
    }

    // Blurs the bitmap with RenderScript; the radius is kept within (0, 25].
    final Bitmap blurBitmap(final Bitmap bitmap, float radius, boolean reuse) {
        // Example: a radius of 0 or -5 becomes 0.1, and 40 becomes 25.
        if (radius <= 0.0f) {
            radius = 0.1f;
        }

        if (radius > 25) {
            radius = 25;

        }

        // dumpToLog writes these splits only when verbose logging is enabled for the "aa" tag.
        TimingLogger timings = new TimingLogger("aa", "blur");
        // With reuse, the input is blurred in place and returned, which needs it to be mutable for
        // the Canvas. Otherwise a new ARGB_8888 bitmap of the same size first receives a copy.
        final Bitmap retBitmap = reuse ? bitmap : Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        timings.addSplit("Bitmap.createBitmap()");
        Canvas canvas = new Canvas(retBitmap);
        timings.addSplit("new Canvas()");
        canvas.drawBitmap(bitmap, 0, 0, null);
        timings.addSplit("canvas.drawBitmap()");

        // A RenderScript context is created on each call and destroyed before returning.
        RenderScript rs = RenderScript.create(this);
        timings.addSplit("RenderScript.create()");
        // The allocation is backed by retBitmap; the blur writes a second one, whose copyTo writes
        // the blurred pixels back into it.
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, retBitmap);
        timings.addSplit("Allocation.createFromBitmap()");
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        timings.addSplit("ScriptIntrinsicBlur.create()");
        blur.setInput(overlayAlloc);
        timings.addSplit("blur.setInput()");
        blur.setRadius(radius);
        timings.addSplit("blur.setRadius()");
        Allocation outAlloc = Allocation.createFromBitmap(rs, retBitmap);
        blur.forEach(outAlloc);
        timings.addSplit("blur.forEach()");
        outAlloc.copyTo(retBitmap);
        timings.addSplit("overlayAlloc.copyTo()");
        timings.addSplit("view.setBackground()");
        rs.destroy();
        timings.addSplit("rs.destroy()");

        timings.dumpToLog();

        return retBitmap;

    }


}
