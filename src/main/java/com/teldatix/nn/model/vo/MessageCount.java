package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * Holds four per-kind counters plus a separate number field, and sums the four into a total. The
 * counters bind by bean naming except msgnumber, which also has an annotated pair.
 */
public class MessageCount extends BaseVo {

    private int msgnumber;
    private int lovenumber;
    private int attentionnumber;
    private int sysnumber;
    /**
     * Not part of getTotalMessageNum.
     */
    private int number;

    public int getMsgnumber() {
        return msgnumber;
    }

    public void setMsgnumber(int msgnumber) {
        this.msgnumber = msgnumber;
    }

    public int getLovenumber() {
        return lovenumber;
    }

    public void setLovenumber(int lovenumber) {
        this.lovenumber = lovenumber;
    }

    public int getAttentionnumber() {
        return attentionnumber;
    }

    public void setAttentionnumber(int attentionnumber) {
        this.attentionnumber = attentionnumber;
    }

    public int getSysnumber() {
        return sysnumber;
    }

    public void setSysnumber(int sysnumber) {
        this.sysnumber = sysnumber;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @JsonProperty("msgnumber")
    public int getMsgNumber() {
        return msgnumber;
    }

    @JsonSetter("msgnumber")
    public void setMsgNumber(int msgNumber) {
        this.msgnumber = msgNumber;
    }

    public int getTotalMessageNum() {
        // Sums the msg, love, attention and sys counts and leaves number out; for example 1+2+0+3
        // gives 6 even when number is 9.
        return msgnumber + lovenumber + attentionnumber + sysnumber;
    }
}
