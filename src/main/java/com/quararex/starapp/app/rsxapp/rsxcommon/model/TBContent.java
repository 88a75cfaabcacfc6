/*
 * Maps one locally stored content item to the ORMLite table "content". Each field annotated with
 * @DatabaseField becomes a column named after the field. The public string constants repeat some
 * of those names so queries can reuse them. The isLocal flag is the one unannotated field, so it
 * stays in memory and in Java serialization but is never written to the table.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "content")
public class TBContent implements Serializable {
    /**
     * Fixed so that objects serialized by one build can still be read by another compatible build;
     * changing it makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5433906560574078428L;

    /**
     * Each constant equals the name of a field below, because ORMLite names columns after fields
     * by default; renaming such a field renames its column, and a query using the old constant
     * would then name a column that no longer exists.
     */
    public static final String ID = "id";
    public static final String C_ID = "c_id";
    public static final String C_STATE = "c_state";
    public static final String C_TYPE = "c_type";
    public static final String ISLOVED = "isLoved";
    public static final String ISUPLOADED = "isUploaded";
    public static final String SAVETIME = "saveTime";
    public static final String USERID = "userId";

    @DatabaseField(generatedId = true)
    private int id = -1;// 本地数据id
    @DatabaseField
    private int r_id;
    @DatabaseField
    private String authorName;
    @DatabaseField
    private String bookName;
    @DatabaseField
    private String bookContent;
    @DatabaseField
    private String bookDesc;// 作品描述
    private boolean isLocal = false;
    @DatabaseField
    private String textNum;
    @DatabaseField
    private String r_name;
    @DatabaseField
    private String saveTime;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String c_id;
    /**
     * Stored as text, so comparisons must use the strings "0" and "1", not ints.
     */
    @DatabaseField
    private String c_type;// 漫画 0 小说 1
    @DatabaseField
    private String c_image;
    @DatabaseField
    private String c_collot;
    /**
     * isUploaded and isLoved are ints that read 0 until set, and queries can reach them through
     * ISUPLOADED and ISLOVED.
     */
    @DatabaseField
    private int isUploaded;
    @DatabaseField
    private int isLoved;
    @DatabaseField
    private String c_jpg;
    /*
     * 投稿状态 state=0 未投稿 state=1 审核中 state=2 审核通过 state=3 正在续写中 state=4 审核未通过
     */
    @DatabaseField
    private String c_state;

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public String getC_type() {
        return c_type;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getC_image() {
        return c_image;
    }

    public void setC_image(String c_image) {
        this.c_image = c_image;
    }

    public String getC_collot() {
        return c_collot;
    }

    public void setC_collot(String c_collot) {
        this.c_collot = c_collot;

    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookContent() {
        return bookContent;
    }

    public void setBookContent(String bookContent) {
        this.bookContent = bookContent;
    }

    public String getTextNum() {
        return textNum;
    }

    public void setTextNum(String textNum) {
        this.textNum = textNum;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public int getR_id() {
        return r_id;
    }

    public void setR_id(int r_id) {
        this.r_id = r_id;
    }

    public String getR_name() {
        return r_name;
    }

    public void setR_name(String r_name) {
        this.r_name = r_name;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;

    }

    public int getIsUploaded() {
        return this.isUploaded;
    }

    public int getIsLoved() {
        return isLoved;
    }

    public void setIsLoved(int isLoved) {
        this.isLoved = isLoved;
    }

    public String getC_state() {
        return c_state;
    }

    public void setC_state(String c_state) {
        this.c_state = c_state;
    }

    public String getC_jpg() {
        return c_jpg;
    }

    public void setC_jpg(String c_jpg) {
        this.c_jpg = c_jpg;
    }


}
