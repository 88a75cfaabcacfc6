/*
 * Holds one content item as the server sends it, mapped by the Jackson 1.x annotations on its
 * accessors. Each annotated getter and setter pair shares one JSON key, such as c_title or
 * mp3path, so an object parsed from a response writes back out under the same keys. Accessors
 * without annotations use their bean names instead. getInfo is the only accessor that transforms
 * data: it decodes the stored text on each read, while the rest return fields unchanged.
 * PushHelper reads a subset of these fields to build the Content it passes to ContentInfoActivity.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 指文 详情
 * 
 */
public class ContentDetail implements Serializable {
    // 上架时间
    private String timeDay;
    // 图片地址
    private String url;
    // 更新时间
    private String updateTime;
    // 状态
    private String state;
    // 指文标题
    private String title;
    // 是否推荐
    private int recommendState;
    // 指文内容
    private String info;
    // 相关片断
    private Album2 corpus;
    // 关联专辑
    private Album matchSet;

    // 指文描述
    private String desc;
    // 指文类型
    private int type;
    // 指文id
    private String id;
    /**
     * Has no mapping of its own; getShow and setShow carry it under the key c_show.
     */
    private int show;
    // 朗读指文的音频
    private String mp3Path;
    /**
     * Capitalized field reached only through getKey and setKey, which map it to c_key. setKey
     * assigns it without this because the parameter name differs in case.
     */
    private String Key;
    // 是否收藏
    private int returnState;
    // 创建文章者信息
    private UserInfo author;
    // 主播
    private String dj;
    // 听的次数
    private int playNum;
    // 在线阅读次数
    private String readNum;
    // 音频是否收藏
    private int isMp3Collect;
    // 音频喜欢的个数
    private int audioLikeNum;
    // 音频转发的个数
    private int transmitNum;
    // 是否是音频
    private int isMp3;
    // 在线指文是否收藏
    private int isArticleCollect;
    // 在线指文喜欢的个数
    private int wordCollectNum;
    // 相关专辑
    private List<Album> albums;
    // 评论的数量
    private int commentNum;
    // 分类标签
    private Category category;
    
  //专辑对应的的标签
  	private String label;
  //重定向地址
  	private String infoUrl;
    /**
     * No annotation, so Jackson maps this Album2 under the bean name corpus, unlike the renamed
     * fields around it.
     */
    public Album2 getCorpus() {
        return corpus;
    }

    public void setCorpus(Album2 corpus) {
        this.corpus = corpus;
    }

    /**
     * The key on the wire is lowercase timeday, not the field name, and both accessors carry it so
     * reading and writing use the same name.
     */
    @JsonProperty("timeday")
    public String getTimeDay() {
        return timeDay;
    }

    @JsonSetter("timeday")
    public void setTimeDay(String timeDay) {
        this.timeDay = timeDay;
    }

    @JsonProperty("c_jpg")
    public String getUrl() {
        return url;
    }

    @JsonSetter("c_jpg")
    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty("c_update")
    public String getUpdateTime() {
        return updateTime;
    }

    @JsonSetter("c_update")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("c_state")
    public String getState() {
        return state;
    }

    @JsonSetter("c_state")
    public void setState(String state) {
        this.state = state;
    }

    @JsonProperty("c_title")
    public String getTitle() {
        return title;
    }

    @JsonSetter("c_title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * recommend_state is read as an int, and PushHelper copies it into Content with
     * setRecommendState.
     */
    @JsonProperty("recommend_state")
    public int getRecommendState() {
        return recommendState;
    }

    @JsonSetter("recommend_state")
    public void setRecommendState(int recommendState) {
        this.recommendState = recommendState;
    }

    @JsonProperty("c_info")
    public String getInfo() {
        // A null field returns null before the regex runs, since replaceAll on null would throw.
        if (info == null) {
            return null;
        }
        String text = info;
        try {
            // URLDecoder throws IllegalArgumentException on a % that is not followed by two hex
            // digits, so each such % is escaped first. For example, "%4g" becomes "%254g" and
            // decodes back to "%4g", while "%41" is left as is and decodes to "A".
            text = text.replaceAll("%(?![0-9a-fA-F]{2})", "%25");// 处理异常，不能解析信息里面有%的问题
            // Decoding also turns every '+' into a space. The stored field keeps the text as set,
            // so each call decodes it once.
            text = URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this catch only satisfies the checked exception. If it
            // ran, the result would be the escaped text from the line above.
            e.printStackTrace();
        }

        // Feeding this result back through setInfo decodes it again on the next read: raw a%2525
        // reads as a%25, and once stored and read again it reads as a%.
        return text;
    }

    @JsonSetter("c_info")
    public void setInfo(String info) {
        this.info = info;
    }

    @JsonProperty("c_desc")
    public String getDesc() {
        return desc;
    }

    @JsonSetter("c_desc")
    public void setDesc(String desc) {
        this.desc = desc;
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

    @JsonProperty("c_show")
    public int getShow() {
        return show;
    }

    @JsonSetter("c_show")
    public void setShow(int show) {
        this.show = show;
    }

    @JsonProperty("mp3path")
    public String getMp3Path() {
        return mp3Path;
    }

    @JsonSetter("mp3path")
    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    @JsonProperty("c_key")
    public String getKey() {
        return Key;
    }

    @JsonSetter("c_key")
    public void setKey(String key) {
        Key = key;
    }

    @JsonProperty("return_state")
    public int getReturnState() {
        return returnState;
    }

    @JsonSetter("return_state")
    public void setReturnState(int returnState) {
        this.returnState = returnState;
    }

    @JsonProperty("author")
    public UserInfo getAuthor() {
        return author;
    }

    @JsonSetter("author")
    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    /**
     * The JSON key is mp3_collot, and PushHelper passes this value to Content.setIsLikeAudio, not
     * to a setter of the same name.
     */
    @JsonProperty("mp3_collot")
    public int getIsMp3Collect() {
        return isMp3Collect;
    }

    @JsonSetter("mp3_collot")
    public void setIsMp3Collect(int isMp3Collect) {
        this.isMp3Collect = isMp3Collect;
    }

    @JsonProperty("word_collot")
    public int getIsArticleCollect() {
        return isArticleCollect;
    }

    @JsonSetter("word_collot")
    public void setIsArticleCollect(int isArticleCollect) {
        this.isArticleCollect = isArticleCollect;
    }

    /**
     * word_collotTotle holds the like count for the online text, kept apart from the audio count
     * under mp3_collotTotle.
     */
    @JsonProperty("word_collotTotle")
    public int getWordCollectNum() {
        return wordCollectNum;
    }

    @JsonSetter("word_collotTotle")
    public void setWordCollectNum(int wordCollectNum) {
        this.wordCollectNum = wordCollectNum;
    }

    @JsonSetter("talksize")
    public int getCommentNum() {
        return commentNum;
    }

    /**
     * Filled from the key talksize; PushHelper copies this count into the Content it opens.
     */
    @JsonSetter("talksize")
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    @JsonProperty("sets")
    public List<Album> getAlbums() {
        return albums;
    }

    @JsonSetter("sets")
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * No annotation, so the flag is read and written as isMp3; PushHelper copies it into Content.
     */
    public int getIsMp3() {
        return isMp3;
    }

    public void setIsMp3(int isMp3) {
        this.isMp3 = isMp3;
    }

    /**
     * listentime is parsed as an int count, while readtime for readNum below is kept as a String.
     */
    @JsonProperty("listentime")
    public int getPlayNum() {
        return playNum;
    }

    @JsonSetter("listentime")
    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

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

    @JsonSetter("reader")
    public String getDj() {
        return dj;
    }

    @JsonSetter("reader")
    public void setDj(String dj) {
        this.dj = dj;
    }

    @JsonProperty("readtime")
    public String getReadNum() {
        return readNum;
    }

    @JsonSetter("readtime")
    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    /**
     * Jackson matches the key catergory exactly as spelled on both accessors.
     */
    @JsonProperty("catergory")
    public Category getCategory() {
        return category;
    }

    @JsonSetter("catergory")
    public void setCategory(Category category) {
        this.category = category;
    }
    
    /**
     * matchset holds a single Album, separate from the list of albums under sets.
     */
    @JsonProperty("matchset")
	public Album getMatchSet() {
		return matchSet;
	}

	@JsonSetter("matchset")
	public void setMatchSet(Album matchSet) {
		this.matchSet = matchSet;
	}
	/**
	 * label has no annotation and maps under its bean name.
	 */
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * The redirect address is read and written under c_info_url, separate from c_info, whose text
	 * getInfo decodes.
	 */
	@JsonProperty("c_info_url")
	public String getInfoUrl() {
		return infoUrl;
	}
	@JsonSetter("c_info_url")
	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

}
