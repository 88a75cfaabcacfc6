/*
 * Screen for writing a post in a group. The group name from the launching intent becomes the title
 * bar's left title. The entered title and content are sent through an AddPostTask run on the
 * background executor. The title bar action and the confirm dialog shown on back both reach the
 * same submit method. Page start and end are reported to analytics on resume and pause.
 */
package com.quararex.starapp.app.rsxapp.societysys.activity;

import android.app.AlertDialog;
import android.common.framework.util.StringUtils;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.TitleBar;

/**
 * 发表帖子的activity
 */
public class AddPostActivity extends BaseActivity {

    /**
     * Intent extra keys the launching screen must use; the group name under g_name is shown on the
     * title bar.
     */
    public final static String EXTRA_GROUP_NAME = "g_name";
    public final static String EXTRA_GROUP_ID = "g_id";

    private TitleBar titleBar;
    EditText titleEdit;
    EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.societysys_addpost);
        initData();
        initListeners();
    }


    @Override
    protected void initData() {
        // Views are looked up here, before initListeners runs, because the listeners and
        // onBackPressed read these fields.
        titleBar = (TitleBar) findViewById(R.id.societysys_addpost_tb);
        titleEdit = (EditText) findViewById(R.id.societysys_addpost_et_title);
        contentEdit = (EditText) findViewById(R.id.societysys_addpost_et_content);
    }

    @Override
    protected void initListeners() {
        titleBar.setLeftTitle(getIntent().getStringExtra(EXTRA_GROUP_NAME));
        titleBar.setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    final void submit() {
        // Each call queues a new AddPostTask that holds this activity; the task runs off the UI
        // thread.
        BackgroundExecutor.execute(new AddPostTask(this));
    }

    @Override
    public void onBackPressed() {
        // Back leaves at once when either field is empty; only when both title and content hold
        // text does it ask whether to publish.
        if (StringUtils.isEmpty(titleEdit.getEditableText().toString()) || StringUtils.isEmpty(contentEdit.getEditableText().toString())){
            super.onBackPressed();
        }else {
            // The dialog can't be dismissed without a choice: OK submits and keeps the screen
            // open, while Cancel finishes the activity and drops the text.
            new AlertDialog.Builder(this)
                    .setMessage("是否发布")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("发表帖子");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("发表帖子");
    }
}
