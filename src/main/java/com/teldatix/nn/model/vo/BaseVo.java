/*
 * Serves as the base for the page and list responses here, carrying one int read from and written
 * to the JSON key datastate; it stays 0 when that key is absent.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class BaseVo implements Serializable {
    private int dataState;

    @JsonProperty("datastate")
    public int getDataState() {
        return dataState;
    }

    @JsonSetter("datastate")
    public void setDataState(int dataState) {
        this.dataState = dataState;
    }
}
