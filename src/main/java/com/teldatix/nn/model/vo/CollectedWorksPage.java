/*
 * A PageData page of one collection and its articles: Jackson reads the Album2 under the JSON key
 * "corpus" into collectedWorks and the Content list under "contents". Either field stays null when
 * its key is absent.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 文集和它的文章分页
 */
public class CollectedWorksPage extends PageData {
    private Album2 collectedWorks;
    private List<Content> list;

    @JsonProperty("corpus")
    public Album2 getCollectedWorks() {
        return collectedWorks;
    }

    @JsonSetter("corpus")
    public void setCollectedWorks(Album2 collectedWorks) {
        this.collectedWorks = collectedWorks;
    }

    @JsonProperty("contents")
    public List<Content> getList() {
        return list;
    }

    @JsonSetter("contents")
    public void setList(List<Content> list) {
        this.list = list;
    }
}
