/*
 * Extends ApiResponse with one Comment read from and written to the JSON key msgContent; it is
 * null when that key is absent.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class CommentMessage extends ApiResponse {
    private Comment comment;

    @JsonProperty("msgContent")
    public Comment getComment() {
        return comment;
    }

    @JsonSetter("msgContent")
    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
