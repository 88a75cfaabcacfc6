/*
 * Configures MyPicPage for published photos: page type 2, publish mode on, and its own empty hint.
 */
package com.quararex.starapp.app.rsxapp.usersys.widget;

/**
 * 已发布照片
 *
 */

public class MyPicPublishPage extends MyPicPage {

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public boolean isPublishMode() {
        return true;
    }

    @Override
    public String getEmptyHint() {
        return "你还没有成功发布过照片";
    }

}
