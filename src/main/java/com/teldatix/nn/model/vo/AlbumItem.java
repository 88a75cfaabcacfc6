/*
 * Extends BaseItem with one Album, which Jackson reads and writes under the JSON key "set" rather
 * than under the field name.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class AlbumItem extends BaseItem {

    private Album album;

    @JsonProperty("set")
    public Album getAlbum() {
        return album;
    }

    @JsonSetter("set")
    public void setAlbum(Album album) {
        this.album = album;
    }
}
