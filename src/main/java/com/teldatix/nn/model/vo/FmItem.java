package com.teldatix.nn.model.vo;

import java.io.Serializable;

/**
 * 电台节目
 */
public class FmItem implements Serializable {
}
