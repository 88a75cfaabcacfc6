package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * Models one comment tied to a moment by momentId read from n_id, with an optional nested
 * MomentComment under famsg. Most keys carry an m_ prefix. Identity combines the comment id and
 * momentId, so the same m_id under two different n_id values counts as two distinct comments.
 */
public class MomentComment {

    private UserInfo talker;
    private String createTime;
    private int goodNum;
    private String type;
    private String word;
    private String id;
    private int isGood;
    private String momentId;
    /**
     * Same type as the enclosing class, so Jackson builds one level per nested famsg object; it
     * stays null when the key is absent.
     */
    private MomentComment comment;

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

    @JsonProperty("isgood")
    public int isGood() {
        return isGood;
    }

    @JsonSetter("isgood")
    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    @JsonProperty("famsg")
    public MomentComment getComment() {
        return comment;
    }

    @JsonSetter("famsg")
    public void setComment(MomentComment comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        MomentComment that = (MomentComment) obj;

        // The ids must match first, with both null counting as a match; only then is momentId
        // compared the same way.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return !(momentId != null ? !momentId.equals(that.momentId) : that.momentId != null);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // Combines the two hashes as id hash times 31 plus momentId hash; for example, a null id
        // with a momentId hash of 10 gives 10.
        result = (result * 31) + (momentId != null ? momentId.hashCode() : 0);
        return result;
    }
}
