/*
 * A PageData page of the topics under one topic category: Jackson fills the category from the JSON
 * key "catergory" and the topics from "groups". Each key must match exactly, spelling included, or
 * its field stays null.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 话题分类下的话题分页
 */
public class CategoryTopicPage extends PageData {
    private TopicCategory category;
    private List<Topic> list;

    @JsonProperty("catergory")
    public TopicCategory getCategory() {
        return category;
    }

    @JsonSetter("catergory")
    public void setCategory(TopicCategory category) {
        this.category = category;
    }

    @JsonProperty("groups")
    public List<Topic> getList() {
        return list;
    }

    @JsonSetter("groups")
    public void setList(List<Topic> list) {
        this.list = list;
    }
}
