/*
 * Models a user profile as exchanged in JSON: identity and display fields such as u_id, u_name and
 * u_icon, a token under md5_token, and a set of counts under keys like fansize and notesize. Most
 * properties are renamed by paired JsonProperty and JsonSetter annotations; phone and isSelect are
 * not, so they keep their bean names. Equality and hashing rest on userId alone, and toString
 * prints only some of the fields.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class UserInfo implements Serializable {
    /**
     * The count-like fields, such as collects, words, fans and the size fields, are held as text,
     * so nothing here parses or adds them.
     */
    private String userName;
    private String collects;
    private String avatarUrl;
    private String createTime;
    private String userId;
    private String userSign;
    private String words;
    private String md5Token;
    private String fans;
    /**
     * birthday and sex are kept as plain strings; no date or value parsing happens here.
     */
    private String birthday;
    private String sex;
    private String privateSize;
    private String groupSize;
    private String subscriptionNum;
    private String attentionSize;
    /**
     * isAttention and isSign are ints rather than booleans; a missing key leaves them at 0.
     */
    private int isAttention;
    private String noteSize;
    private String momentSize;
    private String phone;
    private int isSign;

    /**
     * Carries no JSON annotation; isSelect() reads it and setIsSelect writes it, and it takes no
     * part in equals or toString.
     */
    private boolean isSelect;

    /**
     * phone is unannotated, so Jackson uses the bean name phone as its key.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    @JsonProperty("issign")
    public int getIsSign() {
        return isSign;
    }

    @JsonSetter("issign")
    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    @JsonProperty("u_name")
    public String getUserName() {
        return userName;
    }

    @JsonSetter("u_name")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The key collentsize is spelled as written and maps to collects.
     */
    @JsonProperty("collentsize")
    public String getCollects() {
        return this.collects;
    }

    @JsonSetter("collentsize")
    public void setCollects(String collects) {
        this.collects = collects;
    }

    @JsonProperty("u_icon")
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @JsonSetter("u_icon")
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @JsonProperty("createtime")
    public String getCreateTime() {
        return createTime;
    }

    @JsonSetter("createtime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("u_id")
    public String getUserId() {
        return userId;
    }

    @JsonSetter("u_id")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("u_sign")
    public String getUserSign() {
        return userSign;
    }

    @JsonSetter("u_sign")
    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    @JsonProperty("wordsize")
    public String getWords() {
        return words;
    }

    @JsonSetter("wordsize")
    public void setWords(String words) {
        this.words = words;
    }

    /**
     * Uses the same key, md5_token, as LoginResponse uses for its token.
     */
    @JsonProperty("md5_token")
    public String getMd5Token() {
        return md5Token;
    }

    @JsonSetter("md5_token")
    public void setMd5Token(String md5Token) {
        this.md5Token = md5Token;
    }

    @JsonProperty("fansize")
    public String getFans() {
        return fans;
    }

    @JsonSetter("fansize")
    public void setFans(String fans) {
        this.fans = fans;
    }

    @JsonProperty("birthday")
    public String getBirthday() {
        return birthday;
    }

    @JsonSetter("birthday")
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @JsonProperty("u_sex")
    public String getSex() {
        return sex;
    }

    @JsonSetter("u_sex")
    public void setSex(String sex) {
        this.sex = sex;
    }

    @JsonProperty("privatesize")
    public String getPrivateSize() {
        return privateSize;
    }

    @JsonSetter("privatesize")
    public void setPrivateSize(String privateSize) {
        this.privateSize = privateSize;
    }

    @JsonProperty("groupsize")
    public String getGroupSize() {
        return groupSize;
    }

    @JsonSetter("groupsize")
    public void setGroupSize(String groupSize) {
        this.groupSize = groupSize;
    }

    /**
     * The key readsize maps to subscriptionNum, so searching for the key will not turn up the
     * field name.
     */
    @JsonProperty("readsize")
    public String getSubscriptionNum() {
        return subscriptionNum;
    }

    @JsonSetter("readsize")
    public void setSubscriptionNum(String subscriptionNum) {
        this.subscriptionNum = subscriptionNum;
    }

    @JsonProperty("attentionsize")
    public String getAttentionSize() {
        return attentionSize;
    }

    @JsonSetter("attentionsize")
    public void setAttentionSize(String attentionSize) {
        this.attentionSize = attentionSize;
    }

    /**
     * Unlike the lowercase keys around it, isAttention is camel-cased in JSON and is matched
     * exactly.
     */
    @JsonProperty("isAttention")
    public int getIsAttention() {
        return isAttention;
    }

    @JsonSetter("isAttention")
    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    @JsonProperty("notesize")
    public String getNoteSize() {
        return noteSize;
    }

    @JsonSetter("notesize")
    public void setNoteSize(String noteSize) {
        this.noteSize = noteSize;
    }

    /**
     * The key cakesize maps to momentSize.
     */
    @JsonProperty("cakesize")
    public String getMomentSize() {
        return momentSize;
    }

    @JsonSetter("cakesize")
    public void setMomentSize(String momentSize) {
        this.momentSize = momentSize;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Example: two users with u_id "42" compare equal even if their names or counts differ; two
     * with a null userId are equal too, and instances of different classes never are.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                UserInfo other = (UserInfo) o;
                result = userId != null ? userId.equals(other.userId) : other.userId == null;
            }
        }
        return result;
    }

    /**
     * Hashes userId alone, so equal users share a hash; a null userId gives 0.
     */
    @Override
    public int hashCode() {
        return userId != null ? userId.hashCode() : 0;
    }

    /**
     * Prints userName through fans only; birthday, sex, phone, the remaining counts and isSelect
     * are not shown. The output label is User.
     */
    @Override
    public String toString() {
        return "User{" +
                "userName='" + userName + '\'' +
                ", collects='" + collects + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userId='" + userId + '\'' +
                ", userSign='" + userSign + '\'' +
                ", words='" + words + '\'' +
                ", md5Token='" + md5Token + '\'' +
                ", fans='" + fans + '\'' +
                '}';
    }
}
