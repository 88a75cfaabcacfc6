/*
 * Wraps a tip received under the JSON key appsystem, together with a user under the key user, on
 * top of whatever BaseVo holds. Jackson annotations bind both keys to these accessors.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class TipMessage extends BaseVo {

    //appsystem key
    private Tip tip;
    private UserInfo user;

    @JsonProperty("appsystem")
    public Tip getTip() {
        return tip;
    }

    @JsonSetter("appsystem")
    public void setTip(Tip tip) {
        this.tip = tip;
    }

    @JsonProperty("user")
    public UserInfo getUser() {
        return user;
    }

    @JsonSetter("user")
    public void setUser(UserInfo user) {
        this.user = user;
    }
}
