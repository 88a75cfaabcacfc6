/*
 * Activity that turns incoming VIEW links into app screens and finishes itself after each one. A
 * fresh launch and a re-delivered intent both go through handleIntent. It accepts only links with
 * the expected custom scheme and host, splits the path on slashes and dispatches on the first
 * segment. That segment picks the gallery web page, the reader, the writing service or the chat
 * image viewer.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.ACBaseApplication;
import android.common.framework.util.StringUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity_;
import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ChatService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service.H5Request;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.WriteService;

import java.net.URLDecoder;

/**
 * Handles incoming view links and opens the matching screen.
 */
public class UrlHandlerIntentActivity extends BaseActivity {

    public static final String INDEX_KEY = "index";

    public static final String DATA_KEY = "DATA";

    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_104 = 104;
    public static final int REQUEST_CODE_105 = 105;
    public static final int REQUEST_CODE_106 = 106;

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

    private void handleIntent(Intent intent)
    {
        String action = intent.getAction();
        try {
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if(uri != null){
                    if("rongshuxiaurl".equals(uri.getScheme())
                            && "activity.reader.example".equals(uri.getHost())){
                        Log.e("ACTION_VIEW", uri.toString());

                        // The path begins with a slash, so the first element is empty and segments
                        // start at index 1; for example /read/12/345/home splits into "", read,
                        // 12, 345, home.
                        String[] resString = uri.getPath().toString().split("/");

                        if("gallery".equals(resString[1])){
                            // Segments 3 and 4 are joined with a ? to form the page address, and
                            // segment 2 is passed on as the r_id string.
                            String urlString = resString[3]+"?"+resString[4];
                            H5Request request = new H5Request.Builder(urlString)
                                    .setTitlebarActionBack(R.drawable.chat_selector_header_back)
                                    .build();
                            Intent openalbum = new Intent(this, OpenAlbumPageActivity.class);
                            openalbum.putExtra("webviewconfig", JSON.toJSONString(request));
                            openalbum.putExtra("r_id", resString[2]);
                            this.startActivity(openalbum);
                        }else if("read".equals(resString[1])){          //read/r_id/cid/from
                            String  cid = resString[3];
                            // from is optional, and rid is added only when segment 2 is non-empty,
                            // in which case it must parse as an int.
                            String from = resString.length > 4 ? resString[4] : null;
                            Bundle bundle = new Bundle();
                            bundle.putString("cid",cid);
                            if (StringUtils.isNotEmpty(from)){
                                bundle.putString("from",from);
                            }
                            if (StringUtils.isNotEmpty(resString[2])){
                                bundle.putInt("rid",Integer.parseInt(resString[2]));
                            }
                            Intent read = new Intent(this, ReadBookAcitvity_.class);
                            read.putExtras(bundle);
                            this.startActivity(read);

                        }else if("write".equals(resString[1])){
                            // Segment 2 must parse as an integer, and segment 3 is URL-decoded
                            // before it reaches the writing service.
                            ACBaseApplication.getServiceManager().getService(WriteService.class).write(this,Integer.valueOf(resString[2]),URLDecoder.decode(resString[3]));
                        }else if("image".equals(resString[1])){      //image/wid/gid
                            String wid = resString[2];
                            String gid = resString[3];
                            // showImage takes gid before wid, the reverse of their order in the
                            // path.
                            ACBaseApplication.getServiceManager().getService(ChatService.class).showImage(this, gid, wid);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // malformed links are ignored
        }

        // Runs whether or not the link matched, including after a missing segment or a bad number
        // has thrown and been swallowed by the catch.
        finish();
    }

}
