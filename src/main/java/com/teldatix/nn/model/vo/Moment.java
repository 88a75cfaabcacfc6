package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * Models one entry as bound from JSON: creator, title, state, image, like and talk counts, a like
 * flag, and separate day and time strings for creation and update. Each field maps to an explicit
 * lower-case key, and the creator arrives under "creater". Equality and hashing use only id, so
 * collections of Moment drop duplicates by id whatever their counts or like state.
 */
public class Moment implements Serializable {

    /**
     * Day and time of creation and update are kept as four separate strings, with no parsing in
     * this class.
     */
    private String updateDay;
    private String createTime;
    private String createDay;
    private String updateTime;
    private String id;
    private String state;
    private String title;
    private UserInfo creator;
    /**
     * goodsize and talksize are ints, so absent keys read as 0.
     */
    private int goodSize;
    private int talkSize;
    private String imgUrl;
    /**
     * Kept as an int read from isgood; this class gives no meaning to its values.
     */
    private int isGood;

    @JsonProperty("createday")
    public String getCreateDay() {
        return createDay;
    }

    @JsonSetter("createday")
    public void setCreateDay(String createDay) {
        this.createDay = createDay;
    }

    @JsonProperty("updateday")
    public String getUpdateDay() {
        return updateDay;
    }

    @JsonSetter("updateday")
    public void setUpdateDay(String updateDay) {
        this.updateDay = updateDay;
    }

    @JsonProperty("createtime")
    public String getCreateTime() {
        return createTime;
    }

    @JsonSetter("createtime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("state")
    public String getState() {
        return state;
    }

    @JsonSetter("state")
    public void setState(String state) {
        this.state = state;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonSetter("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonSetter("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("updatetime")
    public String getUpdateTime() {
        return updateTime;
    }

    @JsonSetter("updatetime")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("creater")
    public UserInfo getCreator() {
        return creator;
    }

    @JsonSetter("creater")
    public void setCreator(UserInfo creator) {
        this.creator = creator;
    }

    @JsonProperty("goodsize")
    public int getGoodSize() {
        return goodSize;
    }

    @JsonSetter("goodsize")
    public void setGoodSize(int goodSize) {
        this.goodSize = goodSize;
    }

    @JsonProperty("talksize")
    public int getTalkSize() {
        return talkSize;
    }

    @JsonSetter("talksize")
    public void setTalkSize(int talkSize) {
        this.talkSize = talkSize;
    }

    @JsonProperty("notejpg")
    public String getImgUrl() {
        return imgUrl;
    }

    @JsonProperty("notejpg")
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @JsonProperty("isgood")
    public int getIsGood() {
        return isGood;
    }

    @JsonSetter("isgood")
    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Moment moment = (Moment) obj;
        // Equal when both ids are null or both are equal by String.equals; counts, title and
        // creator play no part.
        return !(id != null ? !id.equals(moment.id) : moment.id != null);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0, otherwise to the String hash of the id.
        return id != null ? id.hashCode() : 0;
    }
}
