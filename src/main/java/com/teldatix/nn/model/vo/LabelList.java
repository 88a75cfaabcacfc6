package com.teldatix.nn.model.vo;

import java.util.List;

/**
 * Wraps a list of Label values, bound by plain bean naming under the key labels.
 */
public class LabelList {

    private List<Label> labels;

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }
}
