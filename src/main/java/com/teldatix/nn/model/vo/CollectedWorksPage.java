package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 文集和它的文章分页
 */
public class CollectedWorksPage extends ApiResponse {
    private Album2 collectedWorks;
    private int page;
    private int total;
    private List<Content> list;

    @JsonProperty("corpus")
    public Album2 getCollectedWorks() {
        return collectedWorks;
    }

    @JsonSetter("corpus")
    public void setCollectedWorks(Album2 collectedWorks) {
        this.collectedWorks = collectedWorks;
    }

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

    @JsonProperty("contents")
    public List<Content> getList() {
        return list;
    }

    @JsonSetter("contents")
    public void setList(List<Content> list) {
        this.list = list;
    }
}
