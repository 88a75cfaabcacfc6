/*
 * Holds a list of Category entries and a raw json string; neither is annotated, so Jackson uses
 * the bean names catergorys and json as keys.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

public class CategoryList extends BaseVo {

    private List<Category> catergorys;
    private String json;

    public List<Category> getCatergorys() {
        return catergorys;
    }

    public void setCatergorys(List<Category> catergorys) {
        this.catergorys = catergorys;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
