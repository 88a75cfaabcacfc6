/*
 * Model of one reply to a note: text, type, timestamp, like flag and count, the author and an
 * optional parent reply, with keys mostly prefixed "m_". Identity is the pair of reply id and note
 * id, which both equals and hashCode use.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class NoteComment {
    private String createTime;
    /**
     * Unlike Note, type here is a String, read from "m_type".
     */
    private String type;
    private String word;
    private String id;
    /**
     * Holds the id of the note being replied to, read from "n_id"; it takes part in equality.
     */
    private String noteId;
    private int isGood;
    /**
     * The count is read from the key "goodtotle", spelled as in the payload.
     */
    private int goodNum;
    private UserInfo talker;
    /**
     * A "famsg" object is decoded into another NoteComment, so replies can nest to whatever depth
     * the payload gives.
     */
    private NoteComment comment;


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
    public String getNoteId() {
        return noteId;
    }

    @JsonSetter("n_id")
    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    @JsonProperty("isgood")
    public int getIsGood() {
        return isGood;
    }

    @JsonSetter("isgood")
    public void setIsGood(int isGood) {
        this.isGood = isGood;
    }

    @JsonProperty("goodtotle")
    public int getGoodNum() {
        return goodNum;
    }

    @JsonSetter("goodtotle")
    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    @JsonProperty("talker")
    public UserInfo getTalker() {
        return talker;
    }

    @JsonSetter("talker")
    public void setTalker(UserInfo talker) {
        this.talker = talker;
    }

    @JsonProperty("famsg")
    public NoteComment getComment() {
        return comment;
    }

    @JsonSetter("famsg")
    public void setComment(NoteComment comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NoteComment that = (NoteComment) o;

        // Both fields must match, and a null field matches only another null. For example, ids "3"
        // and "3" with noteIds "9" and "10" are not equal.
        return !((id != null ? !id.equals(that.id) : that.id != null) || (noteId != null ? !noteId.equals(that.noteId) : that.noteId != null));

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // Standard 31-multiplier combination; with id null and noteId null the result is 31*0+0 =
        // 0.
        result = 31 * result + (noteId != null ? noteId.hashCode() : 0);
        return result;
    }
}
