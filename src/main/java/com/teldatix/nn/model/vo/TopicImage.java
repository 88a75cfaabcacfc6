/*
 * Holds one topic image record: a numeric id under gi_id and two URLs under imageurl and iconurl,
 * each named identically on getter and setter.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class TopicImage implements Serializable {
    /**
     * A primitive long, so a missing gi_id key leaves it at 0.
     */
    private long topicImageId;
    private String imageUrl;
    private String iconUrl;

    @JsonProperty("gi_id")
    public long getTopicImageId() {
        return topicImageId;
    }

    @JsonSetter("gi_id")
    public void setTopicImageId(long topicImageId) {
        this.topicImageId = topicImageId;
    }

    @JsonProperty("imageurl")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonSetter("imageurl")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @JsonProperty("iconurl")
    public String getIconUrl() {
        return iconUrl;
    }

    @JsonSetter("iconurl")
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
