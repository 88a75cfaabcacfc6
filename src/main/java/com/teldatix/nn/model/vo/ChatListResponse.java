/*
 * A PageData page of one private-message conversation: "msgs" holds the page of TalkMessage
 * entries and "sendmsg" holds a single TalkMessage. Jackson maps both through the annotated
 * accessors.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 私信对话分页
 */
public class ChatListResponse extends PageData {
    private List<TalkMessage> msgs;
    private TalkMessage sendmsg;

    @JsonProperty("msgs")
    public List<TalkMessage> getMsgs() {
        return msgs;
    }

    @JsonSetter("msgs")
    public void setMsgs(List<TalkMessage> msgs) {
        this.msgs = msgs;
    }

    @JsonProperty("sendmsg")
    public TalkMessage getSendmsg() {
        return sendmsg;
    }

    @JsonSetter("sendmsg")
    public void setSendmsg(TalkMessage sendmsg) {
        this.sendmsg = sendmsg;
    }
}
