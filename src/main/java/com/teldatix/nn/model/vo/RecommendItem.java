/*
 * Holds one recommendation entry: its type and id, plus content, album (key set), topic (key
 * group) or a list of authors. Jackson fills it from JSON, and it can be written to an Android
 * Parcel. writeToParcel and CREATOR share a nine-value order. content travels as a nested
 * Parcelable, while album, authors, topic and the two check flags go through Java serialization.
 */
package com.teldatix.nn.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class RecommendItem implements Parcelable {

    private String createtime;
    private int id;
    private int type;
    private Content content;
    //推荐专辑
    private Album album;
    /**
     * Declared as ArrayList, not List, because writeSerializable needs a Serializable type, and
     * ArrayList is one where List is not.
     */
    private ArrayList<UserInfo> authors;
    //推荐主题
    private Topic topic;

    /**
     * Two plain flags with setters; they are parceled last, as boxed Booleans.
     */
    private boolean hasCheckAttention;
    private boolean hasCheckCollectContent;

    @JsonProperty("group")
    public Topic getTopic() {
        return topic;
    }

    @JsonSetter("group")
    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    /**
     * The getter and setter have no annotation, so Jackson binds them under the name createTime
     * taken from the accessors.
     */
    public String getCreateTime() {
        return createtime;
    }

    public void setCreateTime(String create_time) {
        this.createtime = create_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }


    @JsonProperty("set")
    public Album getAlbum() {
        return album;
    }

    @JsonSetter("set")
    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Hands back the stored ArrayList itself, typed as List, so a caller's changes reach this
     * item.
     */
    public List<UserInfo> getAuthors() {
        return authors;
    }

    public void setAuthors(ArrayList<UserInfo> authors) {
        this.authors = authors;
    }

    public boolean isHasCheckAttention() {
        return hasCheckAttention;
    }

    public void setHasCheckAttention(boolean hasCheckAttention) {
        this.hasCheckAttention = hasCheckAttention;
    }

    public boolean isHasCheckCollectContent() {
        return hasCheckCollectContent;
    }

    public void setHasCheckCollectContent(boolean hasCheckCollectContent) {
        this.hasCheckCollectContent = hasCheckCollectContent;
    }

    /**
     * Reads the nine values back in the order writeToParcel wrote them; a mismatch in order or
     * kind breaks every value after it.
     */
    public static final Parcelable.Creator<RecommendItem> CREATOR = new Creator<RecommendItem>() {
        public RecommendItem createFromParcel(Parcel parcel) {
            RecommendItem recommendItem = new RecommendItem();
            recommendItem.setCreateTime(parcel.readString());
            recommendItem.setId(parcel.readInt());
            recommendItem.setType(parcel.readInt());
            // Passing Content's class loader lets readParcelable find Content.CREATOR. A null
            // content written by writeParcelable reads back as null.
            recommendItem.setContent((Content) parcel.readParcelable(Content.class.getClassLoader()));

            recommendItem.setAlbum((Album) parcel.readSerializable());
            // An unchecked cast: the serialized object is trusted to be the ArrayList of UserInfo
            // that writeToParcel stored.
            recommendItem.setAuthors((ArrayList<UserInfo>) parcel.readSerializable());
            recommendItem.setTopic((Topic) parcel.readSerializable());

            // The Serializable is cast to Boolean and then auto-unboxed into the boolean setter,
            // mirroring the autoboxed write.
            recommendItem.setHasCheckAttention((Boolean) parcel.readSerializable());
            recommendItem.setHasCheckCollectContent((Boolean) (parcel.readSerializable()));
            return recommendItem;
        }

        @Override
        public RecommendItem[] newArray(int size) {
            return new RecommendItem[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The order here must stay in step with createFromParcel: createtime, id, type, content,
     * album, authors, topic, then the two flags.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(createtime);
        parcel.writeInt(id);
        parcel.writeInt(type);
        // The flags value 1 is passed on to Content.writeToParcel, which ignores its flags
        // argument.
        parcel.writeParcelable(content, 1);
        parcel.writeSerializable(album);
        parcel.writeSerializable(authors);
        parcel.writeSerializable(topic);
        // The primitive booleans are autoboxed to Boolean so they can go through
        // writeSerializable.
        parcel.writeSerializable(hasCheckAttention);
        parcel.writeSerializable(hasCheckCollectContent);

    }


}
