package com.teldatix.nn.model.vo;

/**
 * A page of groups under the name the group list calls answer with; the same shape as GroupPage.
 */
public class TopicListResult extends GroupPage {
}
