/*
 * The paging part shared by the page classes here: Jackson maps "page" and "total" onto two ints,
 * and each subclass adds its own list under its own key. Both ints stay 0 when the JSON leaves
 * them out.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 一页：页码和总数
 */
public class PageData extends ApiResponse {
    private int page;
    private int total;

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
}
