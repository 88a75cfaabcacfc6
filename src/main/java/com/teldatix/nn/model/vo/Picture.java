/*
 * A randomly chosen illustration with two addresses: the image address under the all-lowercase
 * JSON key "imageurl" and a second address under "url". Jackson maps both through the annotated
 * accessors.
 */
package com.teldatix.nn.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * 随机配图
 */
public class Picture implements Serializable {
    private String imageUrl;
    private String url;

    @JsonProperty("imageurl")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonSetter("imageurl")
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    @JsonSetter("url")
    public void setUrl(String url) {
        this.url = url;
    }
}
