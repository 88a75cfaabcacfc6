/*
 * Light group entry for search results: creator name, category name, group id, title and
 * description, each bound to a short payload key. Unlike Topic, it does not override equals or
 * hashCode, so two summaries with the same id stay distinct objects in sets and maps.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class TopicSummary {

    private String userName;
    private String topicCategoryName;
    /**
     * A long read from "g_id", the same key and type Topic uses for its id, so a summary's id can
     * be matched against a Topic's topicId.
     */
    private long topicId;
    private String topicTitle;
    private String topicInfo;


    @JsonProperty("u_name")
    public String getUserName() {
        return userName;
    }

    @JsonSetter("u_name")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("gc_name")
    public String getTopicCategoryName() {
        return topicCategoryName;
    }

    @JsonSetter("gc_name")
    public void setTopicCategoryName(String topicCategoryName) {
        this.topicCategoryName = topicCategoryName;
    }

    @JsonProperty("g_id")
    public long getTopicId() {
        return topicId;
    }

    @JsonSetter("g_id")
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    @JsonProperty("title")
    public String getTopicTitle() {
        return topicTitle;
    }

    @JsonSetter("title")
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    @JsonProperty("info")
    public String getTopicInfo() {
        return topicInfo;
    }

    @JsonSetter("info")
    public void setTopicInfo(String topicInfo) {
        this.topicInfo = topicInfo;
    }
}
