/*
 * Shows the writing home screen: a title bar with a drafts link, an image that starts free
 * writing, and a horizontal carousel of theme cards fetched through ApiRequest.getMatch.
 * onActivityCreated sets up the title bar and requests the themes when the list is empty.
 * onResult2 appends the reply to adActions, and showData then builds a ThemeCarouselAdapter over
 * that list and scrolls to the first item whose ismain value is 2. A scroll listener scales every
 * visible card by its distance from the centre slot. Card buttons open the editor for that theme,
 * or the login screen when no user is logged in.
 */
package com.teldatix.nn.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.DensityUtil;
import com.base.android.common.util.Logger;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.AdAction;
import com.teldatix.nn.model.vo.AppSystemList;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BannerInfoActivity;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.UserArticleChildActivity;
import com.teldatix.nn.ui.activity.WriteContentActivity;
import com.teldatix.nn.ui.search.MainTitleFragment;
import com.teldatix.nn.util.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description:写作首页Fragment
 */
public class WriteHomeFragment extends MainTitleFragment implements View.OnClickListener, ResultCallback {

    /**
     * Theme entries from the server, passed by reference to the adapter built in showData.
     */
    protected ArrayList<AdAction> adActions;
    private RecyclerViewPager viewPager;
    private ImageView freeCreateImg;
    private ThemeCarouselAdapter adapter;
    private int currentPosition;
    /**
     * Kept as a field so onSaveInstanceState can read the first visible position.
     */
    LinearLayoutManager layoutManager;
    public WriteHomeFragment() {

    }

    /**
     * Opens the user's article list in draft mode; attached to the right-hand title text in
     * onActivityCreated.
     */
    private View.OnClickListener draftsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), UserArticleChildActivity.class);
            intent.putExtra("key_type", UserArticleChildActivity.TYPE_DRAFT);
            startActivity(intent);
        }
    };

    public static WriteHomeFragment newInstance() {
        WriteHomeFragment fragment = new WriteHomeFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adActions = new ArrayList<>();
    }


    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("写作首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("写作首页");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_write, container, false);
        viewPager = (RecyclerViewPager) view.findViewById(R.id.viewpager);
        freeCreateImg = (ImageView) view.findViewById(R.id.free_create_img);
        freeCreateImg.setOnClickListener(this);
        // Horizontal and not reversed, so child left edges increase from left to right, which the
        // scale math in onScrolled relies on.
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        viewPager.setLayoutManager(layoutManager);
        viewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.v("onScrolled----");
                int childCount = viewPager.getChildCount();
                int itemWidth = viewPager.getChildAt(0).getWidth();
                // margin is the gap on each side of a centred card; e.g. a 1080 px pager with 880
                // px cards gives margin 100, so the centred card's left edge sits at 100.
                int margin = (viewPager.getWidth()-itemWidth)/2;
                // Shrink each child by up to 15% the further it is from the centred slot.
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    float rate = 0;
                    // A card whose left edge is at or left of margin shrinks as it slides left:
                    // with margin 100 and width 880, left 100 gives rate 0 and scale 1, left -340
                    // gives rate 0.5 and scale 0.925, and any left below -780 gives rate 1 and
                    // scale 0.85.
                    if (child.getLeft() <= margin) {
                        if (child.getLeft() >= margin - child.getWidth()) {
                            rate = (margin - child.getLeft()) * 1f / child.getWidth();
                        } else {
                            rate = 1;
                        }
                        Logger.v("onScrolled---往左 -rate:"+rate);
                        child.setScaleY(1 - rate * 0.15f);
                        child.setScaleX(1 - rate * 0.15f);
                    } else {
                        // A card right of margin grows as it nears the centre: left 540 gives rate
                        // (1080 - 100 - 540) / 880 = 0.5 and scale 0.925, while a left edge past
                        // 980 keeps rate 0 and scale 0.85.
                        if (child.getLeft() <= recyclerView.getWidth() - margin) {
                            rate = (recyclerView.getWidth() - margin - child.getLeft()) * 1f / child.getWidth();
                        }
                        Logger.v("onScrolled---往右 -rate:"+rate);
                        child.setScaleY(rate * 0.15f+0.85f);
                        child.setScaleX(rate * 0.15f+0.85f);
                    }
                }

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // titleText and titleRightText come from MainTitleFragment and are set here, after the
        // view exists.
        titleText.setText(R.string.write);
        titleRightText.setText(R.string.drafts);
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setOnClickListener(draftsClickListener);

        // A filled list skips the request and rebuilds the carousel from the entries already held.
        if (adActions.size() < 1) {
            loadData();
        } else {
            showData();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("list", adActions);
        outState.putInt("firstPosition",layoutManager.findFirstVisibleItemPosition());
    }

    private void showData() {
        Logger.d("showData-------");
        // The adapter is built only for a non-empty list, because its position mapping divides by
        // the list size.
        if (adActions != null && adActions.size() > 0) {
            adapter = new ThemeCarouselAdapter(adActions);
            viewPager.setAdapter(adapter);
            // Start in the middle of the endless list, on the first solicited theme.
            for(int i =0;i<adActions.size();i++){
                if(adActions.get(i).getIsmain()==2){
                    Logger.d("showData---i:"+i);
                    // Adding 100 full rounds leaves room to scroll left as well as right; e.g.
                    // with 5 themes and the solicited one at index 2, the pager starts at 502, and
                    // 502 % 5 = 2. With no such item the pager stays at position 0.
                    viewPager.scrollToPosition(i + adapter.getRealCount() * 100);
                    break;
                }
            }
        }
    }

    private void loadData() {
        // The loading indicator is shown on the host activity, which must be a BaseActivity, and
        // is hidden again in onResult2.
        new ApiRequest(getContext(), this).getMatch();
        ((BaseActivity) getActivity()).showLoading();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_create_img:
                com.umeng.analytics.MobclickAgent.onEvent(v.getContext(),"rsx3_write_free");
                // The click is recorded before the login check; logged-out users go to the login
                // screen instead of the editor.
                if (SessionState.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), WriteContentActivity.class);
                    intent.putExtra("key_from", WriteContentActivity.FROM_DEFAULT);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity2.class));
                    return;
                }
                break;
        }
    }

    @Override
    public void onResult2(int requestCode, boolean success, Object result) {
        if (requestCode == ApiCodes.MATCH) {
            ((BaseActivity) getActivity()).hideLoading();
            if (success) {
                AppSystemList appSystemList = (AppSystemList) result;
                if (appSystemList != null) {
                    if (appSystemList.getList() != null) {
                        // Appends to the list and rebuilds the adapter; a null reply or a null
                        // list leaves the carousel as it was.
                        adActions.addAll(appSystemList.getList());
                        showData();
                    }
                }
            }
        }
    }


    /**
     * Binds theme cards into an endless horizontal list by mapping each adapter position onto the
     * real list with a modulo.
     */
    static class ThemeCarouselAdapter extends RecyclerView.Adapter<ThemeCarouselAdapter.ThemeViewHolder> {

        private List<AdAction> items;

        static class ThemeViewHolder extends RecyclerView.ViewHolder {

            ImageView coverImg;
            ImageView solicitFlag;
            TextView titleTv;
            TextView descTv;
            Button writeBtn;

            /**
             * Sizes the cover and wires the click listeners once per holder; the listeners read
             * the item from the view's tag, so a recycled holder acts on the item bound to it
             * last.
             */
            public ThemeViewHolder(View itemView) {
                super(itemView);
                coverImg = (ImageView) itemView.findViewById(R.id.theme_cover_img);
                solicitFlag = (ImageView) itemView.findViewById(R.id.solicit_article_flag);
                titleTv = (TextView) itemView.findViewById(R.id.title_tv);
                descTv = (TextView) itemView.findViewById(R.id.desc_tv);
                writeBtn = (Button) itemView.findViewById(R.id.write_btn);
                // Cover width is the display width less DensityUtil.dip2px(100), and its height is
                // that width times 0.6197183; e.g. a width of 780 px gives a height of 483 px.
                int width = ScreenConfig.getInstance().displayWidth-DensityUtil.dip2px(itemView.getContext(),100);
                RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) coverImg.getLayoutParams();
                coverLp.width = width;
                coverLp.height = (int) (coverLp.width * 0.6197183f);
                Logger.d("holder.itemView---height:" + coverLp.height);
                Logger.d("holder.itemView--width:"+coverLp.width);
                coverImg.setLayoutParams(coverLp);

                RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams)itemView.getLayoutParams();
                coverLp.width = width;
                itemView.setLayoutParams(itemLp);

                // Starts the editor in album mode with the theme's ismain value and set, or the
                // login screen for a logged-out user.
                writeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdAction adAction = (AdAction) v.getTag();
                        com.umeng.analytics.MobclickAgent.onEvent(v.getContext(),"rsx3_write_contribute");
                        if (SessionState.getInstance().isLoggedIn()) {
                            Intent intent = new Intent(v.getContext(), WriteContentActivity.class);
                            intent.putExtra("key_from", WriteContentActivity.FROM_ALBUM);
                            intent.putExtra("key_join", adAction.getIsmain());
                            intent.putExtra("key_album", adAction.getSet());
                            v.getContext().startActivity(intent);
                        }else{
                            Intent intent = new Intent(v.getContext(), LoginActivity2.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdAction adAction = (AdAction) v.getTag();
                        if (adAction != null) {
                            // Only entries whose action is "2" open the detail page; a tap on any
                            // other entry does nothing.
                            if ("2".equals(adAction.getAction())) {
                                Intent intent = new Intent(v.getContext(), BannerInfoActivity.class);
                                intent.putExtra("content_id", adAction.getUrl());
                                intent.putExtra("action", adAction);
                                v.getContext().startActivity(intent);
                            }

                        }
                    }
                });

            }
        }

        // Effectively endless carousel; positions wrap around the real list.
        @Override
        public int getItemCount() {
            // Makes the list practically endless; getRealPosition folds each position back into
            // the real list.
            return Integer.MAX_VALUE;
        }

        public ThemeCarouselAdapter(List<AdAction> items) {
            this.items = items;
        }

        public void setItems(List<AdAction> items) {
            this.items = items;
        }

        private int getRealCount() {
            return items.size();
        }

        private int getRealPosition(int position) {
            // Requires a non-empty list; e.g. with 5 items, position 7 maps to index 2.
            return position % getRealCount();
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_write_theme, parent, false);
            return new ThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            AdAction adAction = items.get(getRealPosition(position));
            // Tags are reset on every bind so the listeners made in the holder see the current
            // item.
            holder.itemView.setTag(adAction);
            holder.writeBtn.setTag(adAction);
            Logger.d("holder.coverImg-getMeasuredWidth:" + holder.coverImg.getMeasuredWidth());
            // The cover URL comes from the content object when present, otherwise from the entry's
            // own URL.
            if (adAction.getContent() != null) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(adAction.getContent().getUrl(), holder.coverImg, ImageOptions.albumCoverOptions);
            } else {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(adAction.getUrl(), holder.coverImg, ImageOptions.albumCoverOptions);
            }


            // The flag is set both ways on every bind so a recycled card never keeps a flag from
            // its previous item.
            if (adAction.getIsmain() == 2) {
                holder.solicitFlag.setVisibility(View.VISIBLE);
            } else {
                holder.solicitFlag.setVisibility(View.GONE);
            }
            // Text is cleared when there is no content so a recycled card does not keep the
            // previous item's title and description.
            if (adAction.getContent() != null) {
                holder.titleTv.setText(adAction.getContent().getTitle());
                holder.descTv.setText(adAction.getContent().getDesc());
            } else {
                holder.titleTv.setText(null);
                holder.descTv.setText(null);
            }

        }

    }
}
