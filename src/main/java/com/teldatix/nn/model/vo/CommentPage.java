/*
 * Holds one page of Comment entries under the key msgs, together with the page number and the
 * total under the keys page and total, plus datastate from BaseVo.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class CommentPage extends BaseVo {
    private List<Comment> list;
    /**
     * total and page are primitive ints, so both read as 0 when the input omits them.
     */
    private int total;
    private int page;

    @JsonProperty("page")
    public int getPage() {
        return page;
    }

    @JsonSetter("page")
    public void setPage(int page) {
        this.page = page;
    }

    @JsonProperty("msgs")
    public List<Comment> getList() {
        return list;
    }

    @JsonSetter("msgs")
    public void setList(List<Comment> list) {
        this.list = list;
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
