/*
 * Holds a login reply: a numeric state, a message, a token under md5_token, the UserInfo under
 * user, a raw json string, and datastate from BaseVo.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class LoginResponse extends BaseVo implements Serializable {
    /**
     * State values 1 and 0, named for success and failure; an absent state key leaves state at 0,
     * which equals STATE_FAILED.
     */
    public static long STATE_SUCCESS = 1;
    public static long STATE_FAILED = 0;
    private long state;
    private String msg;
    private String md5Token;
    private UserInfo user;
    private String json;

    @JsonProperty("state")
    public long getState() {
        return state;
    }

    @JsonSetter("state")
    public void setState(long state) {
        this.state = state;
    }

    @JsonProperty("msg")
    public String getMsg() {
        return msg;
    }

    @JsonSetter("msg")
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @JsonProperty("md5_token")
    public String getMd5Token() {
        return md5Token;
    }

    @JsonSetter("md5_token")
    public void setMd5Token(String md5Token) {
        this.md5Token = md5Token;
    }

    @JsonProperty("user")
    public UserInfo getUser() {
        return user;
    }

    @JsonSetter("user")
    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * Lists state, md5Token and user under the label UserLoginVo; msg and json are left out.
     */
    @Override
    public String toString() {
        return "UserLoginVo{" +
                "state=" + state +
                ", md5Token='" + md5Token + '\'' +
                ", user=" + user +
                '}';
    }

    /**
     * json has no annotation, so Jackson uses the bean name json as its key.
     */
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
