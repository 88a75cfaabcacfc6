/*
 * Holds only the group list found under "index_groups", the same key HomeIndex uses for its
 * groups, so either class can read that array.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class IndexGroups extends BaseVo {
    private List<GroupInfo> list;

    @JsonProperty("index_groups")
    public List<GroupInfo> getList() {
        return list;
    }

    @JsonSetter("index_groups")
    public void setList(List<GroupInfo> list) {
        this.list = list;
    }
}
