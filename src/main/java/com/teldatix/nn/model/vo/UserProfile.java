package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * Holds a user's id, name, signature, sex, birthday and avatar URL. Each is bound to a u_-prefixed
 * JSON key except birthday. It has no equals or hashCode, so two instances compare by reference.
 */
public class UserProfile implements Serializable {

    private String id;
    private String name;
    private String sign;
    /**
     * A String, not an enum, so any value from u_sex is accepted.
     */
    private String sex;
    /**
     * A plain string with no date parsing here; its key has no u_ prefix.
     */
    private String birthday;
    private String avatarUrl;

    @JsonProperty("u_name")
    public String getName() {
        return name;
    }

    @JsonSetter("u_name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("birthday")
    public String getBirthday() {
        return birthday;
    }

    @JsonSetter("birthday")
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @JsonProperty("u_sign")
    public String getSign() {
        return sign;
    }

    @JsonSetter("u_sign")
    public void setSign(String sign) {
        this.sign = sign;
    }

    @JsonProperty("u_icon")
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @JsonSetter("u_icon")
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @JsonProperty("u_sex")
    public String getSex() {
        return sex;
    }

    @JsonSetter("u_sex")
    public void setSex(String sex) {
        this.sex = sex;
    }

    @JsonSetter("u_id")
    public String getId() {
        return id;
    }

    @JsonProperty("u_id")
    public void setId(String id) {
        this.id = id;
    }
}
