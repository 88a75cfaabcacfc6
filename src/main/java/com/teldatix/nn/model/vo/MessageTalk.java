package com.teldatix.nn.model.vo;

/**
 * Pairs a TalkMessage with a UserInfo, a last-time string, a numeric id and a hasNew flag. It has
 * no Jackson annotations, so it binds by bean names, and hasNew maps through isHasNew and
 * setHasNew. Identity is the numeric id only.
 */
public class MessageTalk {

    private TalkMessage msg;
    private UserInfo user;
    private String lasttime;
    private long id;
    private boolean hasNew;

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public TalkMessage getMsg() {
        return msg;
    }

    public void setMsg(TalkMessage msg) {
        this.msg = msg;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        MessageTalk that = (MessageTalk) obj;
        // Compares only id, so two entries with the same id but a different msg or hasNew are
        // equal, and a list contains or remove matches by id.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the long id into an int by XOR of its high and low 32 bits, as Long.hashCode does;
        // for example, id 5 gives 5.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "MessageTalk{" +
                "msg=" + msg +
                ", user=" + user +
                ", lasttime='" + lasttime + '\'' +
                ", id=" + id +
                ", hasNew=" + hasNew +
                '}';
    }
}
