/*
 * Collects what a submission upload carries: title, description and type, novel text, Base64 image
 * data and image names for comics, the work and content ids, a version, a picture index, a c_key
 * check value and the md5_token credential. It extends the framework BaseRequest and is also
 * Serializable. The class only stores these values and does not compute c_key or encode c_jpg
 * itself.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

import java.io.Serializable;

/**
 * 投稿内容的请求对象
 */
public class ContentWriteContentRequest extends BaseRequest implements Serializable {

    /**
     * Fixed so serialized instances of this request stay readable across compatible class changes;
     * changing it makes earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = -4539314949167086484L;
    
    /**
     * 版本号
     */
    private int version;
    
    /**
     * MD5验证码
     */
    private String c_key;
    
    /**
     * 图片序号
     */
    private int pic_id;
    
    /**
     * 小说内容
     */
    private String c_info;
    /**
     * 投稿内容标题
     */
    private String c_title;
    /**
     * 投稿内容类型 0 漫画 1 小说
     */
    private String c_type;
    /**
     * 投稿作品ID
     */
    private int r_id;
    /**
     * 投稿内容描述
     */
    private String c_desc;
    /**
     * jpg图片base64(含多张)
     */
    private String c_jpg;
    
    
    /**
     * 内容ID
     */
    private String c_id;
    
    /**
     * 用户凭证
     */
    private String md5_token;
    /**
     * 图片名(含多张)
     */
    private String jpgname;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getC_key() {
        return c_key;
    }

    public void setC_key(String c_key) {
        this.c_key = c_key;
    }

    /**
     * pic_id and version are ints, so they read 0 when never set.
     */
    public int getPic_id() {
        return pic_id;
    }

    public void setPic_id(int pic_id) {
        this.pic_id = pic_id;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getMd5_token() {
        return md5_token;
    }

    public void setMd5_token(String md5_token) {
        this.md5_token = md5_token;
    }

    public String getJpgname() {
        return jpgname;
    }

    public void setJpgname(String jpgname) {
        this.jpgname = jpgname;
    }

    /**
     * c_jpg and jpgname each hold several images in one String; how the images are joined is left
     * to the code that fills them, since nothing here splits or counts them.
     */
    public String getC_jpg() {
        return c_jpg;
    }

    public void setC_jpg(String c_jpg) {
        this.c_jpg = c_jpg;
    }

    /**
     * 投稿内容
     */
    public String getC_info() {
        return c_info;
    }

    public void setC_info(String c_info) {
        this.c_info = c_info;
    }

    public String getC_title() {
        return c_title;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    /**
     * 内容类型 0 漫画 1 小说
     */
    public String getC_type() {
        return c_type;
    }

    /**
     * Takes a String, so the codes are the text values "0" and "1", the same form TBContent uses
     * for its c_type.
     */
    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public int getR_id() {
        return r_id;
    }

    public void setR_id(int r_id) {
        this.r_id = r_id;
    }

    public String getC_desc() {
        return c_desc;
    }

    public void setC_desc(String c_desc) {
        this.c_desc = c_desc;
    }

}
