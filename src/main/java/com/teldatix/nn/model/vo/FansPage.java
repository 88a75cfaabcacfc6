/*
 * A PageData page of users; Jackson maps the UserInfo list to and from the JSON key "users"
 * through getList and setList.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 用户分页
 */
public class FansPage extends PageData {
    private List<UserInfo> list;

    @JsonProperty("users")
    public List<UserInfo> getList() {
        return list;
    }

    @JsonSetter("users")
    public void setList(List<UserInfo> list) {
        this.list = list;
    }
}
