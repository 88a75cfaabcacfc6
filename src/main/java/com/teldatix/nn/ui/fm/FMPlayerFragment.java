/*
 * Runs the playback screen for one audio content. It drives the shared MusicPlayer through
 * MusicPlayerHelper and mirrors the player's state in the play button, the spinning cover and the
 * seek bar. It starts from a single content that may carry an album, from a list plus position, or
 * from nothing, in which case it waits for restoreState. The fragment registers as a player
 * listener in onActivityCreated and unregisters in onDestroyView, and its callbacks act only while
 * the player's current url is this content's mp3 path. Previous, next, list picks and track
 * completion all move position and content together, notify playListener and start the new track,
 * and a known album's contents are fetched to replace the list.
 */
package com.teldatix.nn.ui.fm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.PlaybackListener;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.CircleImageView;
import com.base.android.common.widget.CustomViewPager;
import com.base.android.common.widget.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.MusicPlayerHelper;
import com.teldatix.nn.helper.ShareHelper;
import com.teldatix.nn.model.request.AlbumContentRequest;
import com.teldatix.nn.model.request.CommentActionRequest;
import com.teldatix.nn.model.request.CommentTypeRequest;
import com.teldatix.nn.model.vo.Album;
import com.teldatix.nn.model.vo.AlbumItem;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.fragment.BaseFragment;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FMPlayerFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        PlaybackListener, ResultCallback, FMListDialogFragment.OnFMItemClickListener {

    private ImageButton backButton;
    private ImageButton previousButton;
    private ImageButton nextButton;

    private CircleImageView albumImage;
    private ImageButton playStateButton;
    private SeekBar timeline;
    private TextView titleView;
    private TextView authorNameView;
    private TextView radioNameView;
    private TextView likeNumView;
    private TextView transmitNumView;
    private TextView nowTimeView;
    private TextView durationView;

    private TextView fmListView;
    private LinearLayout tuneWheelLayout;
    private CircleImageView authorAvatar;
    private LinearLayout authorLayout;

    private FrameLayout playLayout;

    /**
     * The content shown on screen. Whenever contentList is set, position is this content's index
     * in it.
     */
    private Content content;
    private int position;
    private CustomViewPager viewPager;
    private ArrayList<Content> contentList;
    /**
     * Set only when a single content was passed in, and used to hide the tune wheel.
     */
    private boolean singleMode;
    /**
     * Taken from the single content. When it is null, the list, previous and next buttons are
     * hidden and no album fetch is made.
     */
    private Album album;

    public static final String ARG_SINGLE_CONTENT = "arg_single_content";
    public static final String ARG_CONTENT_LIST = "arg_content_list";
    public static final String ARG_POSITION = "arg_position";

    /**
     * Tag values kept on the play button to mirror the player. PLAY marks a track not started or
     * stopped, PAUSE marks one that is playing, and RESTART marks one that is paused.
     */
    public static final String STATE_PLAY = "play";
    public static final String STATE_PAUSE = "pause";
    public static final String STATE_RESTART = "restart";

    /**
     * Receives the new position and the list each time this screen changes the track.
     */
    private RadioDetailFragment.PlayCallback playListener;

    /**
     * With empty arguments, content stays null until restoreState supplies one.
     */
    public static FMPlayerFragment newInstance() {
        FMPlayerFragment fragment = new FMPlayerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static FMPlayerFragment newInstance(Content content) {
        FMPlayerFragment fragment = new FMPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SINGLE_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    public static FMPlayerFragment newInstance(ArrayList<Content> contentList, int position) {
        FMPlayerFragment fragment = new FMPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_CONTENT_LIST, contentList);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public FMPlayerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            content = getArguments().getParcelable(ARG_SINGLE_CONTENT);
            contentList = getArguments().getParcelableArrayList(ARG_CONTENT_LIST);
            // getInt returns 0 when the key is missing, so a single-content start has position 0.
            position = getArguments().getInt(ARG_POSITION);
            Logger.debug("play--position:" + position);
            if (content != null) {
                singleMode = true;
                album = content.getAlbum();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fm_play, container, false);
        backButton = (ImageButton) rootView.findViewById(R.id.fm_play_title_bar_back_btn);
        tuneWheelLayout = (LinearLayout) rootView.findViewById(R.id.tune_wheel_layout);
        playLayout = (FrameLayout) rootView.findViewById(R.id.play_layout);
        previousButton = (ImageButton) rootView.findViewById(R.id.previous_btn);
        nextButton = (ImageButton) rootView.findViewById(R.id.next_btn);

        albumImage = (CircleImageView) rootView.findViewById(R.id.audio_img);
        playStateButton = (ImageButton) rootView.findViewById(R.id.play_state_btn);
        timeline = (SeekBar) rootView.findViewById(R.id.timeline);
        titleView = (TextView) rootView.findViewById(R.id.play_mp3_title_tv);
        nowTimeView = (TextView) rootView.findViewById(R.id.now_time_tv);
        durationView = (TextView) rootView.findViewById(R.id.duration_time_tv);
        authorLayout = (LinearLayout) rootView.findViewById(R.id.author_layout);
        authorAvatar = (CircleImageView) rootView.findViewById(R.id.author_avatar_img);
        authorNameView = (TextView) rootView.findViewById(R.id.author_name_tv);
        radioNameView = (TextView) rootView.findViewById(R.id.radio_name_tv);
        fmListView = (TextView) rootView.findViewById(R.id.fm_list_tv);

        likeNumView = (TextView) rootView.findViewById(R.id.like_num_tv);
        transmitNumView = (TextView) rootView.findViewById(R.id.transmit_num_tv);

        timeline.setOnSeekBarChangeListener(this);
        backButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playStateButton.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        fmListView.setOnClickListener(this);
        likeNumView.setOnClickListener(this);
        transmitNumView.setOnClickListener(this);


        if (singleMode) {
            tuneWheelLayout.setVisibility(View.GONE);
        }
        // In list mode album is never set, so the list and navigation buttons are removed there as
        // well as for a single content without an album.
        if (album == null) {
            fmListView.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Does nothing until onActivityCreated has found the pager. It then registers the cover area
     * and the tune wheel with the pager through addExcludedView.
     */
    public void resetPager() {
        if (viewPager != null) {
            viewPager.addExcludedView(playLayout);
            viewPager.addExcludedView(tuneWheelLayout);
        }
    }

    /**
     * Expects a bundle holding the list and position under the argument keys, and takes content as
     * list[position]. With a null bundle, only the views are refreshed.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            contentList = savedInstanceState.getParcelableArrayList(ARG_CONTENT_LIST);
            position = savedInstanceState.getInt(ARG_POSITION);
            if (contentList != null) {
                content = contentList.get(position);
            }
        }
        updateViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager belongs to the host activity's layout, and it stays null if that layout has
        // none.
        viewPager = (CustomViewPager) getActivity().findViewById(R.id.radio_detail_viewpager);
        MusicPlayer.getInstance().addListener(this);
        updateViews();
        loadAlbumContents();
        // Opening on the track already loaded in the player: PLAYING only starts the spin, PAUSE
        // resumes, any other state leaves the player alone. Any other track starts fresh. Opened
        // without a content (the radio pager's page), it waits for restoreState.
        if (content != null && MusicPlayer.getInstance().isCurrentUrl(content.getMp3Path())) {
            if (MusicPlayer.state == MusicPlayer.PlayerState.PLAYING) {
                startRotateAnimation();
            } else if (MusicPlayer.state == MusicPlayer.PlayerState.PAUSE) {
                MusicPlayerHelper.restartPlayback(content.getTitle(), content.getMp3Path());
            }
        } else if (content != null) {
            MusicPlayerHelper.playContent(content);
        }
        ((BaseActivity) getActivity()).setKeyInterceptor(new BaseActivity.KeyInterceptor() {
            @Override
            public void onKeyEvent(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finishWithResult();
                }
            }
        });
    }

    /**
     * Requests the first 200 entries of the album. The reply comes back through onResult2 under
     * GET_SET_INFO, which also hides the loading indicator shown here.
     */
    private void loadAlbumContents() {
        if (album != null) {
            AlbumContentRequest request = new AlbumContentRequest();
            request.setPage(1);
            request.setNumber(200);
            request.setS_id(album.getId());
            new ApiRequest(getActivity(), this).getSetInfo(request);
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics: this onPageStart pairs with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("FM\u64ad\u653e\u9875");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FM\u64ad\u653e\u9875");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in onActivityCreated, so player callbacks stop reaching views
        // that are gone.
        MusicPlayer.getInstance().removeListener(this);
    }

    /**
     * Called from onActivityCreated, restoreState and every track change. It does nothing while
     * content is null.
     */
    public void updateViews() {
        if (content != null) {
            if (MusicPlayer.getInstance().isCurrentUrl(content.getMp3Path())) {
                // For the current track, only PLAYING and PAUSE change the button here. READY and
                // STOP leave the previous tag and icon, which onStateChanged keeps up to date.
                if (MusicPlayer.getInstance().state == MusicPlayer.PlayerState.PLAYING) {
                    Logger.debug("FMPlayerFragment--showData---pause");
                    playStateButton.setTag(STATE_PAUSE);
                    playStateButton.setImageResource(R.drawable.ic_pause_circle);
                } else if (MusicPlayer.getInstance().state == MusicPlayer.PlayerState.PAUSE) {
                    Logger.debug("FMPlayerFragment--showData---restart");
                    playStateButton.setTag(STATE_RESTART);
                    playStateButton.setImageResource(R.drawable.ic_play_circle);
                }
            } else {
                Logger.debug("FMPlayerFragment--showData---play");
                playStateButton.setTag(STATE_PLAY);
                playStateButton.setImageResource(R.drawable.ic_play_circle);
            }
            titleView.setText(content.getTitle());
            // The DJ line is set only when an author exists; otherwise the view keeps whatever
            // text it had.
            if (content.getAuthor() != null) {
                authorNameView.setText(getResources().getString(R.string.dj_str, content.getDj()));
            }
            ImageLoader.getInstance().displayImage(content.getUrl(), albumImage, ImageOptions.albumCoverOptions, null);
            if (contentList != null) {
            }
            // isLikeAudio 0 means not liked, and any other value shows the liked icon.
            if(content.getIsLikeAudio() == 0){
                likeNumView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fm_unlike_flag, 0, 0);
            } else {
                likeNumView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fm_like_flag, 0, 0);
            }
        }
    }

    @Override
    public void onResult2(int tag, boolean success, Object result) {
        // Every reply hides the loading indicator, including the share report from shareContent.
        // Replies that arrive after the activity is gone are dropped.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideLoading();
            if (tag == ApiCodes.COLLECT_CONTENT) {
                if (success) {
                    ApiResponse response = (ApiResponse) result;
                    ToastUtils.showToast(getActivity(), response.getMsg());
                    if (response.getState() == 1) {
                        // The local flag and count flip only after the server answers with state
                        // 1. For example, a liked content with 5 likes becomes unliked with 4.
                        if (content.getIsLikeAudio() == 1) {
                            content.setIsLikeAudio(0);
                            likeNumView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fm_unlike_flag, 0, 0);
                            content.setAudioLikeNum(content.getAudioLikeNum() - 1);
                        } else {
                            content.setIsLikeAudio(1);
                            likeNumView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fm_like_flag, 0, 0);
                            content.setAudioLikeNum(content.getAudioLikeNum() + 1);
                        }
                    }
                }
            } else if (tag == ApiCodes.GET_SET_INFO) {
                if (success) {
                    AlbumItem albumItem = (AlbumItem) result;
                    // The fetched list replaces whatever list the fragment had before.
                    contentList = (ArrayList<Content>) albumItem.getList();
                    // indexOf relies on Content.equals. If the current content is not in the new
                    // list, position keeps its old value.
                    if (contentList != null && contentList.indexOf(content) != -1) {
                        position = contentList.indexOf(content);
                    }
                    // The list is also stored on the application object.
                    RsxApplication.getInstance().setContents(contentList);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_play_title_bar_back_btn:
                finishWithResult();
                break;
            case R.id.previous_btn:
                playPrevious();
                break;
            case R.id.next_btn:
                playNext();
                break;
            case R.id.play_state_btn:
                handlePlayClick(v);
                break;
            case R.id.fm_list_tv:
                showFmList();
                break;
            case R.id.transmit_num_tv:
                shareContent();
                break;
            case R.id.like_num_tv:
                toggleLike();
                break;
            default:
                break;
        }
    }

    private void showFmList() {
        // A dialog already present under this tag is reused, so it keeps the list it was created
        // with.
        FMListDialogFragment fmListDialogFragment = (FMListDialogFragment) getFragmentManager().findFragmentByTag("FMListDialogFragment");
        if (fmListDialogFragment == null) {
            fmListDialogFragment = FMListDialogFragment.newInstance(contentList);
        }
        // The listener is set before show, because the dialog's adapter takes it when the dialog's
        // activity is created.
        fmListDialogFragment.setOnItemClickListener(new FMListDialogFragment.OnFMItemClickListener() {
            @Override
            public void onItemClick(int position, Content content) {
                Logger.debug("showFMList---pos:" + position);
                jumpTo(position, content);
            }
        });
        fmListDialogFragment.show(getFragmentManager().beginTransaction(), "FMListDialogFragment");

    }

    private void playPrevious() {
        if (contentList != null) {
            // At the first track, a toast is shown and nothing else changes; unlike onCompleted,
            // there is no wrap-around.
            if (position > 0) {
                position--;
                // The callback fires with the new position before content is switched.
                if (playListener != null) {
                    playListener.onPlayingChanged(position, contentList);
                }
                content = contentList.get(position);
                updateViews();
                MusicPlayerHelper.playContent(content);

                // The tag is set to PAUSE ahead of the player's own state change, which
                // onStateChanged later overwrites. The seek bar is reset to the start.
                playStateButton.setTag(STATE_PAUSE);
                timeline.setProgress(0);
            } else {
                ToastUtils.showToast(getActivity(), R.string.tip_no_previous_audio);
            }

        }
    }

    private void playNext() {
        if (contentList != null) {
            // Example: with 3 tracks at position 2, this shows the no-next toast, while completion
            // at position 2 wraps to position 0.
            if (position < contentList.size() - 1) {
                position++;
                if (playListener != null) {
                    playListener.onPlayingChanged(position, contentList);
                }
                content = contentList.get(position);
                updateViews();
                MusicPlayerHelper.playContent(content);
                playStateButton.setTag(STATE_PAUSE);
                timeline.setProgress(0);
            } else {
                ToastUtils.showToast(getActivity(), R.string.tip_no_next_audio);
            }

        }
    }


    public void toggleLike() {
        if (content != null) {
            // Logged-out users are sent to the login screen and no request is sent.
            if (!SessionState.getInstance().isLoggedIn()) {
                startActivity(new Intent(getActivity(), LoginActivity2.class));
            } else {
                if (SessionState.getInstance().isLoggedIn()) {
                    CommentActionRequest request = new CommentActionRequest();
                    // The request is signed from the session key and the session flags.
                    request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                            SessionState.getInstance().getFlags()));
                    // action_type is 1 when the content is already liked and 0 otherwise. It reads
                    // the same flag that onResult2 flips on success.
                    if(content.getIsLikeAudio()==1){
                        request.setAction_type(1);
                    } else {
                        request.setAction_type(0);
                    }
                    // c_type 2 is also what shareContent sends for this kind of content.
                    request.setC_type(2);
                    request.setC_id(content.getId());
                    new ApiRequest(getActivity(), this).collectContent(request);
                    ((BaseActivity) getActivity()).showLoading();
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity2.class));
                }
            }
        }
    }

    private void shareContent() {
        if (content == null) {
            return;
        }
        // The share call is made first, and the share is reported to the server as soon as that
        // call returns.
        new ShareHelper(getActivity()).share(getActivity(), content.getTitle(), content.getDesc(),
                "http://share.example/reader.html?c_id=" + content.getId(), content.getUrl());
        CommentTypeRequest request = new CommentTypeRequest();
        if (SessionState.getInstance().isLoggedIn()) {
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                    SessionState.getInstance().getFlags()));
        } else {
            // Shares made while logged out are still reported, with an empty token.
            request.setMd5_token("");
        }
        request.setC_id(content.getId());
        request.setC_type(2);
        new ApiRequest(getActivity(), this).shareContent(request);
    }


    private void handlePlayClick(View view) {
        // The tag is only logged; the action is chosen from the player's live state.
        String tag = (String) view.getTag();
        Logger.verbose("handlePlay---tag:" + tag);
        if (content == null) {
            return;
        }
        if (MusicPlayer.getInstance().isCurrentUrl(content.getMp3Path())) {
            if (MusicPlayer.state == MusicPlayer.PlayerState.PLAYING) {
                MusicPlayerHelper.pausePlayback();
            } else if (MusicPlayer.state == MusicPlayer.PlayerState.PAUSE) {
                MusicPlayerHelper.restartPlayback(content.getTitle(), content.getMp3Path());
            } else {
                // READY or STOP, shown with the play button: plays again
                MusicPlayerHelper.playContent(content);
            }
        } else {
            // A track other than the player's current one is always started from scratch.
            MusicPlayerHelper.playContent(content);
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("FmContent", content);
        // Sets result code 101 with the current content under the FmContent extra, then closes the
        // activity.
        getActivity().setResult(101, intent);
        getActivity().finish();
    }

    /**
     * Formats milliseconds as mm:ss, zero-padding both parts to two digits. For example, 125000
     * gives 2 minutes and 125000 % 60000 = 5000, so 5 seconds, and the result is 02:05. Minutes of
     * 100 or more print in full.
     */
    public String formatTime(int milliseconds) {
        int minutes = milliseconds / 1000 / 60;
        int seconds = (milliseconds % 60000);
        StringBuffer stringBuffer = new StringBuffer();
        if (minutes < 10) {
            stringBuffer.append("0");
            stringBuffer.append(minutes);
        } else {
            stringBuffer.append(minutes);
        }
        stringBuffer.append(":");
        if (seconds / 1000 < 10) {
            stringBuffer.append("0");
            stringBuffer.append(seconds / 1000);
        } else {
            stringBuffer.append(seconds / 1000);
        }
        return stringBuffer.toString();
    }

    public void setPlayListener(RadioDetailFragment.PlayCallback playListener) {
        this.playListener = playListener;
    }


    @Override
    public void onStateChanged(MusicPlayer.PlayerState state) {
        Logger.info("FMPlayFragment---updateState:" + state);
        // Callbacks about another url are ignored, so a player busy with a different track doesn't
        // repaint this screen.
        if (content == null || !content.getMp3Path().equals(MusicPlayer.getInstance().currentUrl)) {
            return;
        }
        // READY shows the play icon and stops the spin here, whereas the list dialog animates its
        // indicator for READY.
        if (state == MusicPlayer.PlayerState.READY) {
            playStateButton.setImageResource(R.drawable.ic_play_circle);
            playStateButton.setTag(STATE_PLAY);
            stopRotateAnimation();
        } else if (state == MusicPlayer.PlayerState.PLAYING) {
            playStateButton.setImageResource(R.drawable.ic_pause_circle);
            playStateButton.setTag(STATE_PAUSE);
            startRotateAnimation();
        } else if (state == MusicPlayer.PlayerState.PAUSE) {
            playStateButton.setImageResource(R.drawable.ic_play_circle);
            playStateButton.setTag(STATE_RESTART);
            stopRotateAnimation();
        } else if (state == MusicPlayer.PlayerState.STOP) {
            playStateButton.setImageResource(R.drawable.ic_play_circle);
            playStateButton.setTag(STATE_PLAY);
            nowTimeView.setText(formatTime(0));
            timeline.setProgress(0);
            stopRotateAnimation();
        }
    }

    private void startRotateAnimation() {
        // A fresh animation is loaded for each start and given a linear interpolator so the cover
        // spins at constant speed. Starting it replaces any animation already running on the view.
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotation.setInterpolator(lin);
        if (rotation != null) {
            playLayout.startAnimation(rotation);
        }
    }

    private void stopRotateAnimation() {
        playLayout.clearAnimation();
    }

    @Override
    public void onProgress(int position, int duration) {
        if (content == null || !content.getMp3Path().equals(MusicPlayer.getInstance().currentUrl)) {
            return;
        }
        // The maximum is set before the progress because SeekBar clamps progress to its current
        // maximum.
        timeline.setMax(duration);
        timeline.setProgress(position);
        nowTimeView.setText(formatTime(position));
        durationView.setText(formatTime(duration));
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onCompleted() {
        Logger.verbose("FMPlayFragment--updateComplete--:");
        // Only the completion of this screen's own track advances the list.
        if (contentList != null && content != null && content.getMp3Path().equals(MusicPlayer.getInstance().currentUrl)) {
            // Wraps to the first track after the last one; with 3 tracks, completion at position 2
            // plays position 0.
            if (position < contentList.size() - 1) {
                position++;
            } else {
                position = 0;
            }
            content = contentList.get(position);
            timeline.setProgress(0);
            MusicPlayerHelper.playContent(content);
            updateViews();
            if (playListener != null) {
                playListener.onPlayingChanged(position, contentList);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player. The setProgress calls from onProgress report fromUser
        // false, so they don't feed back into the player.
        if (fromUser) {
            MusicPlayer.getInstance().seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onItemClick(int position, Content content) {
        jumpTo(position, content);
    }

    /**
     * The content argument is not used; the track is read again from this fragment's own list by
     * position. A position outside the list is ignored.
     */
    private void jumpTo(int position, Content content) {
        Logger.error("locationTo----" + position);
        if (contentList != null && position < contentList.size() && position >= 0) {
            this.position = position;
            Logger.error("");
            this.content = contentList.get(this.position);
            if (playListener != null) {
                playListener.onPlayingChanged(this.position, contentList);
            }
            updateViews();
            // Playback starts only when the picked track is not already playing, so choosing the
            // current track doesn't restart it.
            if (!MusicPlayerHelper.isPlayingUrl(this.content.getMp3Path())) {
                MusicPlayerHelper.playContent(this.content);
            }
        }
    }


}
