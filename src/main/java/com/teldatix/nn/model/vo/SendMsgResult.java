/*
 * Response carrying the sent TalkMessage, bound by bean name under the key "sendmsg".
 */
package com.teldatix.nn.model.vo;

public class SendMsgResult extends ApiResponse {

    private TalkMessage sendmsg;

    public TalkMessage getSendmsg() {
        return sendmsg;
    }

    public void setSendmsg(TalkMessage sendmsg) {
        this.sendmsg = sendmsg;
    }
}
