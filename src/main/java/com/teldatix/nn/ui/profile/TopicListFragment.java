/*
 * Lists the topics returned by the group-list request for the given user id, ten per page, with
 * endless scrolling. topics, page and hasMore are shared between onResult2, which appends each
 * result and records the server's page and total, and refreshView, which builds the adapter on
 * first data and afterwards only updates the footer and notifies. onActivityCreated fetches unless
 * topics already holds items from before the view was recreated. The nested adapter shows each
 * topic's title, info, time, category and counts, hides the delete action, and opens
 * TopicInfoActivity with the topic id on tap.
 */
package com.teldatix.nn.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.DividerItemDecoration;
import com.base.android.common.widget.EndlessScrollListener;
import com.base.android.common.widget.HeaderFooterAdapter;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.TopicListRequest2;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.model.vo.TopicListResult;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.TopicInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends Fragment implements ResultCallback {

    private RecyclerView recyclerView;
    private ProgressBar pb;
    private TopicAdapter topicAdapter;
    private HeaderFooterAdapter adapter;
    private View emptyView;

    private static final String USER_ID_KEY = "arg_user_id";
    private String userId;
    private View footerView;
    /**
     * True while the number of topics held is below the server's total; it gates the next page
     * request and the footer spinner.
     */
    private boolean hasMore;
    /**
     * Last page number the server reported; scrolling asks for page + 1.
     */
    private int page = 1;
    /**
     * Accumulates every page received. The adapter reads this same list, so appended items show
     * after a notify.
     */
    private List<GroupInfo> topics;

    public static TopicListFragment newInstance(String userId) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putString(USER_ID_KEY, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so loaded topics outlive a recreated view.
        topics = new ArrayList<>();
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
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                R.drawable.divide));
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ac_scrollmore_progressbar, recyclerView, false);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore() {
                // No request is sent once hasMore is false, so reaching the end after the last
                // page does nothing.
                if (hasMore) {
                    loadPage(page + 1);
                }
            }
        });
        emptyView = view.findViewById(R.id.no_data_vew);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Empty means a first show, so the current page (1 at start) is fetched. Otherwise the
        // adapter is rebuilt around the retained topics, with no footer added.
        if (topics.size() < 1) {
            loadPage(page);
        } else {
            topicAdapter = new TopicAdapter(getActivity(), topics);
            adapter = new HeaderFooterAdapter(topicAdapter);
            recyclerView.setAdapter(adapter);
        }
    }

    private void refreshView() {
        recyclerView.setVisibility(View.VISIBLE);
        // The empty view is driven only by whether any topic has been received.
        if (topics.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (adapter == null) {
            topicAdapter = new TopicAdapter(getActivity(), topics);
            adapter = new HeaderFooterAdapter(topicAdapter);
            // Remove-then-add keeps a single footer, present only while more pages remain.
            adapter.removeFooterView(footerView);
            if (hasMore) {
                adapter.addFooterView(footerView);
            }
            recyclerView.setAdapter(adapter);
        } else {
            adapter.removeFooterView(footerView);
            if (hasMore) {
                adapter.addFooterView(footerView);
            }
            // The list passed here is the same one the adapter already holds; notifyDataSetChanged
            // on the wrapper is what redraws the appended rows.
            topicAdapter.setTopics(topics);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPage(int pageNo) {
        TopicListRequest2 request = new TopicListRequest2();
        request.setAimu_id(userId);
        request.setPage(pageNo);
        // Ten topics per page. The response's total decides whether more are fetched.
        request.setNumber(10);
        new ApiRequest(getActivity(), this).getGroupList(request);
    }

    @Override
    public void onResult2(int actionId, boolean success, Object data) {
        // Every result hides the spinner, even a failed one.
        pb.setVisibility(View.GONE);
        if (actionId == ApiCodes.GET_GROUP_LIST) {
            if (success) {
                TopicListResult result = (TopicListResult) data;
                if (result != null) {
                    page = result.getPage();
                    if (result.getList() != null) {
                        topics.addAll(result.getList());
                    }
                    // Example: with a total of 12 and 10 per page, page 1 leaves 10 below 12, so
                    // hasMore is true. Page 2 brings 12 and ends loading.
                    if (topics.size() < result.getTotal()) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    refreshView();
                }
            }
        }
    }

    /**
     * Adapter over a list of GroupInfo; clicks find their topic through the tag set when the row
     * is bound.
     */
    public static class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

        private List<GroupInfo> topics;
        private Context context;

        public TopicAdapter(Context context, List<GroupInfo> topics) {
            this.topics = topics;
            this.context = context;
        }

        public void setTopics(List<GroupInfo> topics) {
            this.topics = topics;
        }

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                 int viewType) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_my_create_topic, viewGroup, false);
            return new TopicViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(TopicViewHolder viewHolder,
                                          int i) {
            GroupInfo topic = topics.get(i);
            // The click listener reads this tag, so it must be set on every bind.
            viewHolder.itemView.setTag(topic);
            viewHolder.titleView.setText(topic.getTitle());
            viewHolder.infoView.setText(topic.getInfo());
            viewHolder.publishTimeView.setText(topic.getCreatetime());
            // The category's name is read without a null check, so each topic needs a category;
            // the name is inserted into the from_str format.
            viewHolder.categoryView
                    .setText(String.format(context.getString(R.string.from_str),
                            topic.getTopicCategory().getName()));
            // Appending "" makes a String, so the CharSequence overload of setText is used; a bare
            // int would be taken as a string resource id.
            viewHolder.readNumView.setText(topic.getParticipationNum() + "");
            viewHolder.replyNumView.setText(topic.getNoteNum() + "");
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        public static class TopicViewHolder extends RecyclerView.ViewHolder {
            TextView titleView, infoView, publishTimeView, categoryView,
                    deleteView, readNumView, replyNumView;

            public TopicViewHolder(View itemView) {
                super(itemView);
                infoView = (TextView) itemView.findViewById(R.id.topic_info_txt);
                titleView = (TextView) itemView.findViewById(R.id.topic_title_txt);
                publishTimeView = (TextView) itemView.findViewById(R.id.publish_time_txt);
                categoryView = (TextView) itemView.findViewById(R.id.topic_category_tv);
                deleteView = (TextView) itemView.findViewById(R.id.delete_tv);
                readNumView = (TextView) itemView.findViewById(R.id.read_num_tv);
                replyNumView = (TextView) itemView.findViewById(R.id.reply_num_tv);

                // The delete action is hidden for every row in this list.
                deleteView.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupInfo topic = (GroupInfo) v.getTag();
                        // A null tag, from a row not yet bound, makes the tap do nothing.
                        if (topic != null) {
                            Logger.debug("topic id----:" + topic.getId());
                            Intent intent = new Intent(v.getContext(),
                                    TopicInfoActivity.class);
                            // The id goes through Long.valueOf, so the key_topic_id extra is a
                            // Long.
                            intent.putExtra("key_topic_id", Long.valueOf(topic.getId()));
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
