package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * Carries one page of comments: the Moment under "note", the MomentComment entries under "msgs",
 * the page number and the total, extending ApiResponse.
 */
public class MomentCommentPage extends ApiResponse {

    private Moment moment;

    /**
     * Null when the response lacks "msgs", because the field has no initial list.
     */
    private List<MomentComment> list;

    private int page;

    private int total;

    @JsonProperty("total")
    public int getTotal() {
        return total;
    }

    @JsonProperty("total")
    public void setTotal(int total) {
        this.total = total;
    }

    @JsonProperty("page")
    public int getPage() {
        return page;
    }

    @JsonSetter("page")
    public void setPage(int page) {
        this.page = page;
    }

    @JsonProperty("msgs")
    public List<MomentComment> getList() {
        return list;
    }

    @JsonSetter("msgs")
    public void setList(List<MomentComment> list) {
        this.list = list;
    }

    @JsonProperty("note")
    public Moment getMoment() {
        return moment;
    }

    @JsonSetter("note")
    public void setMoment(Moment moment) {
        this.moment = moment;
    }
}
