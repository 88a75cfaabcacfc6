/*
 * Shows a list of audio contents as a bottom-anchored dialog and reports which one the user picks.
 * The list arrives in the arguments bundle from newInstance, is read back in onCreate, and is
 * handed to the nested adapter once the activity exists. The dialog's views are built in
 * onCreateDialog rather than onCreateView. Each row shows a title and, for the track the shared
 * player is on, a playing indicator. Tapping a row dismisses the dialog and passes the row's
 * position and content to the listener set through setOnItemClickListener.
 */
package com.teldatix.nn.ui.fm;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.widget.DividerItemDecoration;
import com.teldatix.nn.R;
import com.teldatix.nn.helper.MusicPlayerHelper;
import com.teldatix.nn.model.vo.Content;

import java.util.ArrayList;
import java.util.List;

public class FMListDialogFragment extends DialogFragment implements View.OnClickListener {
    private RecyclerView recyclerView;

    private FMListAdapter adapter;
    private ArrayList<Content> contentList = null;
    /**
     * The adapter takes this reference in onActivityCreated, so setOnItemClickListener has to be
     * called before that point for taps to reach the listener.
     */
    private OnFMItemClickListener itemClickListener;

    private ImageButton closeButton;
    private int page = 1;
    /**
     * Bundle key under which newInstance stores the list and onCreate reads it back.
     */
    private static final String FM_LIST_ARG = "album_fm_list";
    private static final String ALBUM_ID = "album_id";

    private String albumId;

    public interface OnFMItemClickListener {
        void onItemClick(int position, Content content);
    }

    public void setOnItemClickListener(OnFMItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Passing the list through arguments rather than a field lets onCreate read it again when the
     * system recreates the fragment.
     */
    public static FMListDialogFragment newInstance(ArrayList<Content> contents) {
        FMListDialogFragment fragment = new FMListDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(FM_LIST_ARG, contents);
        fragment.setArguments(args);
        return fragment;
    }

    public FMListDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            contentList = getArguments().getParcelableArrayList(FM_LIST_ARG);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The whole layout is set on this Dialog, so recyclerView and closeButton are assigned
        // here, and onActivityCreated relies on recyclerView already being set.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogTheme);
        View actionView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_fm_list, null, false);
        recyclerView = (RecyclerView) actionView.findViewById(R.id.recycle_view);
        closeButton = (ImageButton) actionView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        dialog.setContentView(actionView);
        return dialog;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment builds the dialog before asking for a view, so getDialog is available
        // here. The window is stretched to full width, wrapped to its content's height and pinned
        // to the bottom of the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Fragment's default returns null, which leaves the content set in onCreateDialog as the
        // dialog's only view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divide));

        adapter = new FMListAdapter(this, contentList, itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is given this listener.
        dismiss();
    }

    static class FMListAdapter extends RecyclerView.Adapter<FMListAdapter.FMListViewHolder> {

        private FMListDialogFragment host;
        private List<Content> items;
        private OnFMItemClickListener itemListener;

        public static class FMListViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            ImageView playingIndicator;

            public FMListViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.mp3_title_tv);
                playingIndicator = (ImageView) itemView.findViewById(R.id.audio_flag_img);
            }
        }

        public FMListAdapter(FMListDialogFragment host, List<Content> items, OnFMItemClickListener listener) {
            this.host = host;
            this.items = items;
            this.itemListener = listener;
        }

        @Override
        public FMListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FMListViewHolder(LayoutInflater.from(host.getActivity()).inflate(R.layout.item_fm_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(FMListViewHolder vh, final int position) {
            final Content content = items.get(position);
            // The click handler below reads the row index back from this tag at click time.
            vh.itemView.setTag(position);
            vh.titleView.setText(content.getTitle());
            // The indicator shows only on the row whose mp3 path matches the player's current url.
            // Rows are recycled, so the GONE branch clears an indicator left over from an earlier
            // binding.
            if (MusicPlayerHelper.isCurrentUrl(content.getMp3Path())) {
                vh.playingIndicator.setVisibility(View.VISIBLE);

                // PLAYING and READY both get the animated drawable, which is started here. Any
                // other state shows a single still frame.
                if (MusicPlayer.state == MusicPlayer.PlayerState.PLAYING || MusicPlayer.state == MusicPlayer.PlayerState.READY) {
                    vh.playingIndicator.setBackgroundResource(R.drawable.audio_anim);
                    AnimationDrawable animationDrawable = (AnimationDrawable) vh.playingIndicator.getBackground();
                    animationDrawable.start();
                } else {
                    vh.playingIndicator.setBackgroundResource(R.drawable.anim_audio_play1);
                }
            } else {
                vh.playingIndicator.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    Content content = items.get(position);
                    // The dialog is dismissed first, whether or not a listener is set.
                    host.dismiss();
                    if (itemListener != null) {
                        itemListener.onItemClick(position, content);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
