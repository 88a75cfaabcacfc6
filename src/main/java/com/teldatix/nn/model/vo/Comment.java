/*
 * Models one comment as carried in JSON with short keys such as c_id, m_id, m_word and talker,
 * with an author UserInfo and an optional nested Comment under famsg. Identity rests on commentId
 * alone: equals and hashCode ignore every other field, so two instances with the same m_id count
 * as the same comment in hash-based collections.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class Comment {
    private String articleId;
    private String commentId;
    private String createTime;
    private String word;
    private UserInfo author;
    private int goodCommentNum;
    private String type;
    /**
     * Same type as the enclosing class, so JSON nested under famsg is read recursively to whatever
     * depth the input has; null when the key is absent.
     */
    private Comment comment;
    private int isGood;

    @JsonProperty("c_id")
    public String getArticleId() {
        return articleId;
    }

    @JsonSetter("c_id")
    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @JsonProperty("m_id")
    public String getCommentId() {
        return commentId;
    }

    @JsonSetter("m_id")
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @JsonProperty("m_createtime")
    public String getCreateTime() {
        return createTime;
    }

    @JsonSetter("m_createtime")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @JsonProperty("m_word")
    public String getWord() {
        return word;
    }

    @JsonSetter("m_word")
    public void setWord(String word) {
        this.word = word;
    }

    @JsonProperty("talker")
    public UserInfo getAuthor() {
        return author;
    }

    @JsonSetter("talker")
    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    @JsonProperty("goodtotle")
    public int getGoodCommentNum() {
        return goodCommentNum;
    }

    @JsonSetter("goodtotle")
    public void setGoodCommentNum(int goodCommentNum) {
        this.goodCommentNum = goodCommentNum;
    }

    @JsonProperty("m_type")
    public String getType() {
        return type;
    }

    @JsonSetter("m_type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("famsg")
    public Comment getComment() {
        return comment;
    }

    @JsonSetter("famsg")
    public void setComment(Comment comment) {
        this.comment = comment;
    }

    @JsonProperty("isgood")
    public int getIsGood() {
        return isGood;
    }

    @JsonSetter("isgood")
    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    /**
     * Example: two comments both with m_id "7" but different words compare equal, and two with
     * null m_id are also equal; a subclass instance never equals a Comment because getClass is
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                Comment other = (Comment) o;
                result = commentId != null ? commentId.equals(other.commentId) : other.commentId == null;
            }
        }
        return result;
    }

    /**
     * Hashes only commentId, so equal comments share a hash; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return commentId != null ? commentId.hashCode() : 0;
    }
}
