/*
 * Response wrapper that adds one Topic, read from and written to the "group" key, the same key
 * Note uses for its group.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class TopicResult extends ApiResponse {
    private Topic topic;


    @JsonProperty("group")
    public Topic getTopic() {
        return topic;
    }

    @JsonSetter("group")
    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
