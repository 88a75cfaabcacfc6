/*
 * Drives the navigation drawer's content: a user header with avatar, name, signature and follow
 * counts, a list of entries that open other screens, an FM player strip, and two badges that count
 * new dynamic updates and new messages. Lifecycle callbacks fill these views. onActivityCreated
 * registers with the shared MusicPlayer and requests fresh user info, onResume redraws the header
 * and player from SessionState and AppPreferences and asks for badge counts, and onDestroy
 * unregisters from the player. Network replies come back through onResult2, which either stores a
 * new user in SessionState and redraws, or updates the badges. The host must call setUp so that
 * each opening of the drawer requests the counts again, and the fm play button's tag carries the
 * play state between clicks and player events.
 */
package com.teldatix.nn.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.player.PlaybackListener;
import com.base.android.common.util.Logger;
import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.CircleImageView;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.helper.MusicPlayerHelper;
import com.teldatix.nn.model.request.TimestampsRequest;
import com.teldatix.nn.model.request.AimuRequest2;
import com.teldatix.nn.model.vo.MessageUpdate;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.model.vo.UserResponse;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.util.ImageOptions;
import com.teldatix.nn.ui.activity.BaseActivity;
import com.teldatix.nn.ui.activity.ContentInfoActivity;
import com.teldatix.nn.ui.activity.DynamicActivity;
import com.teldatix.nn.ui.activity.FansFollowedActivity;
import com.teldatix.nn.ui.activity.LoginActivity2;
import com.teldatix.nn.ui.activity.MyArticleActivity;
import com.teldatix.nn.ui.activity.MyGroupActivity2;
import com.teldatix.nn.ui.activity.MySubscriptionActivity;
import com.teldatix.nn.ui.activity.OfflineArticleListActivity;
import com.teldatix.nn.ui.activity.PersonalCollectActivity;
import com.teldatix.nn.ui.activity.MessageMainActivity;
import com.teldatix.nn.ui.activity.SettingActivity;
import com.teldatix.nn.ui.activity.UserInfoSetActivity;
import com.teldatix.nn.ui.activity.UserMomentActivity;
import com.teldatix.nn.ui.activity.WriteContentActivity;
import com.teldatix.nn.ui.activity.WriteMomentActivity;
import com.teldatix.nn.ui.activity.WriteTopicActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own drawer, click, playback and network listener, so every event lands in one of the
 * overrides below and reads or writes the view fields set in initViews.
 */
public class NavigationDrawerFragment extends Fragment implements DrawerLayout.DrawerListener, View.OnClickListener, PlaybackListener,
        ResultCallback {
    private TextView fmTitleText;
    private TextView fmDjText;
    /**
     * Its tag holds one of "play", "pause" or "restart". onClick picks its action from the tag,
     * while refreshFmPlayer and onStateChanged rewrite the tag to match the player.
     */
    private ImageButton fmPlayButton;
    private LinearLayout fmInfoLayout;
    private View fragmentContainerView;
    /**
     * Null until setUp runs, which is also where the drawer listener is added.
     */
    private DrawerLayout drawerLayout;
    private ImageButton settingButton;
    private RelativeLayout userLayout;
    private CircleImageView avatarImage;
    private TextView userNameText;
    private TextView signatureText;
    private LinearLayout followingLayout;
    private TextView followingNumText;
    private LinearLayout followerLayout;
    private TextView followerNumText;
    private ImageView signFlagImage;
    private TextView writeText;
    private TextView myStoryText;
    private TextView myDynamicText;
    private TextView mySubscribeText;
    private TextView myCollectText;
    private TextView myGroupText;
    private TextView myMomentText;
    private TextView myMessageText;
    private TextView writeTopicText;
    private TextView writeMomentText;
    private TextView nightModeText;
    private TextView offlineStoryText;
    /**
     * Badge next to the dynamic entry; hidden at start and shown by onResult2 when the server
     * reports updates.
     */
    private TextView dynamicUpdateNumText;
    private TextView messageUpdateNumText;
    /**
     * Stays null when the host context does not implement NavigationDrawerCallbacks, and the
     * first-section selection in onActivityCreated is then skipped.
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay
     * even though newInstance is the usual way to build one.
     */
    public NavigationDrawerFragment() {
    }

    /**
     * A host that shows drawer sections by position implements this; the first section is
     * selected once the host is created.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof check keeps a host without the interface from causing a
        // ClassCastException; such a host gets no selection callback.
        if (context instanceof NavigationDrawerCallbacks) {
            callbacks = (NavigationDrawerCallbacks) context;
        }
    }

    public static NavigationDrawerFragment newInstance() {
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        // The bundle holds no entries.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_navigation_drawer_fragment2, container, false);
        // A clickable root consumes touches, so taps on empty parts of the open drawer do not
        // reach the views under it.
        view.setClickable(true);
        // initViews must run before onResume, since refreshUserInfo and refreshFmPlayer write to
        // the fields it sets.
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with removeListener in onDestroy, so the shared player does not keep calling back
        // into a destroyed fragment.
        MusicPlayer.getInstance().addListener(this);
        Logger.log("NavigationDrawerFragment2----onActivityCreated");
        // Asks the server for the current user. When logged out nothing is sent, and the header
        // keeps the defaults drawn by refreshUserInfo.
        loadUserInfo();
        // A non-null bundle means the host is being restored, so the section shown before is left
        // alone; only a fresh start selects section 0.
        if (savedInstanceState == null && callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("NavigationDrawerFragment2----onResume");
        // Each of these calls draws from stored state (SessionState, AppPreferences, the player
        // state). The answer to loadUpdateInfo's request arrives later through onResult2.
        refreshUserInfo();
        refreshFmPlayer();
        this.loadUpdateInfo();
    }

    /**
     * Builds a user-info request from the logged-in user's id and the session key, with this
     * fragment as the ResultCallback so the reply reaches onResult2. The GET_USER_INFO branch
     * there saves the user and redraws the header.
     */
    private void loadUserInfo() {
        Logger.log("NavigationDrawerFragment2----getUserInfo");
        AimuRequest2 imuRequest = new AimuRequest2();
        if (SessionState.getInstance().isLoggedIn()) {
            Logger.log("NavigationDrawerFragment2----getUserInfo---222222");
            imuRequest.setAimu_id(SessionState.getInstance().getUser().getUserId());
            // This request carries the session key as is, unlike loadUpdateInfo, which passes the
            // key through ArticleUtils.buildSignature.
            imuRequest.setMd5_token(SessionState.getInstance().getSessionKey());
            new ApiRequest(getContext(), this).getUserInfo(imuRequest);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the singleton MusicPlayer would keep a reference to the fragment and keep
        // calling onStateChanged on it.
        MusicPlayer.getInstance().removeListener(this);
    }

    /**
     * Each widget given this listener has a matching case in onClick. A new entry needs both the
     * listener here and a case there, and also a place in onClick's login exemption list if it
     * must work while logged out.
     */
    private void initViews(View view) {
        settingButton = (ImageButton) view.findViewById(R.id.set_tv);
        userLayout = (RelativeLayout) view.findViewById(R.id.user_layout);
        avatarImage = (CircleImageView) view.findViewById(R.id.avatar_img);
        signFlagImage = (ImageView) view.findViewById(R.id.sign_flag_img);
        userNameText = (TextView) view.findViewById(R.id.user_name_tv);
        signatureText = (TextView) view.findViewById(R.id.signature_tv);
        followingLayout = (LinearLayout) view.findViewById(R.id.following_layout);
        followingNumText = (TextView) view.findViewById(R.id.following_num_tv);
        followerLayout = (LinearLayout) view.findViewById(R.id.follower_layout);
        followerNumText = (TextView) view.findViewById(R.id.follower_num_tv);

        writeMomentText = (TextView) view.findViewById(R.id.write_moment_tv);
        writeTopicText = (TextView) view.findViewById(R.id.write_topic_tv);
        writeText = (TextView) view.findViewById(R.id.write_tv);
        myStoryText = (TextView) view.findViewById(R.id.my_story);
        myDynamicText = (TextView) view.findViewById(R.id.my_dynamic);
        mySubscribeText = (TextView) view.findViewById(R.id.my_subscribe);
        myCollectText = (TextView) view.findViewById(R.id.my_collect);
        myGroupText = (TextView) view.findViewById(R.id.my_group);
        myMomentText = (TextView) view.findViewById(R.id.my_moment);
        myMessageText = (TextView) view.findViewById(R.id.my_message);
        nightModeText = (TextView) view.findViewById(R.id.night_modle_tv);
        offlineStoryText = (TextView) view.findViewById(R.id.offline_story_tv);
        dynamicUpdateNumText = (TextView) view.findViewById(R.id.dynamic_update_num_tv);
        messageUpdateNumText = (TextView) view.findViewById(R.id.messge_update_num_tv);
        // Only the dynamic badge is hidden here; the message badge keeps its layout visibility
        // until refreshUserInfo or onResult2 sets it.
        dynamicUpdateNumText.setVisibility(View.GONE);
        fmTitleText = (TextView) view.findViewById(R.id.fm_title_tv);
        fmDjText = (TextView) view.findViewById(R.id.fm_dj_tv);
        fmPlayButton = (ImageButton) view.findViewById(R.id.fm_play_btn);
        fmInfoLayout = (LinearLayout) view.findViewById(R.id.fm_info_layout);
        settingButton.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        followerLayout.setOnClickListener(this);
        writeText.setOnClickListener(this);
        myStoryText.setOnClickListener(this);
        myDynamicText.setOnClickListener(this);
        mySubscribeText.setOnClickListener(this);
        myCollectText.setOnClickListener(this);
        myGroupText.setOnClickListener(this);
        myMomentText.setOnClickListener(this);
        myMessageText.setOnClickListener(this);
        fmPlayButton.setOnClickListener(this);
        fmInfoLayout.setOnClickListener(this);

        writeTopicText.setOnClickListener(this);
        writeMomentText.setOnClickListener(this);
        nightModeText.setOnClickListener(this);
        offlineStoryText.setOnClickListener(this);

    }

    /**
     * Same as setUp(View, DrawerLayout), with the holding view given by its id.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // getActivity() must be non-null, so this form works only once the fragment is attached.
        setUp(getActivity().findViewById(fragmentId), drawerLayout);
    }

    /**
     * Attaches this fragment to the drawer and listens for its events.
     *
     * @param view         The view holding this fragment.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(View view, DrawerLayout drawerLayout) {
        Logger.log("setUp---- getActivity() is null?" + (getActivity() == null));
        this.fragmentContainerView = view;
        this.drawerLayout = drawerLayout;
        // This registration is what lets onDrawerOpened reload the badge counts each time the
        // drawer opens.
        this.drawerLayout.addDrawerListener(this);
    }

    @Override
    public void onClick(View v) {

        // Login gate: settings, night mode, the two FM controls and offline stories work for
        // everyone. Any other id sends a logged-out user to LoginActivity2 and returns before the
        // switch; for example, tapping my_collect while logged out opens the login screen instead
        // of the collection.
        if ((v.getId() != R.id.set_tv && v.getId() != R.id.night_modle_tv
                && v.getId() != R.id.fm_play_btn && v.getId() != R.id.fm_info_layout
                && v.getId() != R.id.offline_story_tv) && !SessionState.getInstance().isLoggedIn()) {
            startActivity(new Intent(getActivity(), LoginActivity2.class));
            return;
        }
        switch (v.getId()) {
            case R.id.set_tv:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.user_layout:
                // Request code 100 is matched in onActivityResult, which redraws the header when
                // the edit screen returns RESULT_OK.
                startActivityForResult(new Intent(getActivity(), UserInfoSetActivity.class), 100);
                break;
            case R.id.following_layout:
                Intent followIntent = new Intent(getActivity(), FansFollowedActivity.class);
                // The same activity serves both lists; the arg_type extra picks the followed list
                // here and the fans list in the next case.
                followIntent.putExtra("arg_type", FansFollowedActivity.TYPE_FOLLOWED);
                startActivity(followIntent);
                break;
            case R.id.follower_layout:
                Intent fansIntent = new Intent(getActivity(), FansFollowedActivity.class);
                fansIntent.putExtra("arg_type", FansFollowedActivity.TYPE_FANS);
                startActivity(fansIntent);
                break;
            case R.id.my_story:
                // Most entries record an analytics event before starting their screen. The
                // settings, user, following, follower and offline entries do not.
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_my_story");
                startActivity(new Intent(getActivity(), MyArticleActivity.class));
                break;
            case R.id.write_tv:
                //写文章
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_write");
                Intent writeIntent = new Intent(getActivity(), WriteContentActivity.class);
                writeIntent.putExtra("key_from", WriteContentActivity.FROM_DEFAULT);
                startActivity(writeIntent);
                break;
            case R.id.my_dynamic:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_my_dynamic");
                //我的动态
                dynamicUpdateNumText.setVisibility(View.GONE);
                AppPreferences.setDynamicTime(getActivity(), System.currentTimeMillis());
                startActivity(new Intent(getActivity(), DynamicActivity.class));
                break;
            case R.id.my_subscribe:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_my_subscribe");
                //我的订阅
                Intent subscribeIntent = new Intent(getActivity(), MySubscriptionActivity.class);
                subscribeIntent.putExtra("key_from", MySubscriptionActivity.FROM_SELF);
                // key_user_id receives whatever SessionState.getFlags() returns; the collect and
                // moment entries pass the same value.
                subscribeIntent.putExtra("key_user_id", SessionState.getInstance()
                        .getFlags());
                startActivity(subscribeIntent);
                break;
            case R.id.my_collect:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_my_collect");
                //我的收藏
                Intent collectIntent = new Intent(getActivity(), PersonalCollectActivity.class);
                collectIntent.putExtra("key_from", PersonalCollectActivity.FROM_SELF);
                collectIntent.putExtra("key_user_id", SessionState.getInstance()
                        .getFlags());
                startActivity(collectIntent);
                break;
            case R.id.my_group:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_my_topic");
                //我的话题
                startActivity(new Intent(getActivity(), MyGroupActivity2.class));
                break;
            case R.id.write_topic_tv:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_write_topic");
                //写话题
                startActivity(new Intent(getActivity(), WriteTopicActivity.class));
                break;
            case R.id.my_moment:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_my_moment");
                //我的碎言
                Intent momentIntent = new Intent(getActivity(), UserMomentActivity.class);
                momentIntent.putExtra("key_user_id", SessionState.getInstance()
                        .getFlags());
                startActivity(momentIntent);
                break;
            case R.id.write_moment_tv:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_write_moment");
                //写碎言
                startActivity(new Intent(getActivity(), WriteMomentActivity.class));
                break;
            case R.id.my_message:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_my_message");
                //我的消息
                this.messageUpdateNumText.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), MessageMainActivity.class));
                break;
            case R.id.offline_story_tv:
                startActivity(new Intent(getActivity(), OfflineArticleListActivity.class));
                break;
            case R.id.night_modle_tv:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_night_model");
                // Flips the stored flag first, then reads it back so the host applies the new
                // value. The cast requires the host to be a BaseActivity.
                AppPreferences.setNightModel(getActivity(), !AppPreferences.isNightModel(getActivity()));
                ((BaseActivity) getActivity()).setNightMode(AppPreferences.isNightModel(getActivity()));
                break;
            case R.id.fm_info_layout:
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_fm_info");
                // Opens the content page only when an FM id has been stored; with no id, the tap
                // records the event and does nothing else.
                if (!StringUtils.isEmpty(AppPreferences.getFmId(getActivity()))) {
                    ContentInfoActivity.start(getActivity(), AppPreferences.getFmId(getActivity()));
                }

                break;
            case R.id.fm_play_btn:
                Logger.log("tag:" + v.getTag());
                MobclickAgent.onEvent(getActivity(), "rsx3_navigationDrawer_fm_play");
                // Tag-driven cycle: "play" starts playback of the stored title and url and becomes
                // "pause"; "pause" pauses and becomes "restart"; "restart" restarts and becomes
                // "pause". A tag outside these three does nothing.
                if (v.getTag().equals("play")) {
                    Logger.log("naviagation play title:" + AppPreferences.getFmTitle(getActivity()));
                    Logger.log("naviagation play url:" + AppPreferences.getFmUrl(getActivity()));
                    MusicPlayerHelper.restartPlayback(AppPreferences.getFmTitle(getActivity()), AppPreferences.getFmUrl(getActivity()));
                    // The button changes at once instead of waiting for onStateChanged, which
                    // writes the same tag when PLAYING arrives.
                    fmPlayButton.setTag("pause");
                    fmPlayButton.setImageResource(R.drawable.nav_fm_pause);
                } else if (v.getTag().equals("pause")) {
                    MusicPlayerHelper.pausePlayback();
                    fmPlayButton.setImageResource(R.drawable.nav_fm_play);
                    fmPlayButton.setTag("restart");
                } else if (v.getTag().equals("restart")) {
                    MusicPlayerHelper.restartPlayback(AppPreferences.getFmTitle(getActivity()), AppPreferences.getFmUrl(getActivity()));
                    fmPlayButton.setTag("pause");
                    fmPlayButton.setImageResource(R.drawable.nav_fm_pause);
                }
                break;
        }

    }

    /**
     * Draws the header from SessionState. When logged in, it shows the stored user's avatar, name,
     * signature, sign flag and counts. When logged out, it shows the default avatar, the login
     * text and zero counts, and hides the flag and both badges. A logged-in session with no stored
     * user leaves every view untouched.
     */
    private void refreshUserInfo() {
        if (SessionState.getInstance().isLoggedIn()) {
            UserInfo user = SessionState.getInstance().getUser();
            if (user != null) {
                // The avatar tag caches the last loaded URL, so repeated resumes skip reloading
                // the same image. The logged-out branch clears the tag so the next login loads the
                // image again.
                if (avatarImage.getTag() == null
                        || !avatarImage.getTag().equals(SessionState.getInstance().getUser()
                        .getAvatarUrl())) {
                    ImageLoader.getInstance().displayImage(SessionState.getInstance().getUser().getAvatarUrl(), avatarImage, ImageOptions.avatarOptions, null);
                    avatarImage.setTag(SessionState.getInstance().getUser().getAvatarUrl());
                }
                userNameText.setText(user.getUserName());
                // A blank or whitespace-only signature leaves the text view as it was. Only a
                // non-blank one is formatted into R.string.singer_str and shown.
                if (user.getUserSign() != null && user.getUserSign().trim().length() > 0) {
                    signatureText.setText(String.format(getResources().getString(R.string.singer_str), user.getUserSign()));
                    signatureText.setVisibility(View.VISIBLE);
                }
                // Only a value of 1 shows the sign flag; any other value hides it.
                if (user.getIsSign() == 1) {
                    signFlagImage.setVisibility(View.VISIBLE);
                } else {
                    signFlagImage.setVisibility(View.GONE);
                }
                // The fans and attention values go to setText directly, and a null one keeps the
                // number already shown.
                if (user.getFans() != null) {
                    followerNumText.setText(user.getFans());
                }
                if (user.getAttentionSize() != null) {
                    followingNumText.setText(user.getAttentionSize());
                }
            }
        } else {
            avatarImage.setImageResource(R.drawable.default_avatar);
            userNameText.setText(R.string.login);
            followingNumText.setText("0");
            followerNumText.setText("0");
            signatureText.setText(R.string.tip_null_user_sign2);
            avatarImage.setTag(null);
            signFlagImage.setVisibility(View.GONE);
            dynamicUpdateNumText.setVisibility(View.GONE);
            messageUpdateNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the FM strip from the stored title, dj and url, then sets the button's icon and tag
     * from the player. If the shared player holds the stored url and is PLAYING or READY, the
     * button offers pause; otherwise it offers play.
     */
    private void refreshFmPlayer() {
        String title = AppPreferences.getFmTitle(getActivity());
        String dj = AppPreferences.getFmDj(getActivity());
        String url = AppPreferences.getFmUrl(getActivity());
        // A null or empty dj falls back to R.string.null_dj before it is formatted into
        // R.string.dj_str.
        if (dj == null || dj.length() < 1) {
            dj = getString(R.string.null_dj);
        }
        fmTitleText.setText(title);
        fmDjText.setText(String.format(getString(R.string.dj_str), dj));
        // For example, if another url is playing, the stored one gets the "play" tag, so a tap
        // calls restartPlayback on the stored url.
        if (MusicPlayerHelper.isCurrentUrl(url)) {
            if (MusicPlayer.state == MusicPlayer.PlayerState.PLAYING
                    || MusicPlayer.state == MusicPlayer.PlayerState.READY) {
                fmPlayButton.setImageResource(R.drawable.nav_fm_pause);
                fmPlayButton.setTag("pause");
            } else {
                fmPlayButton.setImageResource(R.drawable.nav_fm_play);
                fmPlayButton.setTag("play");
            }
        } else {
            fmPlayButton.setImageResource(R.drawable.nav_fm_play);
            fmPlayButton.setTag("play");
        }
    }

    /**
     * For a logged-in user, sends six last-seen times from AppPreferences (dynamic, message, like,
     * attention, system, talk) with a token built from the session key and getFlags(). The reply
     * reaches onResult2, whose MESSAGE_UPDATE branch sets the badges.
     */
    private void loadUpdateInfo() {
        Logger.log("getDataUpdateInfo-----1111111111111");
        if (SessionState.getInstance().isLoggedIn()) {
            Logger.log("getDataUpdateInfo-----22222222222222");
            TimestampsRequest timestampsRequest = new TimestampsRequest();
            timestampsRequest.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(), SessionState.getInstance().getFlags()));
            // A stored time of 0 is replaced by one fixed fallback value, and a nonzero time is
            // sent as stored; the same rule repeats for each of the six fields.
            if (AppPreferences.getDynamicTime(getActivity()) == 0) {
                timestampsRequest.setTime(1479267585665L);
            } else {
                timestampsRequest.setTime(AppPreferences.getDynamicTime(getContext()));
            }
            if (AppPreferences.getMsgTime(getContext()) == 0) {
                timestampsRequest.setMsgtime(1479267585665L);
            } else {
                timestampsRequest.setMsgtime(AppPreferences.getMsgTime(getContext()));
            }
            if (AppPreferences.getMsgLikeTime(getContext()) == 0) {
                timestampsRequest.setLovetime(1479267585665L);
            } else {
                timestampsRequest.setLovetime(AppPreferences.getMsgLikeTime(getContext()));
            }
            if (AppPreferences.getMsgAttentionTime(getContext()) == 0) {
                timestampsRequest.setAttentiontime(1479267585665L);
            } else {
                timestampsRequest.setAttentiontime(AppPreferences.getMsgAttentionTime(getContext()));
            }
            if (AppPreferences.getMsgSystemTime(getContext()) == 0) {
                timestampsRequest.setSystime(1479267585665L);
            } else {
                timestampsRequest.setSystime(AppPreferences.getMsgSystemTime(getContext()));
            }
            if (AppPreferences.getMsgTalkTime(getActivity()) == 0) {
                timestampsRequest.setTalktime(1479267585665L);
            } else {
                timestampsRequest.setTalktime(AppPreferences.getMsgTalkTime(getContext()));
            }
            new ApiRequest(getContext(), this).getPushActionTotal(timestampsRequest);
        }

    }

    @Override
    public void onStateChanged(final MusicPlayer.PlayerState state) {
        // Maps player events onto the tags onClick reads: PLAYING gives "pause", PAUSE gives
        // "restart", STOP gives "play". Other states leave the button as is.
        if (state == MusicPlayer.PlayerState.PLAYING) {
            fmPlayButton.setTag("pause");
            fmPlayButton.setImageResource(R.drawable.nav_fm_pause);
        } else if (state == MusicPlayer.PlayerState.PAUSE) {
            fmPlayButton.setTag("restart");
            fmPlayButton.setImageResource(R.drawable.nav_fm_play);
        } else if (state == MusicPlayer.PlayerState.STOP) {
            fmPlayButton.setTag("play");
            fmPlayButton.setImageResource(R.drawable.nav_fm_play);
        }


    }

    /**
     * Progress, buffering and completion are not shown in the drawer.
     */
    @Override
    public void onProgress(final int progress, final int duration) {

    }

    @Override
    public void onBufferingUpdate(final int percentage) {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onResult2(int flag, boolean result, Object obj) {
        Logger.log("callback----MessageUpdateVo vo:");
        // Other flags are ignored, and a false result leaves the badges and header as they were.
        if (flag == ApiCodes.MESSAGE_UPDATE) {
            Logger.log("MessageUpdateVo MESSAGE_UPDATE:");
            if (result) {
                MessageUpdate vo = (MessageUpdate) obj;
                Logger.log("MessageUpdateVo vo:" + vo.toString());
                // Each badge shows the exact count up to 99 and "99+" above that, and hides at 0
                // or below. For example, 7 shows "7", 150 shows "99+" and 0 hides the badge.
                if (vo.getDynamicNum() > 0) {
                    this.dynamicUpdateNumText.setVisibility(View.VISIBLE);
                    this.dynamicUpdateNumText.setText(vo.getDynamicNum() + "");
                    if (vo.getDynamicNum() > 99) {
                        this.dynamicUpdateNumText.setText("99+");
                    }
                } else {
                    this.dynamicUpdateNumText.setVisibility(View.GONE);
                }
                Logger.log("vo.getTotalMessageNum():" + vo.getTotalMessageNum());
                if (vo.getTotalMessageNum() > 0) {
                    this.messageUpdateNumText.setVisibility(View.VISIBLE);
                    this.messageUpdateNumText.setText(vo.getTotalMessageNum() + "");
                    if (vo.getTotalMessageNum() > 99) {
                        this.messageUpdateNumText.setText("99+");
                    }
                } else {
                    this.messageUpdateNumText.setVisibility(View.GONE);
                }
            }
        } else if (flag == ApiCodes.GET_USER_INFO) {
            if (result) {
                UserResponse vo = (UserResponse) obj;
                if (vo != null) {
                    UserInfo user = vo.getUser();
                    // The fetched user replaces the session's user before the redraw, so later
                    // screens that read SessionState see the same data.
                    SessionState.getInstance().setUser(user);
                    refreshUserInfo();
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Only RESULT_OK from the code-100 screen redraws; a cancelled edit keeps the header
            // as it was.
            if (resultCode == getActivity().RESULT_OK) {
                refreshUserInfo();
            }
        }

    }

    /**
     * Sliding, closing and drawer state changes need no action here.
     */
    @Override
    public void onDrawerSlide(View view, float slideOffset) {

    }

    /**
     * Each opening requests the badge counts again, so they can update while the host stays
     * resumed.
     */
    @Override
    public void onDrawerOpened(View view) {
        Logger.log("----onDrawerOpened :");
        this.loadUpdateInfo();
    }

    @Override
    public void onDrawerClosed(View view) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }


}
