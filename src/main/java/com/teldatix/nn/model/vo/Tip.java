/*
 * A prompt holding one message, which Jackson reads and writes under the JSON key "msg"; the class
 * is Serializable.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 提示
 */
public class Tip implements Serializable {
    private String msg;

    @JsonProperty("msg")
    public String getMsg() {
        return msg;
    }

    @JsonSetter("msg")
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
