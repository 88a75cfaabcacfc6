/*
 * Serializable model of a group: title, description, counters, creator, creation time, image,
 * state, category and image list. Some keys are annotated, such as "g_id" and "notesize", while
 * title, info, creater and key bind by bean name. Identity rests on topicId alone, so equals and
 * hashCode ignore every other field.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class Topic implements Serializable {

    private String title;
    private String info;
    private int noteSize;
    private int topNoteSize;
    /**
     * Spelled creater here and left unannotated, so the JSON key is "creater", the same key Note
     * uses for its creator.
     */
    private UserInfo creater;
    private String createTime;
    private int participationNum;
    private int key;
    private int userSize;
    private String imageUrl;
    /**
     * A long read from "g_id". When the key is absent it stays 0, and all such topics then compare
     * equal.
     */
    private long topicId;
    /**
     * Read from "g_state" as an int, while Note keeps its own state as a String under "state".
     */
    private int state;
    /**
     * Bound to "groupCatergory", spelled as in the payload; because matching is exact, the
     * spelling must stay.
     */
    private TopicCategory topicCategory;
    private List<TopicImage> images;

    public UserInfo getCreater() {
        return creater;
    }

    public void setCreater(UserInfo creater) {
        this.creater = creater;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @JsonProperty("notesize")
    public int getNoteSize() {
        return noteSize;
    }

    @JsonSetter("notesize")
    public void setNoteSize(int noteSize) {
        this.noteSize = noteSize;
    }

    @JsonProperty("topnotesize")
    public int getTopNoteSize() {
        return topNoteSize;
    }

    @JsonSetter("topnotesize")
    public void setTopNoteSize(int topNoteSize) {
        this.topNoteSize = topNoteSize;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    @JsonProperty("usersize")
    public int getUserSize() {
        return userSize;
    }

    @JsonSetter("usersize")
    public void setUserSize(int userSize) {
        this.userSize = userSize;
    }

    @JsonProperty("imageurl")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonSetter("imageurl")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Note stores its group id as a String under the same "g_id" key, while this class uses a
     * long, so the value here must hold a whole number.
     */
    @JsonProperty("g_id")
    public long getTopicId() {
        return topicId;
    }
    @JsonSetter("g_id")
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    @JsonProperty("g_state")
    public int getState() {
        return state;
    }

    @JsonSetter("g_state")
    public void setState(int state) {
        this.state = state;
    }

    @JsonProperty("groupCatergory")
    public TopicCategory getTopicCategory() {
        return topicCategory;
    }

    @JsonSetter("groupCatergory")
    public void setTopicCategory(TopicCategory topicCategory) {
        this.topicCategory = topicCategory;
    }

    @JsonProperty("groupImages")
    public List<TopicImage> getImages() {
        return images;
    }

    @JsonSetter("groupImages")
    public void setImages(List<TopicImage> images) {
        this.images = images;
    }

    @JsonProperty("p_size")
    public int getParticipationNum() {
        return participationNum;
    }

    @JsonSetter("p_size")
    public void setParticipationNum(int participationNum) {
        this.participationNum = participationNum;
    }

    @JsonProperty("createtime")
    public String getCreateTime() {
        return createTime;
    }

    @JsonSetter("createtime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so a subclass of Topic never equals a Topic.
        if (o == null || getClass() != o.getClass()) return false;

        Topic topic = (Topic) o;

        // A primitive comparison: two topics with topicId 42 are equal even if their titles
        // differ.
        return topicId == topic.topicId;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does. For example, topicId
        // 0x100000005 gives 5 ^ 1 = 4.
        return (int) (topicId ^ (topicId >>> 32));
    }
}
