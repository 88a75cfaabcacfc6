/*
 * A PageData page of activity messages; Jackson maps the ActivityEvent list to the JSON key
 * "msgs", not to the field name.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 动态消息分页
 */
public class CommentListResponse extends PageData {
    private List<ActivityEvent> list;

    @JsonProperty("msgs")
    public List<ActivityEvent> getList() {
        return list;
    }

    @JsonSetter("msgs")
    public void setList(List<ActivityEvent> list) {
        this.list = list;
    }
}
