/*
 * Holds one activity message read from JSON through Jackson 1.x annotations. It carries a numeric
 * type code, id, text and time, plus the users, album, note, content, group and comment the
 * message may refer to. Annotated accessors map to the server's key names, and the rest bind under
 * their bean property names. Equality and hashing depend on id alone, so two events with the same
 * id count as one in sets, maps and list lookups.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 动态消息
 */

public class ActivityEvent {
    /**
     * Type codes run from 1 to 37, one per constant with no value repeated. Nothing in this class
     * compares the type field against them, so changing a value only changes what outside code
     * comparing getType to it will match.
     */
    public static final int TYPE_WORD_COLLOT = 1;
    public static final int TYPE_WORD_TALK = 2;
    public static final int TYPE_WORD_SET = 3;
    public static final int TYPE_WORD_ADDFM = 4;
    public static final int TYPE_WORD_DEL = 5;
    public static final int TYPE_NOTE_LOVE = 6;
    public static final int TYPE_NOTE_TALK = 7;
    public static final int TYPE_NOTE_DEL = 8;
    public static final int TYPE_FM_COLLOT = 9;
    public static final int TYPE_FM_SET = 10;
    public static final int TYPE_GROUP_JION = 11;
    public static final int TYPE_GROUP_NOTE = 12;
    public static final int TYPE_GROUP_MOVE = 13;
    public static final int TYPE_GROUP_DEL = 14;
    public static final int TYPE_GROUPNOTE_TALK = 15;
    public static final int TYPE_GROUPNOTE_TOP = 16;
    public static final int TYPE_GROUPNOTE_DEL = 17;
    public static final int TYPE_WORDSET_NEW = 18;
    public static final int TYPE_FMSET_NEW = 19;
    public static final int TYPE_USER_COLLOTWORD = 20;
    public static final int TYPE_USER_COLLOTFM = 21;
    public static final int TYPE_USER_TALKWORD = 22;
    public static final int TYPE_USER_TALKNOTE = 23;
    public static final int TYPE_USER_TALKGROUPNOTE = 24;
    public static final int TYPE_USER_RECORDWSET = 25;
    public static final int TYPE_USER_RECORDFSET = 26;
    public static final int TYPE_USER_WORD = 27;
    public static final int TYPE_USER_NOTE = 28;
    public static final int TYPE_USER_GROUP=29;
    public static final int TYPE_USER_ADDGROUP = 30;
    public static final int TYPE_USER_GROUPNOTE = 31;
    public static final int TYPE_USER_WORDSET = 32;
    public static final int TYPE_USER_FMSET = 33;
    public static final int TYPE_USER_ATTENTION = 34;
    public static final int TYPE_SELF_ATTENTION = 35;
    public static final int TYPE_SELF_MSG = 36;
    public static final int TYPE_MY_COMMENT_REPLY_ = 37;

    /**
     * No annotation: Jackson binds name, type, id, msg and time under these same property names.
     */
    private String name;
    private int type;
    private String id;
    private String msg;
    private String time;
    private UserInfo actionUser;

    /**
     * Filled from the JSON key cilck_action. That spelling must stay exactly as it is for the
     * value to bind.
     */
    private int clickAction;
    private String actionMsg;
    private List<ClickEntry> clickList; //单击事件
    private Album album;
    private Note note;
    private Content content;
    private UserInfo adminUser;
    private Moment2 comment;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @JsonProperty("actionuser")
    public UserInfo getActionUser() {
        return actionUser;
    }

    @JsonSetter("actionuser")
    public void setActionUser(UserInfo actionUser) {
        this.actionUser = actionUser;
    }

    /**
     * Reads and writes under cilck_action; renaming the annotation value would leave clickAction
     * at 0 after parsing.
     */
    @JsonProperty("cilck_action")
    public int getClickAction() {
        return clickAction;
    }

    @JsonSetter("cilck_action")
    public void setClickAction(int clickAction) {
        this.clickAction = clickAction;
    }

    @JsonProperty("action_msg")
    public String getActionMsg() {
        return actionMsg;
    }

    @JsonSetter("action_msg")
    public void setActionMsg(String actionMsg) {
        this.actionMsg = actionMsg;
    }

    /**
     * The click list binds to the key cilck_map and is stored as the very list Jackson builds.
     */
    @JsonProperty("cilck_map")
    public List<ClickEntry> getClickList() {
        return clickList;
    }

    @JsonSetter("cilck_map")
    public void setClickList(List<ClickEntry> clickList) {
        this.clickList = clickList;
    }

    /**
     * These accessors use the aimUser field declared further down; field position in a Java class
     * does not matter to methods.
     */
    @JsonProperty("aimuser")
    public UserInfo getAimUser() {
        return aimUser;
    }

    @JsonSetter("aimuser")
    public void setAimUser(UserInfo aimUser) {
        this.aimUser = aimUser;
    }

    @JsonProperty("content")
    public Content getContent() {
        return content;
    }

    @JsonSetter("content")
    public void setContent(Content content) {
        this.content = content;
    }

    @JsonProperty("group")
    public GroupInfo getGroup() {
        return group;
    }

    @JsonSetter("group")
    public void setGroup(GroupInfo group) {
        this.group = group;
    }

    /**
     * The album is exchanged under the JSON key set, not album.
     */
    @JsonProperty("set")
    public Album getAlbum() {
        return album;
    }

    @JsonSetter("set")
    public void setAlbum(Album album) {
        this.album = album;
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    @JsonProperty("adminuser")
    public UserInfo getAdminUser() {
        return adminUser;
    }

    @JsonSetter("adminuser")
    public void setAdminUser(UserInfo adminUser) {
        this.adminUser = adminUser;
    }


    /**
     * Declared below the accessors that use them, yet bound through the aimuser and group
     * annotations like the fields above.
     */
    private UserInfo aimUser;
    private GroupInfo group;

    /**
     * The comment object travels under the JSON key msgContent.
     */
    @JsonProperty("msgContent")
    public Moment2 getComment() {
        return comment;
    }

    @JsonSetter("msgContent")
    public void setComment(Moment2 comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActivityEvent that = (ActivityEvent) o;

        // Compares ids without risking a null dereference: two null ids are equal, a null and a
        // non-null are not, and otherwise String.equals decides. Example: events with id "7" and
        // types 1 and 36 are equal.
        return !(id != null ? !id.equals(that.id) : that.id != null);

    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0, and equal ids give equal hashes whatever the
        // other fields hold.
        return id != null ? id.hashCode() : 0;
    }
}
