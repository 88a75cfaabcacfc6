package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.Comment;
import com.teldatix.nn.model.vo.Moment2;
import com.teldatix.nn.ui.article.ArticleCommentFragment;
import com.teldatix.nn.ui.article.CommentDialogFragment;
import com.teldatix.nn.ui.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

/**
 * 文章评论：shows ArticleCommentFragment for the article passed under KEY_ARTICLE_ID. The bar at
 * the bottom posts a comment, a comment replied to in the list opens the reply dialog, and a
 * comment passed under KEY_ARTICLE_COMMENT is replied to as the screen opens. Each posted comment
 * goes to the top of the list, and the screen answers result 10 with the new count under
 * "new_comment_num".
 */
public class ArticleCommentActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_ARTICLE_ID = "key_article_id";
    public static final String KEY_ARTICLE_TITLE = "key_article_title";
    public static final String KEY_ARTICLE_COMMENT = "key_article_comment";
    private static final String TAG_COMMENT_LIST = "ArticleCommentFragment";

    private String articleId;
    /** Comments posted here; the article screen gets the new count back (result 10). */
    private int postedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment);
        articleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
        String title = getIntent().getStringExtra(KEY_ARTICLE_TITLE);
        if (title != null) {
            ((TitleBarView) findViewById(R.id.title_bar_view)).setTitle(title);
        }
        findViewById(R.id.say_sth_tv).setOnClickListener(this);

        ArticleCommentFragment fragment = (ArticleCommentFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_COMMENT_LIST);
        if (fragment == null) {
            fragment = ArticleCommentFragment.newInstance(articleId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, TAG_COMMENT_LIST).commit();
        }
        fragment.setListener(new ArticleCommentFragment.OnCommentSelectedListener() {
            @Override
            public void onCommentSelected(Comment comment) {
                if (comment != null) {
                    reply(comment.getCommentId(), comment.getAuthor().getUserName());
                }
            }
        });

        Moment2 comment = (Moment2) getIntent().getSerializableExtra(KEY_ARTICLE_COMMENT);
        if (savedInstanceState == null && comment != null && SessionState.getInstance().isLoggedIn()) {
            reply(comment.getId(), comment.getTalker().getUserName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文章评论页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章评论页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        showCommentDialog(CommentDialogFragment.newInstance(articleId));
    }

    /**
     * The reply dialog starts with "@name：", as the article screen's does.
     */
    private void reply(String commentId, String userName) {
        showCommentDialog(CommentDialogFragment.newInstance(articleId, commentId, "@" + userName + "："));
    }

    private void showCommentDialog(CommentDialogFragment dialog) {
        // Without login, the login screen opens instead of the dialog.
        if (!SessionState.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity2.class));
            return;
        }
        dialog.setListener(new CommentDialogFragment.OnCommentPostedListener() {
            @Override
            public void onCommentPosted(Comment comment) {
                ArticleCommentFragment fragment = (ArticleCommentFragment) getSupportFragmentManager()
                        .findFragmentByTag(TAG_COMMENT_LIST);
                if (fragment != null) {
                    fragment.addComment(comment);
                    postedCount++;
                    setResult(10, new Intent().putExtra("new_comment_num", fragment.getTotalCount() + postedCount));
                }
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "CommentArticleDialogFragment");
    }
}
