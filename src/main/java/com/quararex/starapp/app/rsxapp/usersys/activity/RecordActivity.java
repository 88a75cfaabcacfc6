/*
 * Shows the logged-in user's published works grouped by date. loadData fetches a list of date
 * entries in the background, each carrying an image count and a word count, and onDataLoaded on
 * the UI thread either fills the adapter or shows a notice. For each date, the adapter builds a
 * grid of image slots, three to a row, and word slots, two to a row, sized from those counts. It
 * caches them in a RecordRow keyed by the date string, so recycled list views reattach the same
 * containers. RecordRow.bind fills the slots from the row's response, or hands the row to
 * RowContentLoader when it has no successful response.
 */
package com.quararex.starapp.app.rsxapp.usersys.activity;

import android.common.framework.config.FrameworkConfig;
import android.common.framework.exception.ACException;
import android.common.framework.util.ErrorLogger;
import android.common.framework.widget.ACPullToRefreshView;
import android.common.framework.widget.ACScrollMoreListView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.DateMap;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request.SecondcontentMylistdateRequest;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentMylistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentMylistdateResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

@EActivity
public class RecordActivity extends BaseActivity {

    /**
     * Created in initListeners; onDataLoaded relies on it existing before the first load
     * completes.
     */
    private RecordAdapter adapter;

    private ACScrollMoreListView listView;
    private ACPullToRefreshView refreshView;
    private CommNoticePage noticePage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usersys_activity_record);

        initData();
        initListeners();
        // The first load uses Init, the only mode that shows the loading indicator.
        loadData(LoadMode.Init);
    }

    @Override
    protected void initData() {
        // init views
        listView = (ACScrollMoreListView) findViewById(R.id.usersys_record_lv);
        refreshView = (ACPullToRefreshView) findViewById(R.id.usersys_record_refreshview);
        noticePage = (CommNoticePage) findViewById(R.id.usersys_mynews_commnoticepage);
    }

    @Override
    protected void initListeners() {
        // create and set adapter
        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        
        // set listeners
        listView.setHasMore(false);

        refreshView.setHeaderParent((ViewGroup) findViewById(R.id.usersys_record_rootview));
        refreshView.setOnRefreshListener(new RefreshListener2(this));
    }

    // loadData
    @Background
    protected void loadData(LoadMode mode) {
        // Init shows the full loading indicator; a refresh is already showing the pull-to-refresh
        // header.
        if (mode == LoadMode.Init) {
            showLoading();
        }

        SecondcontentMylistdateResponse rsp = null;
        AccountService service = getRsxService();

        // When no one is logged in, no request is made; an empty response with datastate "1" is
        // built locally and handled like a server reply.
        if (service != null && service.isLoggedIn()) {
            // create request
            SecondcontentMylistdateRequest req = new SecondcontentMylistdateRequest();
            req.setMd5_token(service.getMd5Token());
            req.setAuthor_id(service.getUserId());
            try {
                rsp = getRsxCommonModule().secondcontentMylistdate(
                        FrameworkConfig.getInstance().getBaseUrl(), service.getUserId(), req);
            } catch (ACException t) {
                rsp = new SecondcontentMylistdateResponse();
                rsp.setException(t);
                ErrorLogger.log(t);
            }
        } else {
            rsp = new SecondcontentMylistdateResponse();
            rsp.setDatastate("1");
        }
        // Reached on every path that does not throw, so the indicators are always stopped.
        onDataLoaded(mode, rsp);
    }


    @UiThread
    void onDataLoaded(LoadMode mode, SecondcontentMylistdateResponse rsp) {
        hideProgress();
        refreshView.stopRefresh();
        try {
            if (rsp != null && rsp.isSuccess()) {
                // A non-empty list replaces the adapter contents. A null or empty list only shows
                // the no-data notice, and rows already in the adapter stay.
                if (rsp.getDateMaps() != null&&rsp.getDateMaps().size()!=0 ) {
                	noticePage.hideNotice();
                	adapter.setDates(rsp.getDateMaps());
                	adapter.notifyDataSetChanged();
                }else{
                	noticePage.showNoData("你还没有发布任何作品");
                }
            } else if (rsp != null && rsp.isNetWorkUnavailable()) {
                // The retry listener keeps the original mode, so a retry of the first load shows
                // the loading indicator again.
                noticePage.showNoInternet(new RetryLoadListener(this, mode));
            } else {
                // Also reached when rsp is null.
                showShortToast(getString(R.string.system_error));
            }
        } catch (Exception e) {
            // Exceptions are logged so a bad response cannot crash the UI callback.
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("文学记录页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("文学记录页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    protected static enum LoadMode {
        Init,
        Refresh
    }

    /**
     * Stored as the tag of each inflated item view, so a recycled view finds its time label and
     * content container without searching.
     */
    static final class ItemViewHolder {
        TextView timeView;
        LinearLayout contentContainer;
    }
    
    /**
     * Per-date state that outlives view recycling: the image and word containers are built once,
     * the content response arrives later, and bound marks a row whose slots are already filled.
     */
    final class RecordRow {

        SecondcontentMylistResponse response;
        DateMap dateMap;
        LinearLayout wordContainer;
        LinearLayout imageContainer;
        int position;
        boolean bound = false;

        public void bind() {

            // Does nothing while bound is true.
            if (!bound) {
                // With a successful response the slots are filled; otherwise the row is handed to
                // RowContentLoader on the executor.
                if (response != null && response.isSuccess()) {

                    if (response.getImages() != null) {
                        // Image index i goes to grid row i/3, column i%3. For example, i = 4 lands
                        // in row 1, column 1. This relies on imageContainer holding enough rows
                        // for the number of images returned.
                        for (int i = 0; i < response.getImages().size(); i++) {
                            LinearLayout child = (LinearLayout) imageContainer
                                    .getChildAt(i / 3);
                            ((ImageView) child.getChildAt(i % 3)).setVisibility(View.VISIBLE);
                            ((ImageView) child.getChildAt(i % 3))
                                    .setOnClickListener(new ImageClickListener(this, i));

                            ImageLoader.getInstance()
                                    .displayImage(response.getImages().get(i).getC_image(),
                                            ((ImageView) child.getChildAt(i % 3)),
                                            getDisplayOptions());
                        }
                    }

                    if (response.getWords() != null) {
                        // Word index i goes to row i/2, column i%2; i = 3 lands in row 1, column
                        // 1. Within a word slot, child 0 is the cover image, child 1 the title and
                        // child 2 the description.
                        for (int i = 0; i < response.getWords().size(); i++) {
                            LinearLayout child = (LinearLayout) wordContainer
                                    .getChildAt(i / 2);
                            LinearLayout word = (LinearLayout) child.getChildAt(i % 2);
                            word.setVisibility(View.VISIBLE);
                            ContentSimple cs = response.getWords().get(i);
                            word.setOnClickListener(new WordClickListener(this, i));
                            ImageLoader
                                    .getInstance().displayImage(cs.getC_image(),
                                            (ImageView) word.getChildAt(0), getDisplayOptions());
                            ((TextView) word.getChildAt(1)).setText(cs.getC_title());
                            // The description is URL-decoded as UTF-8. A decoding failure is
                            // ignored and leaves the slot's earlier text in place.
                            try {
                                ((TextView) word.getChildAt(2)).setText(URLDecoder.decode(cs
                                        .getC_desc(), "utf-8"));
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    BackgroundExecutor.execute(new RowContentLoader(this));
                }
            }

        }

    }
    
    class RecordAdapter extends BaseAdapter {
        /**
         * Dates in display order; getView indexes it directly by position.
         */
        private ArrayList<DateMap> dates = new ArrayList<DateMap>();
        /**
         * Rows cached by date string, so two entries with the same date share one RecordRow and
         * its containers.
         */
        private HashMap<String, RecordRow> rowCache = new HashMap<String, RecordRow>();

        @Override
        public Object getItem(int position) {
            return getDateMap(position);
        }

        /**
         * Appends without clearing rowCache; a null or empty list is ignored.
         */
        public void addDates(ArrayList<DateMap> list) {
            if (list != null && list.size() > 0) {
                dates.addAll(list);
            }
        }

        /**
         * A null or empty list is ignored and the old data stays. Otherwise the cache is cleared,
         * so every row rebuilds its containers.
         */
        public void setDates(ArrayList<DateMap> list) {
            if (list != null && list.size() > 0) {
                rowCache.clear();
                dates.clear();
                dates.addAll(list);
            }
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        public DateMap getDateMap(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View v;
            ItemViewHolder row;
            if (convertView == null) {
                v = LayoutInflater.from(RecordActivity.this).inflate(
                        R.layout.usersys_listview_record_item, null);
                row = new ItemViewHolder();
                row.timeView = (TextView) v.findViewById(R.id.usersys_record_lv_tv_time);
                row.contentContainer = (LinearLayout) v.findViewById(R.id.usersys_record_lv_layout_content);
                v.setTag(row);
            } else {
                v = convertView;
                row = (ItemViewHolder) v.getTag();
            }
            // Rows are cached by date string, not by position, so they survive list changes that
            // move a date.
            RecordRow r = rowCache.get(dates.get(position).getDatetime());
            if (r == null) {
                r = new RecordRow();
                r.dateMap = dates.get(position);
                rowCache.put(dates.get(position).getDatetime(), r);
            }


            // Ids 100 and 101 mark the image and word containers. Removing them from the recycled
            // view drops the previous date's grids before this date's are attached.
            View imageContainer = row.contentContainer.findViewById(100);
            if (imageContainer != null) {
                row.contentContainer.removeView(imageContainer);
            }

            View wordContainer = row.contentContainer.findViewById(101);
            if (wordContainer != null) {
                row.contentContainer.removeView(wordContainer);
            }


            if (r.imageContainer == null) {
                // three pictures per row
                final int rows = dates.get(position).getImage() / 3
                        + (dates.get(position).getImage() % 3 == 0 ? 0 : 1);
                // With zero images no container is made and r.imageContainer stays null, so the
                // check repeats on each getView.
                if (rows > 0) {
                    LinearLayout imageRowsLayout = new LinearLayout(RecordActivity.this);
                    imageRowsLayout.setId(100);
                    imageRowsLayout.setOrientation(LinearLayout.VERTICAL);
                    for (int i = 0; i < rows; i++) {
                        imageRowsLayout.addView((ViewGroup) LayoutInflater.from(RecordActivity.this).inflate(
                                R.layout.usersys_layout_record_pic, null));
                    }
                    // Appending at the current child count places the grid after any other content
                    // in the container.
                    row.contentContainer.addView(imageRowsLayout, row.contentContainer.getChildCount());
                    r.imageContainer = imageRowsLayout;
                }
            } else {
                // A cached container may still hang in another recycled item view. It must be
                // detached first, because addView throws IllegalStateException for a view that
                // already has a parent.
                if (r.imageContainer.getParent() != null) {
                    ((ViewGroup) r.imageContainer.getParent()).removeView(r.imageContainer);
                }
                row.contentContainer.addView(r.imageContainer, row.contentContainer.getChildCount());
            }

            if (r.wordContainer == null) {
                // two books per row
                final int wordRows = dates.get(position).getWord() / 2
                        + (dates.get(position).getWord() % 2 == 0 ? 0 : 1);
                if (wordRows > 0) {
                    LinearLayout wordRowsLayout = new LinearLayout(RecordActivity.this);
                    wordRowsLayout.setId(101);
                    wordRowsLayout.setOrientation(LinearLayout.VERTICAL);
                    for (int i = 0; i < wordRows; i++) {
                        wordRowsLayout.addView((ViewGroup) LayoutInflater.from(RecordActivity.this).inflate(
                                R.layout.usersys_layout_record_book, null));
                    }
                    row.contentContainer.addView(wordRowsLayout, row.contentContainer.getChildCount());
                    r.wordContainer = wordRowsLayout;
                }
            } else {
                if (r.wordContainer.getParent() != null) {
                    ((ViewGroup) r.wordContainer.getParent()).removeView(r.wordContainer);
                }
                row.contentContainer.addView(r.wordContainer, row.contentContainer.getChildCount());
            }

            // Binding runs after both containers are attached, so bind finds the slots it fills.
            r.bind();

            row.timeView.setText(dates.get(position).getDatetime());
            return v;
        }

    }

    
}
