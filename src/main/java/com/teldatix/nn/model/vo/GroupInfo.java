/*
 * Models one group as Jackson binds it from JSON, with each getter and setter pair annotated with
 * the same key so that reading and writing use one name. Counts arrive in mixed types: member and
 * note sizes are strings, while top-note and participant sizes are ints. Identity rests on the id
 * alone, so equals and hashCode let a set or map treat two copies of the same group, taken from
 * different responses, as one entry even when their other fields differ.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class GroupInfo implements Serializable {

    private String id;
    private String imageUrl;
    private String title;
    private String info;
    private TopicCategory topicCategory;
    /**
     * Typed String, so it must be parsed before any arithmetic.
     */
    private String memberNum; //成员数
    private String noteNum; //笔记数
    /**
     * Bound from "topnotesize"; as an int it reads 0 when the key is absent.
     */
    private int totalTopSize;

    private int key;
    private UserProfile creator; //创建者
    private int participationNum; //参与人数
    /**
     * Unannotated, so Jackson binds it by the bean name createtime.
     */
    private String createtime;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    @JsonProperty("p_size")
    public int getParticipationNum() {
        return participationNum;
    }

    @JsonSetter("p_size")
    public void setParticipationNum(int participationNum) {
        this.participationNum = participationNum;
    }

    /**
     * Both accessors name the key groupCatergory, so a change to the key must touch both.
     */
    @JsonProperty("groupCatergory")
    public TopicCategory getTopicCategory() {
        return topicCategory;
    }

    @JsonSetter("groupCatergory")
    public void setTopicCategory(TopicCategory topicCategory) {
        this.topicCategory = topicCategory;
    }

    @JsonProperty("g_id")
    public String getId() {
        return id;
    }

    @JsonSetter("g_id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("imageurl")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonSetter("imageurl")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonSetter("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("info")
    public String getInfo() {
        return info;
    }

    @JsonSetter("info")
    public void setInfo(String info) {
        this.info = info;
    }

    @JsonProperty("key")
    public int getKey() {
        return key;
    }

    @JsonSetter("key")
    public void setKey(int key) {
        this.key = key;
    }

    @JsonProperty("creater")
    public UserProfile getCreator() {
        return creator;
    }

    @JsonSetter("creater")
    public void setCreator(UserProfile creator) {
        this.creator = creator;
    }

    @JsonProperty("notesize")
    public String getNoteNum() {
        return noteNum;
    }

    @JsonSetter("notesize")
    public void setNoteNum(String noteNum) {
        this.noteNum = noteNum;
    }

    @JsonProperty("usersize")
    public String getMemberNum() {
        return memberNum;
    }

    @JsonSetter("usersize")
    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    @JsonProperty("topnotesize")
    public int getTotalTopSize() {
        return totalTopSize;
    }

    @JsonSetter("topnotesize")
    public void setTotalTopSize(int totalTopSize) {
        this.totalTopSize = totalTopSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        GroupInfo groupInfo = (GroupInfo) obj;
        // Equal when both ids are null or both are equal by String.equals; for example, g_id "7"
        // on both sides matches whatever the titles or counts.
        return !(id != null ? !id.equals(groupInfo.id) : groupInfo.id != null);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0, otherwise to the String hash of the id.
        return id != null ? id.hashCode() : 0;
    }
}
