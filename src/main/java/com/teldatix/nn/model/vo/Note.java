/*
 * Serializable model of a note posted in a group: title, counters, image, flags, timestamps,
 * creator, the group it belongs to and a nested note it answers. Identity rests on id alone, so
 * equals and hashCode treat two instances with the same id as the same note whatever their other
 * fields hold.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class Note implements Serializable{

    private String id;
    private String title;
    private String groupId;
    /**
     * Bound to the key "creater", spelled as in the payload.
     */
    private UserInfo creator;
    private int goodSize;
    private int talkSize;
    private String imgUrl;
    /**
     * isGood and isTop are kept as plain ints; this class does not check their values.
     */
    private int isGood;
    private int isTop;
    private int type;
    private String createTime;
    private String updateTime;
    private String state;
    private Topic topic;
    /**
     * This field has the same type as the enclosing class, so a "to_note" object is decoded
     * recursively into another Note, which can hold its own "to_note".
     */
    private Note topicComment;


    @JsonProperty("group")
    public Topic getTopic() {
        return topic;
    }

    /**
     * The setter uses JsonProperty instead of JsonSetter. Either annotation names the key Jackson
     * reads, so "group" still fills topic.
     */
    @JsonProperty("group")
    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    @JsonProperty("createtime")
    public String getCreateTime() {
        return createTime;
    }

    @JsonSetter("createtime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("updatetime")
    public String getUpdateTime() {
        return updateTime;
    }

    @JsonSetter("updatetime")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonSetter("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("state")
    public String getState() {
        return state;
    }

    @JsonSetter("state")
    public void setState(String state) {
        this.state = state;
    }

    @JsonProperty("creater")
    public UserInfo getCreator() {
        return creator;
    }

    @JsonSetter("creater")
    public void setCreator(UserInfo creator) {
        this.creator = creator;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonSetter("id")
    public void setId(String id) {
        this.id = id;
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

    @JsonSetter("notejpg")
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @JsonProperty("g_id")
    public String getGroupId() {
        return groupId;
    }

    @JsonSetter("g_id")
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @JsonProperty("isgood")
    public int getIsGood() {
        return isGood;
    }

    @JsonSetter("isgood")
    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    /**
     * isTop and type carry no annotation, so Jackson binds them under their bean names "isTop" and
     * "type".
     */
    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @JsonProperty("to_note")
    public Note getTopicComment() {
        return topicComment;
    }
    @JsonSetter("to_note")
    public void setTopicComment(Note topicComment) {
        this.topicComment = topicComment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly rather than pass instanceof, so a subclass instance never
        // equals a Note.
        if (o == null || getClass() != o.getClass()) return false;

        Note note = (Note) o;

        // Two notes are equal when both ids are null or both are equal strings. For example, "7"
        // and "7" match even if the titles differ, while null and "7" do not.
        return !(id != null ? !id.equals(note.id) : note.id != null);

    }

    @Override
    public int hashCode() {
        // Mirrors equals: a null id hashes to 0, otherwise the String hash is used, so equal notes
        // always share a hash.
        return id != null ? id.hashCode() : 0;
    }
}
