package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 私信对话分页
 */
public class ChatListResponse extends ApiResponse {
    private int page;
    private int total;
    private List<TalkMessage> msgs;
    private TalkMessage sendmsg;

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
