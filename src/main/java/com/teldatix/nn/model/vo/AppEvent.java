package com.teldatix.nn.model.vo;

import java.io.Serializable;

/**
 * 首页活动
 */
public class AppEvent implements Serializable {
}
