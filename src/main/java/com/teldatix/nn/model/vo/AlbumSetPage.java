/*
 * One page of album sets: the "sets" array becomes the list, alongside the page number and a
 * count.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class AlbumSetPage extends BaseVo {

    private List<AlbumSet> list;
    private int total;
    private int page;

    /**
     * The count travels under the key "totle". Jackson matches keys exactly, so a payload that
     * sends "total" would not fill this field.
     */
    @JsonProperty("totle")
    public int getTotal() {
        return total;
    }

    @JsonSetter("totle")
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

    @JsonProperty("sets")
    public List<AlbumSet> getList() {
        return list;
    }

    @JsonSetter("sets")
    public void setList(List<AlbumSet> list) {
        this.list = list;
    }
}
