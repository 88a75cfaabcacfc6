/*
 * Bundle for a home screen: an album block, two content lists, groups, a list of app events and
 * one ad action, each read from its own "index_" or "appsystem" key. Page, total and json carry no
 * annotation, so Jackson binds them by bean name.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class HomeIndex extends BaseVo {

    private int page;
    private int total;
    /**
     * Filled from the "index_sets" object, which AlbumInfo in turn splits into title, description,
     * id and album list.
     */
    private AlbumInfo albumInfo;
    /**
     * "index_hot_contents" and "index_contents" both map to Content lists: contents holds the
     * first and allContents the second.
     */
    private List<Content> contents;
    private List<GroupInfo> groups;
    /**
     * The plural key "appsystems" gives this list; the singular "appsystem" gives the single
     * adAction below.
     */
    private List<AppEvent> events;
    private List<Content> allContents;
    private AdAction adAction;
    /**
     * Not tied to any annotated key; getJson and setJson expose it as the property "json".
     */
    private String json;

    @JsonProperty("index_sets")
    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    @JsonSetter("index_sets")
    public void setAlbumInfo(AlbumInfo albums) {
        this.albumInfo = albums;
    }

    @JsonProperty("index_hot_contents")
    public List<Content> getContents() {
        return contents;
    }

    @JsonSetter("index_hot_contents")
    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    @JsonProperty("index_groups")
    public List<GroupInfo> getGroups() {
        return groups;
    }

    @JsonSetter("index_groups")
    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }

    @JsonProperty("appsystems")
    public List<AppEvent> getEvents() {
        return events;
    }

    @JsonSetter("appsystems")
    public void setEvents(List<AppEvent> events) {
        this.events = events;
    }

    @JsonProperty("index_contents")
    public List<Content> getAllContents() {
        return allContents;
    }

    @JsonSetter("index_contents")
    public void setAllContents(List<Content> allContents) {
        this.allContents = allContents;
    }

    @JsonProperty("appsystem")
    public AdAction getAdAction() {
        return adAction;
    }

    @JsonSetter("appsystem")
    public void setAdAction(AdAction adAction) {
        this.adAction = adAction;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
