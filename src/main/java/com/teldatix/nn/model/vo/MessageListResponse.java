package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 推送消息分页
 */
public class MessageListResponse extends ApiResponse {
    private int page;
    private int total;
    private List<ActivityEvent> list;

    @JsonProperty("page")
    public int getPage() {
        return page;
    }

    @JsonSetter("page")
    public void setPage(int page) {
        this.page = page;
    }

    @JsonProperty("total")
    public int getTotal() {
        return total;
    }

    @JsonSetter("total")
    public void setTotal(int total) {
        this.total = total;
    }

    @JsonProperty("msgs")
    public List<ActivityEvent> getList() {
        return list;
    }

    @JsonSetter("msgs")
    public void setList(List<ActivityEvent> list) {
        this.list = list;
    }
}
