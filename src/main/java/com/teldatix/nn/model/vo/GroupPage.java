/*
 * One page of groups: the "groups" array fills the list and "totle" fills the count.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class GroupPage extends BaseVo {
    private int page;
    private int total;
    private List<GroupInfo> list;

    /**
     * No annotation here, so Jackson binds page by its bean name, "page".
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * The count's key is spelled "totle" and matched exactly; a "total" key would not reach this
     * field.
     */
    @JsonProperty("totle")
    public int getTotal() {
        return total;
    }

    @JsonSetter("totle")
    public void setTotal(int total) {
        this.total = total;
    }

    @JsonProperty("groups")
    public List<GroupInfo> getList() {
        return list;
    }

    @JsonSetter("groups")
    public void setList(List<GroupInfo> list) {
        this.list = list;
    }
}
