/*
 * Paged FM listing: a hot-album group under "fm_hots" and further albums under "fm_others", plus
 * page and total counters, all bound under keys of the same name.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class FmIndex extends BaseVo {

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
     * The hot entry binds to a single AlbumList, not an array, so the payload must give a JSON
     * object at "fm_hots".
     */
    @JsonProperty("fm_hots")
    public AlbumList getHotAlbums() {
        return hotAlbums;
    }

    @JsonSetter("fm_hots")
    public void setHotAlbums(AlbumList hotAlbums) {
        this.hotAlbums = hotAlbums;
    }

    /**
     * The remaining albums arrive as a plain array of Album items.
     */
    @JsonProperty("fm_others")
    public List<Album> getOtherList() {
        return otherList;
    }

    @JsonSetter("fm_others")
    public void setOtherList(List<Album> otherList) {
        this.otherList = otherList;
    }
}
