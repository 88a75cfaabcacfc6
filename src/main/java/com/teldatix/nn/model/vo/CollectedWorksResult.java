/*
 * A PageData page of an author's collections, with the Album2 list mapped by Jackson to and from
 * the JSON key "corpuses".
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 作者的文集
 */
public class CollectedWorksResult extends PageData {
    private List<Album2> list;

    @JsonProperty("corpuses")
    public List<Album2> getList() {
        return list;
    }

    @JsonSetter("corpuses")
    public void setList(List<Album2> list) {
        this.list = list;
    }
}
