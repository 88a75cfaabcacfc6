package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * Holds six counters bound from the keys talknumber, number, msgnumber, sysnumber, lovenumber and
 * attentionnumber, and sums five of them into a total. Each getter and setter pair names the same
 * key, so reading and writing agree.
 */
public class MessageUpdate extends BaseVo {

    private int talkNum;
    /**
     * Bound from the key number, not from a key named after the field.
     */
    private int dynamicNum;
    private int msgNum;
    private int sysNum;
    private int loveNum;
    private int attentionNum;

    @JsonProperty("talknumber")
    public int getTalkNum() {
        return talkNum;
    }

    @JsonSetter("talknumber")
    public void setTalkNum(int talkNum) {
        this.talkNum = talkNum;
    }

    @JsonProperty("number")
    public int getDynamicNum() {
        return dynamicNum;
    }

    @JsonSetter("number")
    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    @JsonProperty("msgnumber")
    public int getMsgNum() {
        return msgNum;
    }

    @JsonSetter("msgnumber")
    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    @JsonProperty("sysnumber")
    public int getSysNum() {
        return sysNum;
    }

    @JsonSetter("sysnumber")
    public void setSysNum(int sysNum) {
        this.sysNum = sysNum;
    }

    @JsonProperty("lovenumber")
    public int getLoveNum() {
        return loveNum;
    }

    @JsonSetter("lovenumber")
    public void setLoveNum(int loveNum) {
        this.loveNum = loveNum;
    }

    @JsonProperty("attentionnumber")
    public int getAttentionNum() {
        return attentionNum;
    }

    @JsonSetter("attentionnumber")
    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getTotalMessageNum() {
        // Adds the msg, love, attention, sys and talk counts but leaves out dynamicNum; for
        // example 1+0+2+0+4 gives 7 whatever number holds. Unlike MessageCount, the talk count is
        // included.
        return msgNum + loveNum + attentionNum + sysNum + talkNum;
    }

    @Override
    public String toString() {
        return "MessageUpdateVo{" +
                "dynamicNum=" + dynamicNum +
                ", msgNum=" + msgNum +
                ", sysNum=" + sysNum +
                ", loveNum=" + loveNum +
                ", attentionNum=" + attentionNum +
                '}';
    }
}
