/*
 * Handles ACTION_VIEW deep links with the readerurl scheme and the activity.reader.example host. A
 * /read/type/id/mark path opens ContentInfoActivity with the id, then finishes. onCreate and
 * onNewIntent both route the incoming intent through handleIntent.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.base.android.common.util.Logger;

/**
 * 截取URL中的参数进行跳转。
 */
public class UrlHandlerIntentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null && "readerurl".equals(uri.getScheme())
                    && "activity.reader.example".equals(uri.getHost())) {
                Logger.debug(uri.toString());
                String path = uri.getPath().toString();
                // Because the path starts with a slash, splitting "/read/t/42/m" gives five parts,
                // the first empty. So the flag is at index 1 and a full read link needs more than
                // four parts.
                String[] pathSections = path.split("/");
                String flag = pathSections.length > 1 ? pathSections[1] : null;
                if ("read".equals(flag) && pathSections.length > 4) {
                    // 处理文章跳转
                    String type = pathSections[2];
                    String articleId = pathSections[3];
                    String fileMark = pathSections[4];
                    // 下面只处理了 article id
                    Intent articleIntent = new Intent(this, ContentInfoActivity.class);
                    articleIntent.putExtra("key_content_id", articleId);
                    articleIntent.putExtra("key_content_type", ContentInfoActivity.TYPE_SINGLE);
                    startActivity(articleIntent);
                    finish();
                }
            }
        }
    }
}
