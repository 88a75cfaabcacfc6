package com.teldatix.nn.model.request;

import com.teldatix.nn.model.vo.BaseVo;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;

/**
 * Value object that extends BaseVo instead of BaseRequest and holds two ints, whose Jackson 1.x
 * annotations bind them to the lowercase JSON keys titlesize and wordsize.
 */
public class TextSizeInfo extends BaseVo {
    private int titleSize;
    private int wordSize;

    @JsonProperty("titlesize")
    public int getTitleSize() {
        return titleSize;
    }

    @JsonSetter("titlesize")
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    @JsonProperty("wordsize")
    public int getWordSize() {
        return wordSize;
    }

    @JsonSetter("wordsize")
    public void setWordSize(int wordSize) {
        this.wordSize = wordSize;
    }
}
