/*
 * Holds one ad or banner entry. Jackson's codehaus annotations decode it from JSON, mapping each
 * property to the key of the same name. writeToParcel and CREATOR.createFromParcel must handle the
 * nine fields in the same order and with the same kinds: four strings, two ints, then set as
 * Serializable, content as Parcelable and note as Serializable.
 */
package com.teldatix.nn.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 广告/横幅的动作：action 是动作类型（"1" 网页，"2" 文章，"3" 专辑 ...），url 是它的目标；
 * 横幅带图片、专辑、文章或帖子。Passed between screens as a Parcelable.
 */
public class AdAction implements Parcelable {
    private String action;
    private String url;
    private String image;
    private String end;
    /**
     * Primitive int, so JSON without a time key leaves it at 0.
     */
    private int time;
    /**
     * Also a primitive int, so it is 0 when the JSON lacks ismain.
     */
    private int ismain;
    /**
     * Travels through the parcel as Serializable, so the whole Album object graph is serialized
     * with it.
     */
    private Album set;
    private Content content;
    private Note note;

    @JsonProperty("action")
    public String getAction() {
        return action;
    }

    @JsonSetter("action")
    public void setAction(String action) {
        this.action = action;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonSetter("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("image")
    public String getImage() {
        return image;
    }

    @JsonSetter("image")
    public void setImage(String image) {
        this.image = image;
    }

    /** 广告的截止时间 */
    @JsonProperty("end")
    public String getEnd() {
        return end;
    }

    @JsonSetter("end")
    public void setEnd(String end) {
        this.end = end;
    }

    /** 广告显示的秒数 */
    @JsonProperty("time")
    public int getTime() {
        return time;
    }

    @JsonSetter("time")
    public void setTime(int time) {
        this.time = time;
    }

    @JsonProperty("ismain")
    public int getIsmain() {
        return ismain;
    }

    @JsonSetter("ismain")
    public void setIsmain(int ismain) {
        this.ismain = ismain;
    }

    @JsonProperty("set")
    public Album getSet() {
        return set;
    }

    @JsonSetter("set")
    public void setSet(Album set) {
        this.set = set;
    }

    @JsonProperty("content")
    public Content getContent() {
        return content;
    }

    @JsonSetter("content")
    public void setContent(Content content) {
        this.content = content;
    }

    @JsonProperty("note")
    public Note getNote() {
        return note;
    }

    @JsonSetter("note")
    public void setNote(Note note) {
        this.note = note;
    }

    /**
     * Android finds this field by name to rebuild an AdAction from a Parcel, so it must stay
     * public static final.
     */
    public static final Parcelable.Creator<AdAction> CREATOR = new Parcelable.Creator<AdAction>() {
        public AdAction createFromParcel(Parcel parcel) {
            // Same order as writeToParcel.
            AdAction action = new AdAction();
            action.action = parcel.readString();
            action.url = parcel.readString();
            action.image = parcel.readString();
            action.end = parcel.readString();
            action.time = parcel.readInt();
            action.ismain = parcel.readInt();
            // readSerializable returns null when null was written, so an absent set or note
            // survives the round trip as null.
            action.set = (Album) parcel.readSerializable();
            // Content's class loader is passed so the Parcelable's class can be resolved while
            // unparcelling.
            action.content = parcel.readParcelable(Content.class.getClassLoader());
            action.note = (Note) parcel.readSerializable();
            return action;
        }

        // Used by Parcel when it rebuilds AdAction arrays.
        public AdAction[] newArray(int size) {
            return new AdAction[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // If two writes of the same kind are swapped, such as time and ismain, the reader silently
        // exchanges their values; with mismatched kinds, reading breaks.
        parcel.writeString(action);
        parcel.writeString(url);
        parcel.writeString(image);
        parcel.writeString(end);
        parcel.writeInt(time);
        parcel.writeInt(ismain);
        parcel.writeSerializable(set);
        parcel.writeParcelable(content, flags);
        parcel.writeSerializable(note);
    }
}
