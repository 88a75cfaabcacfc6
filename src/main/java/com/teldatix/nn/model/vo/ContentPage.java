/*
 * Holds one page of Content entries under the key contents, with page and total counts, two
 * further counts and two single Content items, plus datastate from BaseVo.
 */
package com.teldatix.nn.model.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

public class ContentPage extends BaseVo {

    /**
     * total and page carry no annotation, so Jackson uses the bean names total and page as their
     * JSON keys.
     */
    private int total;
    private int page;
    private int checkSize;
    private int writeSize;
    private Content checkContent;
    private Content writeContent;
    private List<Content> list;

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

    /**
     * The key begins with a capital C and is matched exactly as written, so input spelled
     * checksize would not map to this field.
     */
    @JsonProperty("Checksize")
    public int getCheckSize() {
        return checkSize;
    }

    @JsonSetter("Checksize")
    public void setCheckSize(int checkSize) {
        this.checkSize = checkSize;
    }

    /**
     * Like Checksize, the key Writesize is capitalised and must match that spelling.
     */
    @JsonProperty("Writesize")
    public int getWriteSize() {
        return writeSize;
    }

    @JsonSetter("Writesize")
    public void setWriteSize(int writeSize) {
        this.writeSize = writeSize;
    }

    @JsonProperty("checkcontent")
    public Content getCheckContent() {
        return checkContent;
    }

    @JsonSetter("checkcontent")
    public void setCheckContent(Content checkContent) {
        this.checkContent = checkContent;
    }

    @JsonProperty("writecontent")
    public Content getWriteContent() {
        return writeContent;
    }

    @JsonSetter("writecontent")
    public void setWriteContent(Content writeContent) {
        this.writeContent = writeContent;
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
