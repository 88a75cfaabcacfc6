/*
 * Controls audio playback by sending start-service intents to the app's own music controller
 * service, and asks the shared MusicPlayer singleton about the current stream. Each command method
 * builds an intent with the controller action, limits it to this app's package, sets the "action"
 * extra from MusicControllerService.PlayerAction, and starts the service through the application
 * context, so callers need no Context of their own. The two play methods also send a play record
 * through ApiRequest once the service has been started. The state queries go straight to
 * MusicPlayer instead of through the service.
 */
package com.teldatix.nn.helper;

import android.content.Intent;

import com.base.android.common.player.MusicPlayer;
import com.base.android.common.util.Logger;
import com.teldatix.nn.RsxApplication;
import com.teldatix.nn.model.request.PlayRecord;
import com.teldatix.nn.model.vo.Content;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.service.MusicControllerService;

/**
 * Every control is a startService intent to the MusicController action. The int extra "action"
 * picks the command: 3 start, 2 stop, 1 pause, 0 restart, as the methods below send it.
 */
public class MusicPlayerHelper {
    private final static String TAG = "MusicPlayerHelper";

    /**
     * Sends only the title and url, with no Content extra as playContent adds. A null contentId
     * still starts playback but skips the play record.
     */
    public static void startPlaying(String contentId, String title, String url) {
        Logger.debug("MusicPlayerHelper--title:" + title + "   url:" + url);
        Intent intent = new Intent();
        intent.setAction("com.quararex.rsxapp.service.MusicController");
        intent.putExtra("action", MusicControllerService.PlayerAction.PLAY);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        Logger.debug("package:" + RsxApplication.getInstance().getPackageName());
        // A service intent identified only by its action must name a package; since Android 5.0,
        // startService rejects implicit service intents with an exception.
        intent.setPackage(RsxApplication.getInstance().getPackageName());
        RsxApplication.getInstance().getApplicationContext().startService(intent);
        recordPlay(contentId);
    }

    /**
     * content must not be null. Besides the title and mp3 path, the whole Content object travels
     * as an extra, so the service receives more than startPlaying gives it.
     */
    public static void playContent(Content content) {
        Intent intent = new Intent();
        intent.setAction("com.quararex.rsxapp.service.MusicController");
        intent.putExtra("action", MusicControllerService.PlayerAction.PLAY);
        intent.putExtra("title", content.getTitle());
        intent.putExtra("url", content.getMp3Path());
        intent.putExtra("content", content);
        Logger.debug("package:" + RsxApplication.getInstance().getPackageName());
        intent.setPackage(RsxApplication.getInstance().getPackageName());
        RsxApplication.getInstance().getApplicationContext().startService(intent);
        // The record is keyed by content.getId(); a null id skips it.
        recordPlay(content.getId());
    }

    /**
     * Builds a PlayRecord with type 2 and sends it through ApiRequest with a null callback, so the
     * result of that request is not reported back to anyone.
     */
    private static void recordPlay(String contentId) {
        if (contentId != null) {

            PlayRecord record = new PlayRecord();

            record.setType(2);

            new ApiRequest(RsxApplication.getInstance().getApplicationContext(), null).logContent(contentId, record);
        }
    }

    /**
     * Carries only the action extra, with no title or url.
     */
    public static void stopPlayback() {
        Intent intent = new Intent();
        intent.setAction("com.quararex.rsxapp.service.MusicController");
        intent.setPackage(RsxApplication.getInstance().getPackageName());
        intent.putExtra("action", MusicControllerService.PlayerAction.STOP);
        RsxApplication.getInstance().getApplicationContext().startService(intent);
    }

    public static void pausePlayback() {
        Logger.info("MusicPlayerHelper--pause-----");
        Intent intent = new Intent();
        intent.setAction("com.quararex.rsxapp.service.MusicController");
        intent.setPackage(RsxApplication.getInstance().getPackageName());
        intent.putExtra("action", MusicControllerService.PlayerAction.PAUSE);
        RsxApplication.getInstance().getApplicationContext().startService(intent);
    }

    /**
     * Sends the title and url together with RESTART so the service knows which stream to use;
     * unlike the play methods, no play record is sent.
     */
    public static void restartPlayback(String title, String url) {
        Logger.info("MusicPlayerHelper--reStart-----url:" + url);
        Intent intent = new Intent();
        intent.setAction("com.quararex.rsxapp.service.MusicController");
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setPackage(RsxApplication.getInstance().getPackageName());
        intent.putExtra("action", MusicControllerService.PlayerAction.RESTART);
        RsxApplication.getInstance().getApplicationContext().startService(intent);

    }


    /**
     * Reports whether the player is playing this url.
     */
    public static boolean isPlayingUrl(String url) {
        return MusicPlayer.getInstance().isPlayingUrl(url);
    }

    /**
     * Reports whether url is the player's current url.
     */
    public static boolean isCurrentUrl(String url) {
        return MusicPlayer.getInstance().isCurrentUrl(url);
    }


}
