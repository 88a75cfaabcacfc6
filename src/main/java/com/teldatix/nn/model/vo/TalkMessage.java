package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * Models one message with its talker, text, type, id, like count and like flag, plus a nested
 * TalkMessage of the same type. Two timestamps come from different keys: createTime from
 * m_createtime and time from createtime, so the field names and the keys cross over. famsg has no
 * annotation and binds by bean name. Identity is the id alone.
 */
public class TalkMessage implements Serializable {

    private UserInfo talker;
    private int isGood;
    private String createTime;
    private String type;
    private String word;
    private String id;
    //点赞数量
    private int goodTotal;

    /**
     * Unannotated, so Jackson uses the bean name famsg; null when the key is absent.
     */
    private TalkMessage famsg;

    /**
     * Filled from the key createtime, while createTime is filled from m_createtime.
     */
    private String time;

    @JsonProperty("createtime")
    public String getTime() {
        return time;
    }

    @JsonSetter("createtime")
    public void setTime(String time) {
        this.time = time;
    }

    public TalkMessage getFamsg() {
        return famsg;
    }

    public void setFamsg(TalkMessage famsg) {
        this.famsg = famsg;
    }

    @JsonProperty("talker")
    public UserInfo getTalker() {
        return talker;
    }

    @JsonSetter("talker")
    public void setTalker(UserInfo talker) {
        this.talker = talker;
    }

    @JsonProperty("isgood")
    public int getIsGood() {
        return isGood;
    }

    @JsonSetter("isgood")
    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    @JsonProperty("m_createtime")
    public String getCreateTime() {
        return createTime;
    }

    @JsonSetter("m_createtime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("m_type")
    public String getType() {
        return type;
    }

    @JsonSetter("m_type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("m_word")
    public String getWord() {
        return word;
    }

    @JsonSetter("m_word")
    public void setWord(String word) {
        this.word = word;
    }

    @JsonProperty("m_id")
    public String getId() {
        return id;
    }

    @JsonSetter("m_id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("goodtotle")
    public int getGoodTotal() {
        return goodTotal;
    }

    @JsonSetter("goodtotle")
    public void setGoodTotal(int goodTotal) {
        this.goodTotal = goodTotal;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TalkMessage that = (TalkMessage) obj;
        // Equal when both ids are null or both are equal by String.equals; word, talker and counts
        // play no part.
        return !(id != null ? !id.equals(that.id) : that.id != null);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0, otherwise to the String hash of the id.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // famsg is not printed, so a nested message adds nothing to this string.
        return "EmailMsg{" +
                "talker=" + talker +
                ", isGood=" + isGood +
                ", createTime='" + createTime + '\'' +
                ", type='" + type + '\'' +
                ", word='" + word + '\'' +
                ", id='" + id + '\'' +
                ", goodTotal=" + goodTotal +
                ", time='" + time + '\'' +
                '}';
    }
}
