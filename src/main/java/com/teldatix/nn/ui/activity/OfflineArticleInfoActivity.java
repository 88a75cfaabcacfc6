/*
 * Shows one article saved for offline reading: the stored record and the path of its local text
 * file are looked up by the id from the launching intent, and the file's text is read into the
 * content view. Reader settings (day or night theme, text size, window brightness) are worked out
 * in initSettings before any view exists, applied to the views in onResume, and written back to
 * preferences in onPause. The back button finishes the activity, and the more button opens a
 * settings popup that is built once and then reused.
 */
package com.teldatix.nn.ui.activity;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import com.base.android.common.util.Logger;
import com.base.android.common.image.AsyncImageLoader;
import com.base.android.common.widget.CircleImageView;
import com.teldatix.nn.R;
import com.teldatix.nn.cache.LocalRecordDao;
import com.teldatix.nn.config.ThemeManager;
import com.teldatix.nn.helper.AppPreferences;
import com.teldatix.nn.model.request.ReaderSettings;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.ui.article.ArticleInfoSettingsPopup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 离线文章详情
 */
public class OfflineArticleInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the article id; the offline list screen fills it when a row is tapped.
     */
    public static final String ARTICLE_ID_EXTRA = "article_id";

    private ImageButton backButton;
    private ImageButton moreButton;

    private Toolbar articleToolbar;
    private TextView titleView;
    private TextView contentView;
    private TextView authorNameView;
    private ImageView coverImageView;
    private CircleImageView authorAvatarView;

    private String articleId;

    private ContentDetail article;
    private String filePath;

    /**
     * Text size in pixels, the unit returned by getDimension and TextView.getTextSize, which is
     * why setTextSize passes COMPLEX_UNIT_PX.
     */
    private float textSize;
    private ThemeManager.ThemeStyle theme;

    private ArticleInfoSettingsPopup textSizePopup;
    private ArticleInfoSettingsPopup.ArticleParams popupParams;

    /**
     * Window brightness as a fraction of full; 0 means no override has been chosen, so onResume
     * leaves the window's own brightness alone.
     */
    private float brightness = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_article_info);
        articleId = getIntent().getStringExtra(ARTICLE_ID_EXTRA);
        // Settings are read first because they touch no views; initViews must then run before
        // showArticle, which writes into the views found there.
        initSettings();
        initViews();
        loadArticle();
        showArticle();
    }

    private void initSettings() {

        ReaderSettings readerSettings = AppPreferences.getReadSetting(this);

        // The theme follows the stored night-mode flag; it is kept in the theme field and applied
        // in onResume, once the views exist.
        if (AppPreferences.isNightModel(this)) {
            Logger.log("SharedPreferencesHelper.getNigthModel---夜间模式");
            theme = ThemeManager.getInstance(this).selectTheme("theme_night");
        } else {
            Logger.log("SharedPreferencesHelper.getNigthModel---白天模式");
            theme = ThemeManager.getInstance(this).selectTheme("theme_day");
        }

        // Only the text size comes from the saved settings. In both branches brightness comes from
        // the system setting, and only when the system is in manual mode; otherwise it stays 0.
        if (readerSettings != null) {
            try {
                int mode = Settings.System.getInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    // The system value runs from 0 to 255 and the window expects 0 to 1, so 128
                    // becomes about 0.502.
                    brightness = Settings.System.getInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS) / 255f;
                }

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            textSize = readerSettings.getTextSize();
        } else {
            ContentResolver cr = getContentResolver();
            try {
                int mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);

                Logger.log("系统亮度模式：" + mode);
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                    try {
                        brightness = Settings.System.getInt(cr,
                                Settings.System.SCREEN_BRIGHTNESS) / 255f;
                    } catch (Exception e) {
                        Logger.logError(e.getMessage());
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }

            // With nothing saved, the text size falls back to the default dimension, the same one
            // the middle option in onTextSizeChanged uses.
            textSize = getResources().getDimension(R.dimen.widget_TextSizePW_default_size);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        backButton = (ImageButton) findViewById(R.id.back_btn);
        moreButton = (ImageButton) findViewById(R.id.more_btn);

        articleToolbar = (Toolbar) findViewById(R.id.article_info_toolbar);
        titleView = (TextView) findViewById(R.id.article_title_txt);
        authorAvatarView = (CircleImageView) findViewById(R.id.author_avatar_img);
        authorNameView = (TextView) findViewById(R.id.author_name_tv);
        coverImageView = (ImageView) findViewById(R.id.article_cover_img);
        contentView = (TextView) findViewById(R.id.article_content_txt);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A brightness of 0 is the never-set value, so no override is pushed to the window.
        if (brightness != 0) {
            setBrightness(brightness);
        }
        // Theme and text size are reapplied on every resume, because initSettings ran before the
        // views were looked up.
        applyTheme(theme);

        Logger.logDebug("onResume----mTextSize:" + textSize);
        setTextSize(textSize);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the size the view currently shows rather than the field, along with the brightness
        // and the current theme name.
        ReaderSettings readerSettings = new ReaderSettings();
        readerSettings.setTextSize(getTextSize());
        readerSettings.setBrightness(brightness);
        Logger.logDebug("onPause---setReadTheme :" + ThemeManager.getInstance(this).getCurrentTheme());
        readerSettings.setReadTheme(ThemeManager.getInstance(this).getCurrentTheme());
        Logger.logDebug("save f:" + brightness);
        AppPreferences.setReadSetting(this, readerSettings);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    private void loadArticle() {

        // Both lookups use the id from the intent: one returns the article record, the other the
        // path of its text file.
        article = LocalRecordDao.getInstance(this).getOfflineArticle(articleId);
        filePath = LocalRecordDao.getInstance(this).getOfflineArticleLocalUrl(articleId);
    }


    private void showArticle() {

        // Title, author and images are filled only when the record was found; the text file is
        // read either way.
        if (article != null) {
            titleView.setText(article.getTitle());
            authorNameView.setText(article.getAuthor().getUserName());
            // Cover and avatar load through separate loaders, and each callback sets its bitmap
            // when the image arrives.
            new AsyncImageLoader(this).loadImage(article.getUrl(), new AsyncImageLoader.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                    coverImageView.setImageBitmap(bitmap);
                }
            });
            new AsyncImageLoader(this).loadImage(article.getAuthor().getAvatarUrl(), new AsyncImageLoader.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                    authorAvatarView.setImageBitmap(bitmap);
                }
            });
        }

        BufferedReader bufReader = null;
        try {

            File file = new File(filePath);

            InputStreamReader inputReader = new InputStreamReader(
                    new FileInputStream(file), "UTF-8");
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String content = "";

            while ((line = bufReader.readLine()) != null) {
                // Each line is followed by CRLF and two tabs, so every later line starts indented;
                // lines A and B give A, CRLF, two tabs, B, CRLF, two tabs.
                content += line + "\r\n" + "\t\t";
            }
            contentView.setText(content);
        } catch (IOException e) {
            // A read failure only prints the stack trace and leaves the content view unchanged.
            e.printStackTrace();
        } finally {
            // The reader is closed in finally however the try ends; an error while closing is only
            // printed.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showMorePopup() {
        // The popup size is computed once from the screen, 70% of the width and 40% of the height;
        // a 1080 by 1920 screen gives 756 by 768.
        if (popupParams == null) {
            int width = (int) (0.7 * ScreenConfig.getInstance().displayWidth);
            int height = (int) (0.4 * ScreenConfig.getInstance().displayHeight);
            popupParams = new ArticleInfoSettingsPopup.ArticleParams(width, height, article);
        }

        if (textSizePopup == null) {
            textSizePopup = new ArticleInfoSettingsPopup(popupParams, this, this);
        }
        // The content id is set on every open because the popup object itself is reused.
        textSizePopup.setContentId(articleId);

        // Download state 0 is shown when the info URL stored for this article differs from the
        // record's own info URL.
        if (article != null && !LocalRecordDao.getInstance(this).getOfflineArticleInfoUrl(article.getId()).equals(article.getInfoUrl())) {
            textSizePopup.showDownloadState(0);
        }
        // The popup is anchored to the window's decor view and given the current brightness.
        textSizePopup.showPopupWindow(getWindow().getDecorView(), brightness);
    }

    public float getTextSize() {

        // Reads the size back from the view in pixels, the same unit setTextSize writes in.
        return contentView.getTextSize();
    }

    /**
     * 设置正文字体大小
     */

    public void setTextSize(float size) {

        // Both the field and the view are updated, so onResume and onPause agree on the size.
        textSize = size;
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void toggleTheme() {
        ThemeManager.ThemeStyle nextTheme;
        // Any theme name other than the day theme counts as night, so the toggle then goes to day.
        if (ThemeManager.getInstance(this).getCurrentTheme().equals("theme_day")) {
            nextTheme = ThemeManager.getInstance(this).selectTheme("theme_night");
        } else {
            nextTheme = ThemeManager.getInstance(this).selectTheme("theme_day");
        }

        // If selectTheme returns null, nothing changes, and the stored night flag is left as it
        // was.
        if (nextTheme != null) {
            theme = nextTheme;
            applyTheme(nextTheme);
            // The stored night flag is flipped so that initSettings picks the same theme on the
            // next launch.
            AppPreferences.setNightModel(this, !AppPreferences.isNightModel(this));

            applyTheme();
        }
    }

    private void applyTheme(ThemeManager.ThemeStyle style) {

        // A null style is ignored, and the views keep their current colours.
        if (style != null) {

            titleView.setTextColor(style.textColor);
            contentView.setTextColor(style.textColor);
            authorNameView.setTextColor(style.defaultTextColor);

            backButton.setImageResource(style.backIcon);
            moreButton.setImageResource(style.fontIcon);
            articleToolbar.setBackgroundColor(style.backColor);

        }
    }

    /**
     * 调节屏幕亮度
     */

    public void setBrightness(float bright) {
        brightness = bright;
        // Sets brightness for this window only, through its layout params; the system setting is
        // not changed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    public void onTextSizeChanged(RadioGroup radioGroup, int id) {
        // Only the size radio group is handled, and ids other than the three size options change
        // nothing.
        if (radioGroup.getId() == R.id.small_middle_big) {
            if (id == R.id.middle) {
                setTextSize(getResources().getDimension(
                        R.dimen.widget_TextSizePW_default_size));
            } else if (id == R.id.big) {
                setTextSize(getResources().getDimension(
                        R.dimen.widget_TextSizePW_max_size));
            } else if (id == R.id.small) {
                setTextSize(getResources().getDimension(
                        R.dimen.widget_TextSizePW_min_size));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.more_btn:
                showMorePopup();
                break;
        }
    }
}
