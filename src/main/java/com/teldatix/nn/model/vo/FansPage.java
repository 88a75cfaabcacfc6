package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 用户分页
 */
public class FansPage extends ApiResponse {
    private int page;
    private int total;
    private List<UserInfo> list;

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

    @JsonProperty("users")
    public List<UserInfo> getList() {
        return list;
    }

    @JsonSetter("users")
    public void setList(List<UserInfo> list) {
        this.list = list;
    }
}
