/*
 * Routes a tapped push notification to the screen it refers to. On each resume,
 * XGPushManager.onActivityStarted supplies the click result. Its custom content is parsed as JSON,
 * and the integer "type" selects one destination: the message list, an H5 comment page, a reader
 * or content screen, or an author page. The destination is opened through a service from the
 * service manager. After routing, or after any failure while parsing, the activity finishes
 * itself, so it acts only as a pass-through.
 */
package com.quararex.starapp.app.rsxapp.activity;

import android.common.framework.ACBaseApplication;
import android.os.Bundle;

import com.quararex.starapp.app.rsxapp.rsxcommon.activity.BaseActivity;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Author;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ContentService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.MessageService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.ReadService;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class XgPushActivity extends BaseActivity
{
  /**
   * Values of the "type" field in the notification's custom content. TYPE_NONE, and any value not
   * listed, matches no branch in onResume, so nothing opens before finish.
   */
  public static final int TYPE_AUTHOR = 10;
  public static final int TYPE_COMMENT_H5 = 5;
  public static final int TYPE_COMMENT_H5_ALT = 6;
  public static final int TYPE_COMMENT_TITLE = 3;
  public static final int TYPE_COMMENT_TITLE_ALT = 4;
  public static final int TYPE_LIKE = 11;
  public static final int TYPE_MESSAGE = 2;
  public static final int TYPE_MESSAGE_ALT = 8;
  public static final int TYPE_NONE = 0;
  public static final int TYPE_PHOTO = 12;
  public static final int TYPE_PUSH_COMMENT = 9;
  public static final int TYPE_SETTING = 1;
  public static final int TYPE_SETTING_ALT = 7;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    XGPushClickedResult localResult = XGPushManager.onActivityStarted(this);
    // A null result, or empty custom content, skips the routing and also the finish() call below.
    if (localResult != null)
    {
      String localContent = localResult.getCustomContent();
      if ((localContent != null) && (localContent.length() != 0))
      {
        try
        {
          JSONObject localJSONObject = new JSONObject(localContent);
          // getInt throws JSONException when "type" is missing or not numeric. That lands in the
          // catch below, and finish() still runs.
          int type = localJSONObject.getInt("type");
          // Types 1, 2, 7, 8 (TYPE_SETTING, TYPE_MESSAGE and their _ALT values) and 12 all
          // open the message list.
          if ((type == TYPE_SETTING) || (type == TYPE_MESSAGE) || (type == TYPE_SETTING_ALT) || (type == TYPE_MESSAGE_ALT))
          {
            ACBaseApplication.getServiceManager().getService(MessageService.class).openMessages(this);
          }
          else if ((type == TYPE_COMMENT_TITLE) || (type == TYPE_COMMENT_TITLE_ALT))
          {
            int contentId = localJSONObject.getInt("c_id");
            // For c_id 42 the request path becomes "comment.html?params=1&c_id=42&title=" followed
            // by a string resource. The H5 branch below instead appends "&s_from=1" and passes
            // true rather than false as the last openH5 argument.
            H5Service.H5Request localH5Request = new H5Service.H5Request.Builder("comment.html?params=1&c_id=" + contentId + "&title=" + getString(2131296256)).build();
            getServiceManager().getService(H5Service.class).openH5(this, localH5Request, H5Service.H5Mode.comment, false);
          }
          else if ((type == TYPE_COMMENT_H5) || (type == TYPE_COMMENT_H5_ALT))
          {
            int contentId = localJSONObject.getInt("c_id");
            H5Service.H5Request localH5Request = new H5Service.H5Request.Builder("comment.html?params=1&c_id=" + contentId + "&s_from=1").build();
            getServiceManager().getService(H5Service.class).openH5(this, localH5Request, H5Service.H5Mode.comment, true);
          }
          else if (type == TYPE_PUSH_COMMENT)
          {
            int contentId = localJSONObject.getInt("c_id");
            // A c_type of 0 opens the item through ReadService, tagged with the Push source. Any
            // other c_type shows it through ContentService. A missing c_type key throws and ends
            // routing.
            if (localJSONObject.getInt("c_type") == 0) {
              ACBaseApplication.getServiceManager().getService(ReadService.class).open(this, String.valueOf(contentId), ReadService.Source.Push.getValue(), null);
            } else {
              ACBaseApplication.getServiceManager().getService(ContentService.class).showContent(this, String.valueOf(contentId), null);
            }
          }
          else if (type == TYPE_AUTHOR)
          {
            Author localAuthor = new Author();
            try
            {
              // If decoding fails, the icon is left unset, but the id and name are still filled in
              // and the author page still opens.
              localAuthor.setU_icon(URLDecoder.decode(localJSONObject.getString("u_icon"), "utf-8"));
            }
            catch (UnsupportedEncodingException localUnsupportedEncodingException) {}
            localAuthor.setU_id(localJSONObject.getString("u_id"));
            localAuthor.setU_name(localJSONObject.getString("u_name"));
            ACBaseApplication.getServiceManager().getService(AccountService.class).openAuthor(this, localAuthor);
          }
          else if (type == TYPE_LIKE)
          {
            int contentId = localJSONObject.getInt("c_id");
            ACBaseApplication.getServiceManager().getService(ContentService.class).showContent(this, String.valueOf(contentId), null);
          }
          else if (type == TYPE_PHOTO)
          {
            ACBaseApplication.getServiceManager().getService(MessageService.class).openMessages(this);
          }
        }
        catch (Exception localException)
        {
          // Any parsing or routing failure is only printed, so the user simply sees this activity
          // close.
          localException.printStackTrace();
        }
        // Reached after both success and failure, so this activity never remains on screen once
        // content was present.
        finish();
      }
    }
  }
}
