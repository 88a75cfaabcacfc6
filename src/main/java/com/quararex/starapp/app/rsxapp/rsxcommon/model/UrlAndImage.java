package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

/**
 * One day's entry of UrlOrImagesResponse; nothing reads its fields yet.
 */
public class UrlAndImage implements Serializable {

}
