/*
 * A PageData page of topics the user created, with the Topic list under the JSON key "groups", the
 * same shape as TopicPage.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 创建的话题分页
 */
public class TopicPageResponse extends PageData {
    private List<Topic> list;

    @JsonProperty("groups")
    public List<Topic> getList() {
        return list;
    }

    @JsonSetter("groups")
    public void setList(List<Topic> list) {
        this.list = list;
    }
}
