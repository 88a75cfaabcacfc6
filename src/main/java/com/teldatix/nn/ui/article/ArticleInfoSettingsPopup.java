/*
 * Builds a bottom-anchored settings dialog for an offline article screen and sends its controls
 * back to the owning OfflineArticleInfoActivity. The constructor inflates the layout and seeds the
 * night-mode switch from the current theme. It seeds the text-size radio group from the activity's
 * current size, and only then registers listeners. showPopupWindow maps a 0–1 brightness onto the
 * 0–255 seek bar and shows the dialog, and seek-bar touches map the progress back through
 * setBrightness. A separate report dialog is built on first use and reused after that.
 */
package com.teldatix.nn.ui.article;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.config.ThemeManager;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.ui.activity.OfflineArticleInfoActivity;
import com.teldatix.nn.ui.activity.ReportActivity;

/**
 * 离线文章最下面的菜单栏
 */
public class ArticleInfoSettingsPopup implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Bundles an article with its position and count; only the article field can be read from
     * outside this class.
     */
    public static final class ArticleParams {
        private int position;
        private int count;
        public ContentDetail article;

        public ArticleParams(int position, int count, ContentDetail article) {
            this.position = position;
            this.count = count;
            this.article = article;
        }
    }

    /**
     * Download-state values that setContentId passes to showDownloadState.
     */
    public static final int NOT_DOWNLOADED = 0;
    public static final int DOWNLOADED = 1;

    private PopupWindow popupWindow;
    private String contentId;
    private Context context;
    /**
     * Receives the text-size, brightness and theme callbacks, and supplies the starting text size
     * read by the constructor.
     */
    private OfflineArticleInfoActivity activity;
    /**
     * settingsDialog is created in the constructor; reportDialog stays null until showReportDialog
     * first builds it.
     */
    private Dialog settingsDialog, reportDialog;
    private ArticleParams params;
    private SeekBar brightnessBar;
    private SwitchCompat nightModeSwitch;
    private TextView reportArticleTv, downloadArticleTv;
    private int offlineState = NOT_DOWNLOADED;

    public ArticleInfoSettingsPopup(ArticleParams data, OfflineArticleInfoActivity listener, Context context) {
        this.context = context;
        this.activity = listener;
        this.params = data;

        // 字体选择
        View settingView = LayoutInflater.from(this.context).inflate(R.layout.widget_readbook_set, null);
        RadioGroup textSizeGroup = (RadioGroup) settingView.findViewById(R.id.small_middle_big);
        brightnessBar = (SeekBar) settingView.findViewById(R.id.brightnessBar);
        nightModeSwitch = (SwitchCompat) settingView.findViewById(R.id.night_mode_sc);
        reportArticleTv = (TextView) settingView.findViewById(R.id.report_article_tv);
        // The report entry is hidden in this dialog, although its click listener is still
        // registered at the end of the constructor.
        reportArticleTv.setVisibility(View.GONE);
        brightnessBar.setOnSeekBarChangeListener(this);
        downloadArticleTv = (TextView) settingView.findViewById(R.id.download_article_tv);
        downloadArticleTv.setOnClickListener(this);

        // The dialog window is pinned to the bottom, spans the full width, wraps its content
        // height and uses the shared slide animation.
        settingsDialog = new Dialog(this.context, R.style.BottomDialogPopTheme);
        settingsDialog.setContentView(settingView);
        Window window = settingsDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);

        // The switch is checked exactly when the current theme is "theme_night".
        if (ThemeManager.getInstance(this.context).getCurrentTheme().equals("theme_night")) {
            nightModeSwitch.setChecked(true);
        } else {
            nightModeSwitch.setChecked(false);
        }

        // The radio group is seeded by exact float comparison against three dimension resources.
        // If the activity's size matches none of them, no radio button starts checked.
        float currTextSize = activity.getTextSize();
        float defaultTextSize = context.getResources().getDimension(R.dimen.widget_TextSizePW_default_size);
        float smallTextSize = context.getResources().getDimension(R.dimen.widget_TextSizePW_min_size);
        float bigTextSize = context.getResources().getDimension(R.dimen.widget_TextSizePW_max_size);
        if (currTextSize == defaultTextSize) {
            RadioButton radioButton = (RadioButton) textSizeGroup.findViewById(R.id.middle);
            radioButton.setChecked(true);
        } else if (currTextSize == bigTextSize) {
            RadioButton radioButton = (RadioButton) textSizeGroup.findViewById(R.id.big);
            radioButton.setChecked(true);
        } else if (currTextSize == smallTextSize) {
            RadioButton radioButton = (RadioButton) textSizeGroup.findViewById(R.id.small);
            radioButton.setChecked(true);
        }

        // Listeners are attached only after the switch and radio states are seeded, so that
        // seeding does not call onTextSizeChanged or toggleTheme.
        textSizeGroup.setOnCheckedChangeListener(this);
        nightModeSwitch.setOnCheckedChangeListener(this);
        reportArticleTv.setOnClickListener(this);
    }

    /**
     * Stores the id that the report screen receives, then asks the local record store whether an
     * offline copy exists for it.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;

        // 初始化时候就决定显示离线还是下载
        LocalRecordDao localRecordDao = LocalRecordDao.getInstance(context);
        boolean isOffineArticleExist = localRecordDao.isOfflineArticleExists(contentId);
        if (isOffineArticleExist) {
            showDownloadState(DOWNLOADED);
        } else {
            showDownloadState(NOT_DOWNLOADED);
        }
    }

    public void showDownloadState(int offlineState) {
        downloadArticleTv.setText(R.string.had_download);
    }

    /**
     * Builds the report dialog with four entries, all handled by onClick in this class, and gives
     * it the same bottom window setup as the settings dialog.
     */
    private void initReportDialog() {
        View reportView = LayoutInflater.from(context).inflate(R.layout.view_report_dialog, null, false);
        TextView adTv = (TextView) reportView.findViewById(R.id.report_ad_tv);
        TextView plagiarizeTv = (TextView) reportView.findViewById(R.id.report_plagiarize_tv);
        TextView others = (TextView) reportView.findViewById(R.id.report_other_tv);
        TextView cancel = (TextView) reportView.findViewById(R.id.report_cancel_tv);
        adTv.setOnClickListener(this);
        plagiarizeTv.setOnClickListener(this);
        others.setOnClickListener(this);
        cancel.setOnClickListener(this);

        reportDialog = new Dialog(context, R.style.BottomDialogPopTheme);
        reportDialog.setContentView(reportView);
        Window window = reportDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
    }

    /**
     * A brightness of exactly 0 leaves the bar at its previous progress. Any other value is scaled
     * and truncated: 0.5 gives (int) 127.5 = 127.
     */
    public PopupWindow showPopupWindow(View activityCover, float f) {
        Logger.e("showPopupWindow  f:" + f);
        if (f != 0) {
            brightnessBar.setProgress((int)(f * 255));
        }

        settingsDialog.show();

        return popupWindow;
    }

    @Override
    public void onClick(View v) {
        // One handler serves both dialogs, since this object listens to entries in the settings
        // dialog and in the report dialog.
        switch (v.getId()) {
            case R.id.report_ad_tv: {
                reportDialog.dismiss();
                break;
            }

            case R.id.report_plagiarize_tv: {
                reportDialog.dismiss();
                break;
            }

            // Opens the report screen with contentId under key_content_id; contentId stays null if
            // setContentId was never called.
            case R.id.report_other_tv: {
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("key_content_id", contentId);
                context.startActivity(intent);
                reportDialog.dismiss();
                break;
            }

            case R.id.report_cancel_tv: {
                reportDialog.dismiss();
                break;
            }

            // This entry always shows the already-downloaded toast and starts no download.
            case R.id.download_article_tv:
                ToastUtils.showToast(context, R.string.had_download);

                break;

            // Closes the settings dialog before opening the report dialog, so only one bottom
            // dialog is visible at a time.
            case R.id.report_article_tv: {
                settingsDialog.dismiss();

                showReportDialog();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Builds the report dialog lazily on first use; later calls reuse the same instance.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            initReportDialog();
        }

        reportDialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Brightness is sent to the activity both when a drag starts and when it ends, as
        // progress/255; progress 127 gives about 0.498.
        float f = (float) seekBar.getProgress() / (float) 255;
        activity.setBrightness(f);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        float f = (float) seekBar.getProgress() / (float) 255;
        activity.setBrightness(f);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The activity is told first. Then the checked button is drawn in fake bold and the other
        // two in normal weight; any id other than small or middle falls to the last branch and
        // bolds big.
        activity.onTextSizeChanged(group, checkedId);

        if (group.getId() == R.id.small_middle_big) {
            RadioButton small = (RadioButton) group.findViewById(R.id.small);
            RadioButton middle = (RadioButton) group.findViewById(R.id.middle);
            RadioButton big = (RadioButton) group.findViewById(R.id.big);
            if (checkedId == small.getId()) {
                small.getPaint().setFakeBoldText(true);
                middle.getPaint().setFakeBoldText(false);
                big.getPaint().setFakeBoldText(false);
            } else if (checkedId == middle.getId()) {
                small.getPaint().setFakeBoldText(false);
                middle.getPaint().setFakeBoldText(true);
                big.getPaint().setFakeBoldText(false);
            } else {
                small.getPaint().setFakeBoldText(false);
                middle.getPaint().setFakeBoldText(false);
                big.getPaint().setFakeBoldText(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Closes the dialog and toggles the theme on every switch change, without reading
        // isChecked.
        settingsDialog.dismiss();
        activity.toggleTheme();
    }

}
