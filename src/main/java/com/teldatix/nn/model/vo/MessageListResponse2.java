package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 私信会话分页
 */
public class MessageListResponse2 extends ApiResponse {
    private int page;
    private int total;
    private List<MessageTalk> list;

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

    @JsonProperty("talkers")
    public List<MessageTalk> getList() {
        return list;
    }

    @JsonSetter("talkers")
    public void setList(List<MessageTalk> list) {
        this.list = list;
    }
}
