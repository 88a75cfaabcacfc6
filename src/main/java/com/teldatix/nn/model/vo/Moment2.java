/*
 * Models one moment entry with keys in the same short style as Comment (m_id, m_word, talker,
 * goodtotle, isgood, famsg) plus n_id, and nests another Moment2 under famsg. Equality and hashing
 * rest on id, the m_id value, and not on momentId.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class Moment2 implements Serializable {
    /**
     * There are two identifiers: momentId maps to n_id and id maps to m_id, and only id takes part
     * in equals and hashCode.
     */
    private String momentId;
    private String id;
    private String word;
    private String type;
    private String createTime;
    private UserInfo talker;
    private int goodNum;
    private int isGood;
    /**
     * Recursive: famsg is read into another Moment2 of the same shape, and this field is null when
     * that key is absent.
     */
    private Moment2 comment;

    @JsonProperty("talker")
    public UserInfo getTalker() {
        return talker;
    }

    @JsonSetter("talker")
    public void setTalker(UserInfo talker) {
        this.talker = talker;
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

    @JsonProperty("n_id")
    public String getMomentId() {
        return momentId;
    }

    @JsonSetter("n_id")
    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    @JsonProperty("goodtotle")
    public int getGoodNum() {
        return goodNum;
    }

    @JsonSetter("goodtotle")
    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    /**
     * Named like a boolean getter but returns int; the explicit annotation is what makes Jackson
     * expose it as isgood.
     */
    @JsonProperty("isgood")
    public int isGood() {
        return isGood;
    }

    @JsonSetter("isgood")
    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    @JsonProperty("famsg")
    public Moment2 getComment() {
        return comment;
    }

    @JsonSetter("famsg")
    public void setComment(Moment2 comment) {
        this.comment = comment;
    }

    /**
     * Example: entries with m_id "12" and different n_id values compare equal, while entries with
     * equal n_id and different m_id do not; two null ids compare equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                Moment2 other = (Moment2) o;
                result = id != null ? id.equals(other.id) : other.id == null;
            }
        }
        return result;
    }

    /**
     * Hashes id alone, matching equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
