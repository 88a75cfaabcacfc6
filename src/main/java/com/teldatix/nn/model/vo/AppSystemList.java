/*
 * Wraps the list of AdAction entries found under the JSON key appsystems, plus the datastate value
 * inherited from BaseVo.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class AppSystemList extends BaseVo {

    private List<AdAction> list;

    @JsonProperty("appsystems")
    public List<AdAction> getList() {
        return list;
    }

    @JsonSetter("appsystems")
    public void setList(List<AdAction> list) {
        this.list = list;
    }
}
