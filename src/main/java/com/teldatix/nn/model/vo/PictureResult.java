/*
 * Wraps one Picture; with no annotations, Jackson binds it under the bean name "picture".
 */
package com.teldatix.nn.model.vo;

public class PictureResult extends BaseVo {
    private Picture picture;

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
