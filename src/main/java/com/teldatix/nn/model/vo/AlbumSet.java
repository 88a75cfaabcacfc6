package com.teldatix.nn.model.vo;

import java.io.Serializable;

/**
 * 专辑页里的一项
 */
public class AlbumSet implements Serializable {
}
