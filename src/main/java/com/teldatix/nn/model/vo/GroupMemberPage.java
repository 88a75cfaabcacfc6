/*
 * Holds one page of a group's members: the GroupInfo, the UserInfo entries under "users", the page
 * number and the total, extending BaseVo. Each pair maps one JSON key both ways.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class GroupMemberPage extends BaseVo {

    private GroupInfo group;
    /**
     * Null when the response lacks "users", because the field has no initial list.
     */
    private List<UserInfo> list;
    private int page;
    /**
     * Page and total are ints, so absent keys read as 0.
     */
    private int total;

    @JsonProperty("group")
    public GroupInfo getGroup() {
        return group;
    }

    @JsonSetter("group")
    public void setGroup(GroupInfo group) {
        this.group = group;
    }

    @JsonProperty("users")
    public List<UserInfo> getList() {
        return list;
    }

    @JsonSetter("users")
    public void setList(List<UserInfo> list) {
        this.list = list;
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
}
