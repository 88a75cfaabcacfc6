/*
 * Holds a list of SearchWord items, bound by bean name under the key "words".
 */
package com.teldatix.nn.model.vo;

import java.util.List;

public class WordList extends BaseVo {
    private List<SearchWord> words;

    public List<SearchWord> getWords() {
        return words;
    }

    public void setWords(List<SearchWord> words) {
        this.words = words;
    }
}
