/*
 * Carries one album record parsed from JSON, with Jackson annotations binding each property to a
 * server key such as r_id, r_title or r_jpg. It implements Serializable, which lets Content and
 * RecommendItem put it into an Android Parcel through writeSerializable. Equality and hash code
 * use only id, so a partly filled Album equals a full one with the same id.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class Album implements Serializable {

    /**
     * r_id
     * r_title
     * r_size
     * r_desc
     * r_jpg
     * r_iscollect
     */
    private String title;
    private String updateTime;
    private String desc;
    private int size;

    private String id;
    private String url;
    /**
     * The play count is kept as text, bound to the key paly.
     */
    private String playNum;
    /**
     * Received as an int under r_iscollect; no other field or method here reads it.
     */
    private int isCollect;
    private int type;
    private String createTime;
    private String word;

    private int collectSize;
    /**
     * The read count is text under the key cilck, unlike size and collectSize, which are ints.
     */
    private String readNum;
    /**
     * A second image address under r_image, separate from url, which binds to r_jpg.
     */
    private String descUrl;

    @JsonProperty("paly")
    public String getPlayNum() {
        return playNum;
    }

    @JsonSetter("paly")
    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    @JsonProperty("r_title")
    public String getTitle() {
        return title;
    }

    @JsonSetter("r_title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("r_jpg")
    public String getUrl() {
        return url;
    }

    @JsonSetter("r_jpg")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("r_id")
    public String getId() {
        return id;
    }

    @JsonSetter("r_id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("r_iscollect")
    public int getIsCollect() {
        return isCollect;
    }

    @JsonSetter("r_iscollect")
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    @JsonProperty("r_desc")
    public String getDesc() {
        return desc;
    }

    @JsonSetter("r_desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("r_size")
    public int getSize() {
        return size;
    }

    @JsonSetter("r_size")
    public void setSize(int size) {
        this.size = size;
    }

    @JsonProperty("r_word")
    public String getWord() {
        return word;
    }

    @JsonSetter("r_word")
    public void setWord(String word) {
        this.word = word;
    }

    @JsonProperty("r_type")
    public int getType() {
        return type;
    }

    @JsonSetter("r_type")
    public void setType(int type) {
        this.type = type;
    }

    @JsonProperty("createtime")
    public String getCreateTime() {
        return createTime;
    }

    @JsonSetter("createtime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("r_collectsize")
    public int getCollectSize() {
        return collectSize;
    }

    @JsonProperty("r_collectsize")
    public void setCollectSize(int collectSize) {
        this.collectSize = collectSize;
    }

    /**
     * Update time is a String under updatetime; nothing here parses it as a date.
     */
    @JsonSetter("updatetime")
    public String getUpdateTime() {
        return updateTime;
    }

    @JsonProperty("updatetime")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("cilck")
    public String getReadNum() {
        return readNum;
    }

    @JsonSetter("cilck")
    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    @JsonProperty("r_image")
    public String getDescUrl() {
        return descUrl;
    }

    @JsonSetter("r_image")
    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Album album = (Album) o;

        // Ids are compared in a way that handles null: albums with ids "12" and "12" are equal
        // even if titles differ, two null ids are equal, and a null id never equals a set one.
        return !(id != null ? !id.equals(album.id) : album.id != null);

    }

    @Override
    public int hashCode() {
        // Matches equals: a null id gives 0, otherwise the String hash of id.
        return id != null ? id.hashCode() : 0;
    }


}
