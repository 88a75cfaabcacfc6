package com.teldatix.nn.ui.activity;

import android.os.Bundle;

import com.teldatix.nn.ui.article.ArticlePreviewFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 文章预览：shows ArticlePreviewFragment, which has its own close button, over the whole screen
 * with the title, text and cover that the publish screen passes.
 */
public class ArticlePreviewActivity extends BaseActivity {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_CONTENT = "key_content";
    /** A web address or a local file path of the cover image. */
    public static final String KEY_URL = "key_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ArticlePreviewFragment fragment = ArticlePreviewFragment.newInstance(
                    getIntent().getStringExtra(KEY_TITLE), getIntent().getStringExtra(KEY_CONTENT),
                    getIntent().getStringExtra(KEY_URL));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文章预览页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章预览页");
        MobclickAgent.onPause(this);
    }
}
