/*
 * Shows the user's own photos as a paged three-column grid; subclasses pick which set to show
 * through getPageType, isPublishMode and getEmptyHint. bind must run before onCreateView, because
 * it builds the view that method returns and sizes square cells from the screen width. loadData
 * fetches a page through OwnPiecesLoader on a background thread and hands the result to
 * onPageLoaded. On the UI thread, that method stops the progress indicators and then either shows
 * a retry notice, replaces or appends grid items, or shows the subclass's empty hint. Tapping a
 * cell opens the album browser for that item.
 */
package com.quararex.starapp.app.rsxapp.usersys.widget;

import android.common.framework.widget.ACPullToRefreshView;
import android.common.framework.widget.ACScrollMoreGridView;
import android.common.framework.widget.listener.OnLoadMoreListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseFragmentActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.CommPicBrowseAlbumActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.fragment.CommPagerFragment;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response.SecondcontentSleflistResponse;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.CommNoticePage;

import java.util.ArrayList;

/**
 * 我的照片
 * 
 */

public abstract class MyPicPage extends CommPagerFragment {

    private View contentView;
    ACScrollMoreGridView gridView;
    CommNoticePage noticePage;
    PicGridAdapter adapter;

    /**
     * Guards only Init loads against starting twice; the background run sets it and the UI
     * callback clears it.
     */
    boolean loading = false;
    /**
     * Next page to request, counting from 1; Refresh resets it, and each non-null response moves
     * it on by one.
     */
    int page = 1;
    int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void bind(BaseFragmentActivity baseActivity, ACPullToRefreshView pullToRefreshView) {
        super.bind(baseActivity, pullToRefreshView);

        contentView = LayoutInflater.from(baseActivity).inflate(R.layout.usersys_activity_mypic, null);

        gridView = (ACScrollMoreGridView) contentView.findViewById(R.id.usersys_mypic_gv);

        gridView.setNumColumns(3); /* 设置列的数量 */
        int padding = baseActivity.getResources().getDimensionPixelSize(R.dimen.usersys_mypic_gv_padding);

        gridView.setPadding(padding, padding, padding, 0); /* 设置边框 */
        gridView.setHorizontalSpacing(padding); /* 设置水平的间隔 */
        gridView.setVerticalSpacing(padding); /* 设置垂直的间隔 */

        // Three columns share the width left after the left and right padding and the two gaps
        // between columns, four paddings in all. A 1080-pixel screen with 12-pixel padding gives
        // (1080 - 48) / 3 = 344, with integer division dropping any remainder.
        int columnWidth = (baseActivity.screenWidth - (padding * 4)) / 3;

        gridView.setColumnWidth(columnWidth); /* 设置每一列的宽度 */

        // The same width is passed on, so each cell is a square with that side.
        adapter = new PicGridAdapter(columnWidth);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Contentall content =adapter.getItemAt(position);
                // 进入相册浏览页
                Intent intent = new Intent(getBaseActivity(), CommPicBrowseAlbumActivity.class);
                // Published-mode pages send the item under EXTRA_ALBUM_PUBLISHED, and all others
                // under EXTRA_ALBUM.
                if(isPublishMode()){
                    intent.putExtra(CommPicBrowseAlbumActivity.EXTRA_ALBUM_PUBLISHED, content);
                }
                else{
                    intent.putExtra(CommPicBrowseAlbumActivity.EXTRA_ALBUM, content);
                }
                startActivity(intent);
            }
        });

        noticePage = (CommNoticePage) contentView.findViewById(R.id.usersys_mypic_commnoticepage);

        // Scrolling to the end requests a LoadMore load.
        gridView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadData(LoadMode.LoadMore);
            }
        });
    }

    @Override
    public void loadData(final LoadMode loadMode) {
        // Init is skipped while loading and shows progress; Refresh restarts at page 1; LoadMore
        // goes straight to the background run.
        if (loadMode == LoadMode.Init) {
            if (loading)
                return;
            loading = true;
            showProgress();
        } else if (loadMode == LoadMode.Refresh) {
            page = 1;
        }

        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // 照片（c_type 1）：审核中页（类型 1）查待审核（c_state 0），已发布页（类型 2）查审核通过（c_state 1）
                loading = true;
                // getPageType() - 1 turns type 1 into 0 and type 2 into 1; onPageLoaded treats a
                // null result as a failed load.
                onPageLoaded(loadMode, OwnPiecesLoader.load(getBaseActivity(), page, pageSize, getPageType() - 1, 1));
            }
        });

    }

    private void onPageLoaded(final LoadMode loadMode, final SecondcontentSleflistResponse response) {
        getBaseActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loading = false;
                hideProgress();
                refreshView.stopRefresh();
                gridView.finishLoading();
                // A failed load keeps the current items and page, and the retry runs as an Init
                // load from that same page.
                if (response == null) {
                    noticePage.showNoInternet(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadData(LoadMode.Init);
                        }
                    });
                    return;
                }
                // Only LoadMore appends; Init and Refresh both go through replaceItems.
                if (loadMode == LoadMode.LoadMore) {
                    adapter.appendItems(response.getContents());
                } else {
                    adapter.replaceItems(response.getContents());
                }
                adapter.notifyDataSetChanged();
                // The page advances even when the response held no items.
                page++;
                // With pageSize 20 and a total of 45, three loads give 20, 40 and 45 items, and
                // the third turns load-more off because 45 is not below 45.
                gridView.setHasMore(adapter.getCount() < response.getTotal());
                // Because replaceItems keeps the old items when the answer is empty, the empty
                // hint shows only while the adapter has held no item so far.
                if (adapter.getCount() == 0) {
                    noticePage.showNoData(getEmptyHint());
                } else {
                    noticePage.hideNotice();
                }
            }
        });

    }

    /**
     * 获取页面类型
     * 
     * @return 页面类型值
     */
    public abstract int getPageType();

    /**
     * 是否为已发布照片页
     * 
     * @return 若为true,则为已发布照片页
     */
    public abstract boolean isPublishMode();

    /**
     * 获取空提示信息
     * 
     * @return 空提示信息
     */
    public abstract String getEmptyHint();

    /**
     * Keeps the loaded items in order and draws each one as a square image cell of the width
     * computed in bind.
     */
    final class PicGridAdapter extends BaseAdapter {

        private ArrayList<Contentall> items = new ArrayList<Contentall>();
        private int columnWidth;

        public PicGridAdapter(int columnWidth) {
            this.columnWidth = columnWidth;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        /**
         * Null or empty data leaves the current items untouched, so a Refresh that returns nothing
         * still shows the old photos.
         */
        public void replaceItems(ArrayList<Contentall> data) {
            if (data != null && data.size() > 0) {
                this.items.clear();
                this.items.addAll(data);
            }
        }

        public void appendItems(ArrayList<Contentall> data) {
            if (data != null && data.size() > 0) {
                this.items.addAll(data);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public Contentall getItemAt(int location) {
            return items.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view;

            // A new ImageView is made only when none is offered for reuse; recycled cells keep
            // their size and crop mode.
            if (convertView == null) {
                view = new ImageView(getBaseActivity());
                view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
                view.setScaleType(ScaleType.CENTER_CROP);

            } else {
                view = (ImageView) convertView;
            }

            String url = items.get(position).getC_image();
            // The image loader fetches the URL into the cell using the activity's shared display
            // options.
            ImageLoader.getInstance().displayImage(url, view, getBaseActivity().getDisplayOptions());

            return view;
        }
    }
}
