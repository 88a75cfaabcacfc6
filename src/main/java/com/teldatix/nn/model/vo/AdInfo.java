/*
 * Holds two AdAction values and a raw string; the getter and setter pairs read and write the
 * actions under the JSON keys "huodong" and "appsystem" instead of the field names.
 */
package com.teldatix.nn.model.vo;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class AdInfo extends BaseVo {
    private AdAction action;
    private AdAction launcherImg;
    /**
     * Unannotated, so Jackson binds it by the bean name json.
     */
    private String json;

    @JsonProperty("huodong")
    public AdAction getAction() {
        return action;
    }

    @JsonSetter("huodong")
    public void setAction(AdAction action) {
        this.action = action;
    }

    @JsonProperty("appsystem")
    public AdAction getLauncherImg() {
        return launcherImg;
    }

    @JsonSetter("appsystem")
    public void setLauncherImg(AdAction launcherImg) {
        this.launcherImg = launcherImg;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
