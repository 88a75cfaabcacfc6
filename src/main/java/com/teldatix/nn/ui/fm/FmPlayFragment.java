/*
 * Shows one audio item on a playback screen and drives the shared MusicPlayer singleton for it,
 * taking either a single item or a list plus a current index from the fragment arguments. onCreate
 * reads the arguments, onCreateView binds the views and listeners, and onActivityCreated finds the
 * host pager, subscribes to the player and calls showData, which renders the current item and the
 * play button's state tag. User actions (play button, previous/next, tune wheel, seek arc) change
 * position and content and start playback through MusicPlayerHelper. Player callbacks update the
 * button and progress only when the player's current URL is this item's audio path, and like and
 * share requests report back through onResult2.
 */
package com.teldatix.nn.ui.fm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.PlaybackListener;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.CustomViewPager;
import com.base.android.common.widget.SeekArc;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.TuneWheel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.MusicPlayerHelper;
import com.teldatix.nn.helper.ShareHelper;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.request.CommentTypeRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.util.ArticleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FM播放view
 */
public class FmPlayFragment extends BaseFragment implements View.OnClickListener, PlaybackListener, SeekArc.OnSeekArcChangeListener, TuneWheel.OnValueChangeListener, ResultCallback {
    /**
     * Argument keys; restoreState also reads the list and position keys from a saved bundle.
     */
    public static final String ARG_SINGLE_CONTENT = "arg_single_content";
    public static final String ARG_CONTENT_LIST = "arg_content_list";
    public static final String ARG_POSITION = "arg_position";
    /**
     * These tags are stored on the play button to mirror the player: PLAY_TAG when this track is
     * not loaded or is ready or stopped, PAUSE_TAG while it plays, and RESTART_TAG while it is
     * paused. handlePlayClick only logs the tag.
     */
    public static final String PLAY_TAG = "play";
    public static final String PAUSE_TAG = "pause";
    public static final String RESTART_TAG = "restart";
    /**
     * The item that is shown and played. With newInstanceWithList it stays null after onCreate, so
     * showData draws nothing until restoreState, a wheel change or previous/next sets it from
     * contentList.
     */
    private Content content;
    private List<Content> contentList;
    /**
     * Index into contentList. It reads as 0 when no position argument was given, and the
     * navigation methods keep it within 0 to size - 1.
     */
    private int position;//目前播放的FM在列表中的位置索引

    /**
     * Pager of the host activity, set in onActivityCreated and used only by removePlayViews.
     */
    private CustomViewPager viewPager;//FM play的viewPager

    private ImageButton backButton;//返回键
    private FrameLayout playLayout;
    private LinearLayout tuneWheelLayout;
    private ImageButton previousButton;//上一首
    private ImageButton nextButton;//下一首
    private SeekArc progressArc;//进度条
    private CircleImageView coverImage;//FM封面图片
    private ImageButton playStateButton;//播放按钮，切换播放和暂停的图标
    private TextView titleText;//FM标题
    private TextView nowTimeText;//FM播放进度时间
    private TextView durationTimeText;//FM回放时间长度
    private LinearLayout authorLayout;
    private CircleImageView authorAvatar;//主播头像
    private TextView authorNameText;//主播昵称
    private TextView radioNameText;//转盘滑动时显示的FM标题
    private TuneWheel tuneWheel;//调频转盘
    private TextView playNumText;//FM播放次数
    private TextView likeNumText;//FM收藏次数
    private TextView transmitNumText;//FM分享次数

    private DisplayImageOptions coverOptions;//FM封面图片显示设置项
    private DisplayImageOptions avatarOptions;//用户头像显示设置项

    /**
     * True only when a single content argument was given; onCreateView then hides previous, next
     * and the tune wheel.
     */
    private boolean isSingle;

    /**
     * Told of every index change from previous/next, the wheel and auto-advance. It may be null,
     * so each call site checks it.
     */
    private RadioDetailFragment.PlayCallback listener;

    /**
     * Creates the fragment with an empty bundle, so content and contentList stay null and showData
     * draws nothing until restoreState supplies a list.
     */
    public static FmPlayFragment newInstance() {
        FmPlayFragment fragment = new FmPlayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static FmPlayFragment newInstance(Content content) {
        FmPlayFragment fragment = new FmPlayFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SINGLE_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * List mode stores the position beside the list, but neither this factory nor onCreate derives
     * content from them.
     */
    public static FmPlayFragment newInstanceWithList(ArrayList<Content> contents, int position) {
        FmPlayFragment fragment = new FmPlayFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_CONTENT_LIST, contents);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as null, and position as 0, so which of content and contentList is set
        // depends on the factory used.
        if (getArguments() != null) {
            content = getArguments().getParcelable(ARG_SINGLE_CONTENT);
            contentList = getArguments().getParcelableArrayList(ARG_CONTENT_LIST);
            position = getArguments().getInt(ARG_POSITION);
            if (content != null) {
                isSingle = true;
            }
        }
        // Both option sets show a placeholder while loading, for a null or empty URI and on
        // failure, keep bitmaps in memory and fade them in over 300 ms. RGB_565 stores no alpha
        // and uses half the memory of ARGB_8888.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.fm_play_bg)
                .showImageForEmptyUri(R.drawable.fm_play_bg)
                .showImageOnFail(R.drawable.fm_play_bg)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();//FM封面图片显示设置
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();//用户头像显示设置
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fm_play2, container, false);
        backButton = (ImageButton) rootView.findViewById(R.id.fm_play_title_bar_back_btn);
        tuneWheelLayout = (LinearLayout) rootView.findViewById(R.id.tune_wheel_layout);
        playLayout = (FrameLayout) rootView.findViewById(R.id.play_layout);
        previousButton = (ImageButton) rootView.findViewById(R.id.previous_btn);
        nextButton = (ImageButton) rootView.findViewById(R.id.next_btn);
        progressArc = (SeekArc) rootView.findViewById(R.id.seekArc);
        coverImage = (CircleImageView) rootView.findViewById(R.id.audio_img);
        playStateButton = (ImageButton) rootView.findViewById(R.id.play_state_btn);
        titleText = (TextView) rootView.findViewById(R.id.play_mp3_title_tv);
        nowTimeText = (TextView) rootView.findViewById(R.id.now_time_tv);
        durationTimeText = (TextView) rootView.findViewById(R.id.duration_time_tv);
        authorLayout = (LinearLayout) rootView.findViewById(R.id.author_layout);
        authorAvatar = (CircleImageView) rootView.findViewById(R.id.author_avatar_img);
        authorNameText = (TextView) rootView.findViewById(R.id.author_name_tv);
        radioNameText = (TextView) rootView.findViewById(R.id.radio_name_tv);
        tuneWheel = (TuneWheel) rootView.findViewById(R.id.tune_wheel);
        playNumText = (TextView) rootView.findViewById(R.id.play_num_tv);
        likeNumText = (TextView) rootView.findViewById(R.id.like_num_tv);
        transmitNumText = (TextView) rootView.findViewById(R.id.transmit_num_tv);
        progressArc.setOnSeekArcChangeListener(this);
        backButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playStateButton.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        playNumText.setOnClickListener(this);
        likeNumText.setOnClickListener(this);
        transmitNumText.setOnClickListener(this);
        tuneWheel.setValueChangeListener(this);
        tuneWheel.setScaleIndexColor(getResources().getColor(R.color.radio_tune_wheel_index));
        // Single mode has no list to move through, so the navigation controls are removed from the
        // layout.
        if (isSingle) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            tuneWheelLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Passes the play area and the tune wheel to the host pager's addExcludedView. It does nothing
     * if called before onActivityCreated has looked up the pager, or if the activity has no such
     * pager.
     */
    public void removePlayViews() {
        if (viewPager != null) {
            viewPager.addExcludedView(playLayout);
            viewPager.addExcludedView(tuneWheelLayout);
        }
    }

    /**
     * Restores list mode from a bundle that holds ARG_CONTENT_LIST and ARG_POSITION, then renders.
     * The stored position must be a valid index when the list is present, because it goes straight
     * to get. With a null bundle only showData runs.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            contentList = savedInstanceState.getParcelableArrayList(ARG_CONTENT_LIST);
            position = savedInstanceState.getInt(ARG_POSITION);
            if (contentList != null) {
                content = contentList.get(position);
            }
        }
        showData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager is found in the host activity's layout, not in this fragment's, so it is null
        // when the fragment is hosted where that id is absent.
        viewPager = (CustomViewPager) getActivity().findViewById(R.id.radio_detail_viewpager);
        // This subscription is balanced by removeListener in onDestroyView, so player callbacks
        // stop once the views are gone.
        MusicPlayer.getInstance().addListener(this);
        showData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported in pairs with onPause, under the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("FM播放页");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("FM播放页");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MusicPlayer.getInstance().removeListener(this);
    }

    /**
     * Renders content into the views. It does nothing while content is null, and it needs
     * onCreateView to have run because it writes to the view fields.
     */
    public void showData() {
        if (content != null) {
            // If the player holds this track, the tag follows its state. A state other than
            // PLAYING or PAUSE, such as READY or STOP, leaves the button's previous tag and icon.
            // Any other loaded URL means the track must start fresh, so the tag is PLAY_TAG.
            if (MusicPlayer.getInstance().isCurrentUrl(content.getMp3Path())) {
                if (MusicPlayer.getInstance().state == MusicPlayer.PlayerState.PLAYING) {
                    Logger.debug("FMPlayerFragment--showData---pause");
                    playStateButton.setTag(PAUSE_TAG);
                    playStateButton.setImageResource(R.drawable.ic_pause_circle);
                } else if (MusicPlayer.getInstance().state == MusicPlayer.PlayerState.PAUSE) {
                    Logger.debug("FMPlayerFragment--showData---restart");
                    playStateButton.setTag(RESTART_TAG);
                    playStateButton.setImageResource(R.drawable.ic_play_circle);
                }
            } else {
                Logger.debug("FMPlayerFragment--showData---play");
                playStateButton.setTag(PLAY_TAG);
                playStateButton.setImageResource(R.drawable.ic_play_circle);
            }
            // Counts are turned into text by concatenation because setText with a plain int would
            // be read as a string resource id.
            likeNumText.setText(content.getAudioLikeNum() + "");
            playNumText.setText(content.getPlayNum() + "");
            transmitNumText.setText(content.getTransmitNum() + "");

            titleText.setText(content.getTitle());
            // Author name and avatar are set only when an author exists; otherwise the views keep
            // what an earlier item showed.
            if (content.getAuthor() != null) {
                authorNameText.setText(content.getAuthor().getUserName());
            }
            if (content.getAuthor() != null) {
                ImageLoader.getInstance().displayImage(content.getAuthor().getAvatarUrl(), authorAvatar, avatarOptions, null);
            }
            ImageLoader.getInstance().displayImage(content.getUrl(), coverImage, coverOptions, null);
            if (contentList != null) {
                // The wheel spans every index. For example, 5 items at position 2 give value 2 and
                // max 4.
                tuneWheel.setValueAndMax(position, contentList.size() - 1);
            }
            // Only 0 means not liked; any other value shows the liked flag.
            if (content.getIsLikeAudio() == 0) {
                likeNumText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fm_unlike_flag, 0, 0);
            } else {
                likeNumText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fm_like_flag, 0, 0);
            }
        }
    }

    /**
     * Results of both likeAudio and shareAudio arrive here, because each passes this fragment as
     * the callback.
     */
    @Override
    public void onResult2(int what, boolean isSuccess, Object result) {
        ((BaseActivity) getActivity()).hideLoading();
        // Only successful like/unlike results change the UI. Every result,
        // including the share report, hides the loading view first.
        if (isSuccess && what == ApiCodes.COLLECT_CONTENT) {
            ApiResponse response = (ApiResponse) result;
            ToastUtils.showToast(getActivity(), response.getMsg());
            // Only response state 1 changes the item. A liked item with 10 likes becomes unliked
            // with 9, and an unliked one with 10 becomes liked with 11. Any other state shows only
            // the server message.
            if (response.getState() == 1L) {
                if (content.getIsLikeAudio() == 1) {
                    content.setIsLikeAudio(0);
                    likeNumText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fm_unlike_flag, 0, 0);
                    content.setAudioLikeNum(content.getAudioLikeNum() - 1);
                    likeNumText.setText(content.getAudioLikeNum() + "");
                } else {
                    content.setIsLikeAudio(1);
                    likeNumText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fm_like_flag, 0, 0);
                    content.setAudioLikeNum(content.getAudioLikeNum() + 1);
                    likeNumText.setText(content.getAudioLikeNum() + "");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_play_title_bar_back_btn: {
                // Back finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            }
            case R.id.play_state_btn: {
                handlePlayClick(v);
                break;
            }
            case R.id.previous_btn: {
                playPrevious();
                break;
            }
            case R.id.next_btn: {
                playNext();
                break;
            }
            case R.id.like_num_tv: {
                likeAudio();
                break;
            }
            case R.id.transmit_num_tv: {
                shareAudio();
                break;
            }
        }
    }

    /**
     * 切换前一首FM
     */
    private void playPrevious() {
        // Does nothing without a list. At index 0 it only shows a toast; otherwise the listener
        // hears of the new index before content and the views change.
        if (contentList != null) {
            if (position <= 0) {
                ToastUtils.showToast(getActivity(), R.string.tip_no_previous_audio);
            } else {
                position--;
                if (listener != null) {
                    listener.onPlayingChanged(position, contentList);
                }
                content = contentList.get(position);
                // showData runs before playback is requested, so its tag reflects the player as it
                // was. The tag is then forced to PAUSE_TAG and the arc is reset, while the icon
                // waits for onStateChanged.
                showData();
                MusicPlayerHelper.playContent(content);
                playStateButton.setTag(PAUSE_TAG);
                progressArc.setProgress(0);
            }
        }
    }

    /**
     * 切换下一首FM
     */
    private void playNext() {
        if (contentList != null) {
            // Stops at the last index, size - 1. With 4 items, position 3 only shows a toast;
            // otherwise the steps match playPrevious in the other direction.
            if (position >= contentList.size() - 1) {
                ToastUtils.showToast(getActivity(), R.string.tip_no_next_audio);
            } else {
                position++;
                if (listener != null) {
                    listener.onPlayingChanged(position, contentList);
                }
                content = contentList.get(position);
                showData();
                MusicPlayerHelper.playContent(content);
                playStateButton.setTag(PAUSE_TAG);
                progressArc.setProgress(0);
            }
        }
    }

    /**
     * 收藏FM
     */
    public void likeAudio() {
        // Without a session it opens the login screen and sends nothing. The requested action is
        // chosen from the current like flag, and onResult2 flips that flag only after the server
        // confirms.
        if (content != null) {
            if (!SessionState.getInstance().isLoggedIn()) {
                startActivity(new Intent(getActivity(), LoginActivity2.class));
            } else {
                if (SessionState.getInstance().isLoggedIn()) {
                    CommentActionRequest request = new CommentActionRequest();
                    // The token is signed from the session key and flags, so it is built only
                    // while logged in.
                    request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
                    //收藏FM操作：取消收藏:1 收藏:0
                    if (content.getIsLikeAudio() == 1) {
                        request.setAction_type(1);//取消收藏
                    } else {
                        request.setAction_type(0);//收藏
                    }
                    request.setC_type(2);//类型-音频：2
                    request.setC_id(content.getId());
                    ApiRequest apiRequest = new ApiRequest(getActivity(), this);
                    apiRequest.collectContent(request);
                    ((BaseActivity) getActivity()).showLoading();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity2.class));
                }
            }
        }
    }

    /**
     * 分享FM并上报分享
     */
    private void shareAudio() {
        if (content == null) {
            return;
        }
        ShareHelper shareHelper = new ShareHelper(getActivity());
        // The share link carries the content id.
        shareHelper.share(getActivity(), content.getTitle(), content.getDesc(), "http://share.example/app/reader.html?c_id=" + content.getId(), content.getUrl());
        // The share is reported right after share is called, without waiting for any outcome of
        // the share itself. A logged-out user sends an empty token.
        CommentTypeRequest commentTypeRequest = new CommentTypeRequest();
        if (SessionState.getInstance().isLoggedIn()) {
            commentTypeRequest.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
        } else {
            commentTypeRequest.setMd5_token("");
        }
        commentTypeRequest.setC_id(content.getId());
        commentTypeRequest.setC_type(2);//类型-音频：2
        ApiRequest apiRequest = new ApiRequest(getActivity(), this);
        apiRequest.shareContent(commentTypeRequest);
    }

    /**
     * 处理播放，暂停和重新开始事件
     */
    private void handlePlayClick(View view) {
        Logger.info("handlePlay---tag:" + (String) view.getTag());
        if (content == null) {
            return;
        }
        // The action depends on the player's real state, not on the button tag, which is only
        // logged. A loaded track in READY or STOP state, shown with the play button, plays again.
        if (MusicPlayer.getInstance().isCurrentUrl(content.getMp3Path())) {
            if (MusicPlayer.state == MusicPlayer.PlayerState.PLAYING) {
                MusicPlayerHelper.pausePlayback();
            } else if (MusicPlayer.state == MusicPlayer.PlayerState.PAUSE) {
                MusicPlayerHelper.restartPlayback(content.getTitle(), content.getMp3Path());
            } else {
                MusicPlayerHelper.playContent(content);
            }
        } else {
            MusicPlayerHelper.playContent(content);
        }
    }

    /**
     * 获取制定格式的时间
     */
    public String formatTime(int time) {
        // Formats milliseconds as mm:ss. For 125000, minute is 2 and the remainder is 5000 ms, so
        // the result is "02:05". Minutes are padded to two digits but not capped, so 6000000 ms
        // gives "100:00".
        int minute = time / 1000 / 60;
        int second = time % (1000 * 60);
        StringBuffer buffer = new StringBuffer();
        if (minute < 10) {
            buffer.append("0");
            buffer.append(minute);
        } else {
            buffer.append(minute);
        }
        buffer.append(":");
        if (second / 1000 < 10) {
            buffer.append("0");
            buffer.append(second / 1000);
        } else {
            buffer.append(second / 1000);
        }
        return buffer.toString();
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        // Only user drags seek the player. The arc's range is the duration passed to setMax in
        // onProgress, so its value is used directly as the seek position.
        if (fromUser) {
            MusicPlayer.getInstance().seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
    }

    public void setListener(RadioDetailFragment.PlayCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChanging(int value) {
        // While the wheel turns, the label shows the title of the item under it. Values outside
        // the list are ignored.
        if (contentList != null && value < contentList.size() && value >= 0) {
            radioNameText.setText(contentList.get(value).getTitle());
        }
    }

    @Override
    public void onValueChanged(int value) {
        // The preview title is cleared once the wheel settles, even for a value outside the list.
        radioNameText.setText("");
        if (contentList != null && value < contentList.size() && value >= 0) {
            // A settled wheel value selects the item the same way previous/next do: the listener
            // is notified first, and the views are rendered before playback starts.
            position = value;
            content = contentList.get(position);
            if (listener != null) {
                listener.onPlayingChanged(position, contentList);
            }
            showData();
            // Playback only starts from the wheel when isPlayingUrl returns false for the track.
            if (!MusicPlayerHelper.isPlayingUrl(content.getMp3Path())) {
                MusicPlayerHelper.playContent(content);
            }
        }
    }

    @Override
    public void onStateChanged(MusicPlayer.PlayerState state) {
        Logger.warn("FMPlayFragment---updateState:" + state);
        // equals is called on this item's path, so content must have a non-null mp3 path. Events
        // for other URLs are ignored, so a page showing another track stays unchanged.
        if (content != null && content.getMp3Path().equals(MusicPlayer.getInstance().currentUrl)) {
            if (state == MusicPlayer.PlayerState.READY) {
                playStateButton.setImageResource(R.drawable.ic_play_circle);
                playStateButton.setTag(PLAY_TAG);
            } else if (state == MusicPlayer.PlayerState.PLAYING) {
                playStateButton.setImageResource(R.drawable.ic_pause_circle);
                playStateButton.setTag(PAUSE_TAG);
            } else if (state == MusicPlayer.PlayerState.PAUSE) {
                playStateButton.setImageResource(R.drawable.ic_play_circle);
                playStateButton.setTag(RESTART_TAG);
            } else if (state == MusicPlayer.PlayerState.STOP) {
                playStateButton.setImageResource(R.drawable.ic_play_circle);
                playStateButton.setTag(PLAY_TAG);
                nowTimeText.setText(formatTime(0));
                progressArc.setProgress(0);
            }
        }
    }

    @Override
    public void onProgress(int current, int duration) {
        if (content != null && content.getMp3Path().equals(MusicPlayer.getInstance().currentUrl)) {
            // Max is set before progress so the arc scales to this track. For 65000 of 180000 ms,
            // the labels show 01:05 and 03:00.
            progressArc.setMax(duration);
            progressArc.setProgress(current);
            nowTimeText.setText(formatTime(current));
            durationTimeText.setText(formatTime(duration));
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onCompleted() {
        Logger.info("FMPlayFragment--updateComplete--:");
        // After the last item, playback wraps to index 0. For example, with 3 items, position 2
        // goes to 0. Like onStateChanged, this method only acts when the finished URL is
        // this page's track.
        if (contentList != null && content != null && content.getMp3Path().equals(MusicPlayer.getInstance().currentUrl)) {
            if (position < contentList.size() - 1) {
                position++;
            } else {
                position = 0;
            }
            // Playback is requested before showData runs, and the listener is notified last, after
            // the views show the new item.
            content = contentList.get(position);
            progressArc.setProgress(0);
            MusicPlayerHelper.playContent(content);
            showData();
            if (listener != null) {
                listener.onPlayingChanged(position, contentList);
            }
        }
    }
}
