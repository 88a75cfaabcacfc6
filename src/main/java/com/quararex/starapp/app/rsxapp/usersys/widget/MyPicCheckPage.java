/*
 * Configures MyPicPage for photos under review: page type 1, publish mode off, and its own empty
 * hint.
 */
package com.quararex.starapp.app.rsxapp.usersys.widget;

/**
 * 审核中照片
 */
public class MyPicCheckPage extends MyPicPage {

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public boolean isPublishMode() {
        return false;
    }

    @Override
    public String getEmptyHint() {
        return "你没有正在审核的照片";
    }
}
