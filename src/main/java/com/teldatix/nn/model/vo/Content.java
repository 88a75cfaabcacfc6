/*
 * Models one content item with text fields, audio fields (mp3 path, duration, play and like
 * counts), counters, and nested author, album and category. Jackson fills it from JSON keys such
 * as c_id or mp3path. As a Parcelable, writeToParcel writes 26 values in a fixed order and CREATOR
 * reads them back in that same order. isPlaying, hasCheckCollect and corpus are not written, so a
 * copy rebuilt from a Parcel has false, false and null for them. Equality combines type, isMp3 and
 * id.
 */
package com.teldatix.nn.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class Content implements Parcelable {
    /**
     * A Parcel stores no field names, so each read must match writeToParcel in position and kind
     * (string, int or serializable). Adding, dropping or reordering one read without the matching
     * write shifts every later value into the wrong field.
     */
    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
        public Content createFromParcel(Parcel parcel) {
            Content content = new Content();
            content.setTitle(parcel.readString());
            content.setUpdateTime(parcel.readString());
            content.setDesc(parcel.readString());
            content.setState(parcel.readString());
            // Type is read with readInt here because writeToParcel writes it as an int in fifth
            // place.
            content.setType(parcel.readInt());
            content.setId(parcel.readString());
            content.setRecommendState(parcel.readInt());
            content.setUrl(parcel.readString());
            // readSerializable returns a plain Serializable, so each cast must name the class
            // written in that slot: author is a UserInfo and the next slot is an Album. A null
            // written through writeSerializable comes back as null, and casting null is harmless.
            content.setAuthor((UserInfo) parcel.readSerializable());
            content.setAlbum((Album) parcel.readSerializable());
            content.setIsMp3(parcel.readInt());
            content.setMp3Path(parcel.readString());
            content.setReadNum(parcel.readString());

            // dj and the counts below follow readNum in the same order writeToParcel uses.
            content.setDj(parcel.readString());
            content.setPlayNum(parcel.readInt());
            content.setAudioLikeNum(parcel.readInt());

            content.setTransmitNum(parcel.readInt());
            content.setIsLikeAudio(parcel.readInt());
            content.setCommentNum(parcel.readInt());
            content.setIsArticleCollect(parcel.readInt());
            content.setTimeDay(parcel.readString());

            content.setWordCollectNum(parcel.readInt());
            content.setWordShareNum(parcel.readInt());
            content.setReturnState(parcel.readInt());
            // Category is the 25th value, written with writeSerializable, so it is cast back from
            // a Serializable.
            content.setCategory((Category) parcel.readSerializable());
            content.setMp3TimeDuration(parcel.readString());

            // The new object keeps its defaults for the three fields the parcel does not carry.
            return content;
        }

        // The array comes back filled with nulls; the Parcel machinery fills the slots.
        public Content[] newArray(int size) {
            return new Content[size];
        }

    };

    /**
     * c_title
     * c_update
     * c_desc
     * c_state
     * c_type
     * c_id
     * c_jpg
     */


    private String title;
    /**
     * Times, state and readNum are all kept as Strings as received; none is parsed or checked
     * here.
     */
    private String updateTime;
    private String desc;
    private String state;
    private int type;
    private String id;
    /**
     * Filled from recommend_state and parceled as an int right after id.
     */
    private int recommendState;
    private String url;
    /**
     * author, album and category go through writeSerializable, so their classes must be
     * Serializable. Their whole object graph is copied by Java serialization, not by Parcelable.
     */
    private UserInfo author;
    private int isMp3;
    private String mp3Path;
    private String readNum;
    private String mp3TimeDuration;

    private Album album;
    private String dj;

    private int playNum;
    private int audioLikeNum;

    private int transmitNum;
    private int isLikeAudio;
    private int commentNum;

    private int isArticleCollect;
    private String timeDay;
    private int wordCollectNum;
    private int wordShareNum;
    private int returnState;
    private Category category;
    /**
     * A plain flag set through setIsPlaying. It is not parceled, so a parceled copy always starts
     * at false.
     */
    private boolean isPlaying = false;
    /**
     * A public field read and written directly, not through accessors. It is not parceled and so
     * comes back false, but it does appear in toString.
     */
    public boolean hasCheckCollect;
    /**
     * Has no JSON annotation and is never written to the parcel, so a parceled copy has corpus
     * null.
     */
    private Album2 corpus;

    public Album2 getCorpus() {
        return corpus;
    }

    public void setCorpus(Album2 corpus) {
        this.corpus = corpus;
    }

    /**
     * The duration is kept as a String under the key mp3time and is the last value in the parcel.
     */
    @JsonProperty("mp3time")
    public String getMp3TimeDuration() {

        return mp3TimeDuration;
    }

    @JsonSetter("mp3time")
    public void setMp3TimeDuration(String mp3TimeDuration) {
        this.mp3TimeDuration = mp3TimeDuration;
    }

    @JsonProperty("c_title")
    public String getTitle() {
        return title;
    }

    @JsonSetter("c_title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("c_update")
    public String getUpdateTime() {
        return updateTime;
    }

    @JsonSetter("c_update")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("c_desc")
    public String getDesc() {
        return desc;
    }

    @JsonSetter("c_desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JsonProperty("c_state")
    public String getState() {
        return state;
    }

    @JsonSetter("c_state")
    public void setState(String state) {
        this.state = state;
    }

    @JsonProperty("c_type")
    public int getType() {
        return type;
    }

    @JsonSetter("c_type")
    public void setType(int type) {
        this.type = type;
    }

    @JsonProperty("c_id")
    public String getId() {
        return id;
    }

    @JsonSetter("c_id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("recommend_state")
    public int getRecommendState() {
        return recommendState;
    }

    @JsonSetter("recommend_state")
    public void setRecommendState(int recommendState) {
        this.recommendState = recommendState;
    }

    @JsonProperty("c_jpg")
    public String getUrl() {
        return url;
    }

    @JsonSetter("c_jpg")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("author")
    public UserInfo getAuthor() {
        return author;
    }

    @JsonSetter("author")
    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    @JsonProperty("isMp3")
    public int getIsMp3() {
        return isMp3;
    }

    @JsonSetter("isMp3")
    public void setIsMp3(int isMp3) {
        this.isMp3 = isMp3;
    }

    /**
     * readNum is bound to the key readtime and stored as text, while playNum below is an int under
     * listentime.
     */
    @JsonProperty("readtime")
    public String getReadNum() {
        return readNum;
    }

    @JsonSetter("readtime")
    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    @JsonProperty("mp3path")
    public String getMp3Path() {
        return mp3Path;
    }

    @JsonSetter("mp3path")
    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    @JsonProperty("set")
    public Album getAlbum() {
        return album;
    }

    @JsonSetter("set")
    public void setAlbum(Album album) {
        this.album = album;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * The reader name binds to the JSON key reader through both accessors.
     */
    @JsonSetter("reader")
    public String getDj() {
        return dj;
    }

    @JsonSetter("reader")
    public void setDj(String dj) {
        this.dj = dj;
    }

    @JsonProperty("listentime")
    public int getPlayNum() {
        return playNum;
    }

    @JsonSetter("listentime")
    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    /**
     * Totals for the audio use keys ending in collotTotle and shareTotle. isLikeAudio, under
     * mp3_collot, is an int flag, not a count.
     */
    @JsonProperty("mp3_collotTotle")
    public int getAudioLikeNum() {
        return audioLikeNum;
    }

    @JsonSetter("mp3_collotTotle")
    public void setAudioLikeNum(int audioLikeNum) {
        this.audioLikeNum = audioLikeNum;
    }

    @JsonProperty("mp3_shareTotle")
    public int getTransmitNum() {
        return transmitNum;
    }

    @JsonSetter("mp3_shareTotle")
    public void setTransmitNum(int transmitNum) {
        this.transmitNum = transmitNum;
    }

    @JsonProperty("mp3_collot")
    public int getIsLikeAudio() {
        return isLikeAudio;
    }

    @JsonSetter("mp3_collot")
    public void setIsLikeAudio(int isLikeAudio) {
        this.isLikeAudio = isLikeAudio;
    }

    /**
     * The comment count binds to the key talksize through both accessors.
     */
    @JsonSetter("talksize")
    public int getCommentNum() {
        return commentNum;
    }

    @JsonSetter("talksize")
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Article collect state and totals use word_ keys, separate from the mp3_ audio counters
     * above.
     */
    @JsonProperty("word_collot")
    public int getIsArticleCollect() {
        return isArticleCollect;
    }

    @JsonSetter("word_collot")
    public void setIsArticleCollect(int isArticleCollect) {
        this.isArticleCollect = isArticleCollect;
    }

    @JsonProperty("timeday")
    public String getTimeDay() {
        return timeDay;
    }

    @JsonSetter("timeday")
    public void setTimeDay(String timeDay) {
        this.timeDay = timeDay;
    }

    @JsonProperty("word_collotTotle")
    public int getWordCollectNum() {
        return wordCollectNum;
    }

    @JsonSetter("word_collotTotle")
    public void setWordCollectNum(int wordCollectNum) {
        this.wordCollectNum = wordCollectNum;
    }

    @JsonProperty("word_shareTotle")
    public int getWordShareNum() {
        return wordShareNum;
    }

    @JsonSetter("word_shareTotle")
    public void setWordShareNum(int wordShareNum) {
        this.wordShareNum = wordShareNum;
    }

    @JsonProperty("return_state")
    public int getReturnState() {
        return returnState;
    }

    @JsonSetter("return_state")
    public void setReturnState(int returnState) {
        this.returnState = returnState;
    }

    /**
     * Category binds to the key catergory; the spelling must match the incoming JSON for the
     * object to be set.
     */
    @JsonSetter("catergory")
    public Category getCategory() {
        return category;
    }

    @JsonSetter("catergory")
    public void setCategory(Category category) {
        this.category = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Content content = (Content) o;

        // Type and isMp3 are compared before id, so two items with the same id still differ when
        // either value differs. Example: id "5" with isMp3 0 and isMp3 1 are not equal.
        if (type != content.type) return false;
        if (isMp3 != content.isMp3) return false;
        return !(id != null ? !id.equals(content.id) : content.id != null);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals checks, in the usual multiply-by-31 way. Example:
        // type 2, null id, isMp3 1 gives 2, then 31*2+0=62, then 31*62+1=1923.
        int result = type;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + isMp3;
        return result;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Parcel that no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(updateTime);
        parcel.writeString(desc);
        parcel.writeString(state);
        parcel.writeInt(type);

        parcel.writeString(id);
        parcel.writeInt(recommendState);
        parcel.writeString(url);
        // Each writeSerializable call here is matched by a readSerializable with a cast in
        // CREATOR.
        parcel.writeSerializable(author);
        parcel.writeSerializable(album);

        parcel.writeInt(isMp3);
        parcel.writeString(mp3Path);
        parcel.writeString(readNum);
        parcel.writeString(dj);

        parcel.writeInt(playNum);
        parcel.writeInt(audioLikeNum);
        parcel.writeInt(transmitNum);
        parcel.writeInt(isLikeAudio);
        parcel.writeInt(commentNum);

        parcel.writeInt(isArticleCollect);
        parcel.writeString(timeDay);
        parcel.writeInt(wordCollectNum);
        parcel.writeInt(wordShareNum);
        parcel.writeInt(returnState);

        // Category and mp3TimeDuration close the record. Anything appended here must also be read
        // last in createFromParcel.
        parcel.writeSerializable(category);
        parcel.writeString(mp3TimeDuration);

    }

    @Override
    public String toString() {
        // Lists every field, including corpus and the two flags that are not parceled. author,
        // album, category and corpus print through their own toString, and a null one prints as
        // null.
        return "Content{" +
                "title='" + title + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", desc='" + desc + '\'' +
                ", state='" + state + '\'' +
                ", type=" + type +
                ", id='" + id + '\'' +
                ", recommendState=" + recommendState +
                ", url='" + url + '\'' +
                ", author=" + author +
                ", isMp3=" + isMp3 +
                ", mp3Path='" + mp3Path + '\'' +
                ", readNum='" + readNum + '\'' +
                ", album=" + album +
                ", dj='" + dj + '\'' +
                ", playNum=" + playNum +
                ", audioLikeNum=" + audioLikeNum +
                ", transmitNum=" + transmitNum +
                ", isLikeAudio=" + isLikeAudio +
                ", commentNum=" + commentNum +
                ", isArticleCollect=" + isArticleCollect +
                ", timeDay='" + timeDay + '\'' +
                ", wordCollectNum=" + wordCollectNum +
                ", wordShareNum=" + wordShareNum +
                ", returnState=" + returnState +
                ", category=" + category +
                ", hasCheckCollect=" + hasCheckCollect +
                ", isPlaying=" + isPlaying +
                ", corpus=" + corpus +
                '}';
    }
}
