/*
 * Extends the QR scan screen from AcQrScanActivity with analytics page tracking, a custom title
 * bar whose back button finishes the activity, and a tip panel placed at a vertical offset
 * computed from screen density and height. Tapping the URL text copies a fixed address to the
 * clipboard and shows a toast. onResume and onPause pair page-start with page-end and resume with
 * pause calls to MobclickAgent, using the same page name.
 */
package com.teldatix.nn.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.android.common.device.ScreenConfig;
import android.common.framework.qrcodescan.AcQrScanActivity;
import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.umeng.analytics.MobclickAgent;

public class QrScanActivity extends AcQrScanActivity {

    private static final String WRITE_URL = "http://writer.example/write.html";
    private TextView urlText;
    private LinearLayout tipLayout;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("二维码扫描页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urlText = (TextView) findViewById(R.id.url_txt);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        urlText.setOnClickListener(copyListener);
        // The cast requires the tip panel's parent to be a RelativeLayout; any other parent type
        // would throw here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                tipLayout.getLayoutParams();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        DisplayMetrics originMetrics = new DisplayMetrics();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Logger.info("densityDpi:" + metrics.densityDpi);
        Logger.info("display.h:" + display.getHeight());
        // Half of 0.75 times densityDpi plus half of ScreenConfig's display height; for example
        // densityDpi 480 and displayHeight 1920 give 180 + 960 = 1140, truncated to int.
        int topMargin = (int) ((0.75 * metrics.densityDpi) / 2.0d + (ScreenConfig.getInstance().displayHeight / 2));
        // Adding the title bar height measures the offset from below the title bar.
        layoutParams.topMargin = topMargin +
                getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        tipLayout.setLayoutParams(layoutParams);
        // The panel is only made visible after its margin has been set.
        tipLayout.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener copyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            copyToClipboard(WRITE_URL, QrScanActivity.this);
            ToastUtils.showToast(QrScanActivity.this, "复制成功");
        }
    };

    /**
     * Replaces the clipboard's primary clip with the given text under the label "text".
     */
    private static void copyToClipboard(String text, Context context) {
        // ============== 复制文本 ==============
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("二维码扫描页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected View createTitleBar() {
        // Inflated without a parent; the view is returned to the superclass to be used as the
        // title bar.
        View view = LayoutInflater.from(this).inflate(R.layout.title_bar, null);
        ((TextView) view.findViewById(R.id.title_bar_title_tv)).setText("扫描二维码");
        ImageButton backButton = (ImageButton) view.findViewById(R.id.title_bar_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }
}
