/*
 * A PageData page of private-message conversations, with the MessageTalk list mapped by Jackson to
 * and from the JSON key "talkers" through getList and setList.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 私信会话分页
 */
public class MessageListResponse2 extends PageData {
    private List<MessageTalk> list;

    @JsonProperty("talkers")
    public List<MessageTalk> getList() {
        return list;
    }

    @JsonSetter("talkers")
    public void setList(List<MessageTalk> list) {
        this.list = list;
    }
}
