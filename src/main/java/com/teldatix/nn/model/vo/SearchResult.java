/*
 * Search response split into four kinds of hit (words, FM items, users and groups), each with its
 * own count. The counts use lowercase keys such as "wordsize"; the lists for words, fms and users,
 * along with page and total, have no annotation and bind by bean name.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class SearchResult extends BaseVo {
    private int total;
    private int page;
    private int wordSize;
    /**
     * The field starts with a capital letter, but Jackson names the property after the annotated
     * getter and setter, so it still binds to "fmsize".
     */
    private int FmSize;
    private int userSize;
    private int topicSize;
    private List<Content> words;
    /**
     * Typed as Content like words, so word hits and FM hits share one item class.
     */
    private List<Content> fms;
    private List<UserInfo> users;
    /**
     * Group hits use the lighter TopicSummary rather than Topic, and arrive under the key
     * "groups".
     */
    private List<TopicSummary> topics;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @JsonProperty("wordsize")
    public int getWordSize() {
        return wordSize;
    }

    @JsonSetter("wordsize")
    public void setWordSize(int wordSize) {
        this.wordSize = wordSize;
    }

    @JsonProperty("fmsize")
    public int getFmSize() {
        return FmSize;
    }

    @JsonSetter("fmsize")
    public void setFmSize(int fmSize) {
        FmSize = fmSize;
    }

    @JsonProperty("usersize")
    public int getUserSize() {
        return userSize;
    }

    @JsonSetter("usersize")
    public void setUserSize(int userSize) {
        this.userSize = userSize;
    }

    /**
     * The topic count reads the key "groupsize", matching the "groups" key of the list.
     */
    @JsonProperty("groupsize")
    public int getTopicSize() {
        return topicSize;
    }

    @JsonSetter("groupsize")
    public void setTopicSize(int topicSize) {
        this.topicSize = topicSize;
    }

    public List<Content> getWords() {
        return words;
    }

    public void setWords(List<Content> words) {
        this.words = words;
    }

    public List<Content> getFms() {
        return fms;
    }

    public void setFms(List<Content> fms) {
        this.fms = fms;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }


    @JsonProperty("groups")
    public List<TopicSummary> getTopics() {
        return topics;
    }

    @JsonSetter("groups")
    public void setTopics(List<TopicSummary> topics) {
        this.topics = topics;
    }
}
