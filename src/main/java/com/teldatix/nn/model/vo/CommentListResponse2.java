/*
 * A PageData page of one topic and its posts: the Topic comes from the JSON key "group" and the
 * Note list from "notes", so the Java names differ from the JSON keys.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 话题和它的帖子分页
 */
public class CommentListResponse2 extends PageData {
    private Topic topic;
    private List<Note> list;

    @JsonProperty("group")
    public Topic getTopic() {
        return topic;
    }

    @JsonSetter("group")
    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    @JsonProperty("notes")
    public List<Note> getList() {
        return list;
    }

    @JsonSetter("notes")
    public void setList(List<Note> list) {
        this.list = list;
    }
}
