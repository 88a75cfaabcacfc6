package com.teldatix.nn.model.vo;

import java.io.Serializable;

/**
 * 动态里可点的一段
 */
public class ClickEntry implements Serializable {
}
