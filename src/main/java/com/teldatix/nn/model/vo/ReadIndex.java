/*
 * Paged reading listing with the same shape as FmIndex but keyed "read_hots" and "read_others":
 * one hot AlbumList object, an array of further albums, and page and total.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class ReadIndex extends BaseVo {
    private AlbumList hotAlbums;
    private List<Album> otherList;
    private int total;
    private int page;

    @JsonProperty("total")
    public int getTotal() {
        return total;
    }

    @JsonSetter("total")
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

    /**
     * The hot entry must be a JSON object, since it binds to one AlbumList.
     */
    @JsonProperty("read_hots")
    public AlbumList getHotAlbums() {
        return hotAlbums;
    }

    @JsonSetter("read_hots")
    public void setHotAlbums(AlbumList hotAlbums) {
        this.hotAlbums = hotAlbums;
    }

    /**
     * The remaining albums come as a plain array of Album items.
     */
    @JsonProperty("read_others")
    public List<Album> getOtherList() {
        return otherList;
    }

    @JsonSetter("read_others")
    public void setOtherList(List<Album> otherList) {
        this.otherList = otherList;
    }
}
