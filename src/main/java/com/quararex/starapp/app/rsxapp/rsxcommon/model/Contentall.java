/*
 * Serializable full content record. It has every field of ContentSimple plus c_info, local_id,
 * recommend_state and return_state, with plain getters and setters. Its convertToSimpleLocalData
 * copies the same subset into a TBContent row, under the same names as ContentSimple. The one
 * difference is the handling of a null author. c_info, c_size, c_day, c_share, mp3path, local_id,
 * recommend_state, return_state and totonday stay on this object only.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import android.common.framework.util.ErrorLogger;

import java.io.Serializable;

public class Contentall   implements  Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = -7354652192702208933L;
	
	private String c_id ;
	private String c_type ;
	private String c_title ;
	private String c_jpg ;
	private String c_desc ;
	/**
	 * Held only here; neither the conversion nor ContentSimple carries it.
	 */
	private String c_info ;
	private String c_collot ;
	private String c_state ;
	private String c_image ;
	public String getC_image() {
		return c_image;
	}
	public void setC_image(String c_image) {
		this.c_image = c_image;
	}
	private String c_update ;
	private String c_word ;
	/**
	 * Not copied into TBContent.
	 */
	private int c_size ;
	private int c_day;
	
	
	public int getC_day() {
		return c_day;
	}
	public void setC_day(int c_day) {
		this.c_day = c_day;
	}
	private int c_share;
	
	/**
	 * Not copied into TBContent.
	 */
	private String mp3path;
	/**
	 * Passed unchanged as an int to TBContent.setIsLoved.
	 */
	private int islove ;
	/**
	 * An int here, copied as is to TBContent.setR_id.
	 */
	private int r_id ;
	private String r_title ;
	private Author author;
	/**
	 * A string id with no counterpart in ContentSimple; the conversion does not copy it.
	 */
	private String local_id;
	/**
	 * An int with no meaning set by this class; it is stored and returned as given.
	 */
	private int recommend_state;
	/**
	 * Like recommend_state, stored and returned unchanged and not copied by the conversion.
	 */
	private int return_state;
	
	
	public int getReturn_state() {
		return return_state;
	}
	public void setReturn_state(int return_state) {
		this.return_state = return_state;
	}
	public int getRecommend_state() {
		return recommend_state;
	}
	public void setRecommend_state(int recommend_state) {
		this.recommend_state = recommend_state;
	}
	/**
	 * A long, unlike the int counters around it; it is not carried into TBContent.
	 */
	private long totonday ;
	
	
	public String getLocal_id() {
		return local_id;
	}
	public void setLocal_id(String local_id) {
		this.local_id = local_id;
	}
	public String getMp3path() {
		return mp3path;
	}
	public void setMp3path(String mp3path) {
		this.mp3path = mp3path;
	}
	public int getC_share() {
		return c_share;
	}
	public void setC_share(int c_share) {
		this.c_share = c_share;
	}
	public long getTotonday() {
		return totonday;
	}
	public void setTotonday(long totonday) {
		this.totonday = totonday;
	}
	
	
	public String getC_id() {
		return c_id;
	}
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}
	public String getC_type() {
		return c_type;
	}
	public void setC_type(String c_type) {
		this.c_type = c_type;
	}
	public String getC_title() {
		return c_title;
	}
	public void setC_title(String c_title) {
		this.c_title = c_title;
	}
	public String getC_jpg() {
		return c_jpg;
	}
	public void setC_jpg(String c_jpg) {
		this.c_jpg = c_jpg;
	}
	public String getC_desc() {
		return c_desc;
	}
	public void setC_desc(String c_desc) {
		this.c_desc = c_desc;
	}
	public String getC_info() {
		return c_info;
	}
	public void setC_info(String c_info) {
		this.c_info = c_info;
	}
	public String getC_collot() {
		return c_collot;
	}
	public void setC_collot(String c_collot) {
		this.c_collot = c_collot;
	}
	public String getC_state() {
		return c_state;
	}
	public void setC_state(String c_state) {
		this.c_state = c_state;
	}
	public String getC_update() {
		return c_update;
	}
	public void setC_update(String c_update) {
		this.c_update = c_update;
	}
	public String getC_word() {
		return c_word;
	}
	public void setC_word(String c_word) {
		this.c_word = c_word;
	}
	
	public Author getAuthor() {
		return author;
	}
	public void setAuthor(Author author) {
		this.author = author;
	}
	public int getC_size() {
		return c_size;
	}
	public void setC_size(int c_size) {
		this.c_size = c_size;
	}
	
	public int getIslove() {
		return islove;
	}
	public void setIslove(int islove) {
		this.islove = islove;
	}
	public int getR_id() {
		return r_id;
	}
	public void setR_id(int r_id) {
		this.r_id = r_id;
	}
	public String getR_title() {
		return r_title;
	}
	public void setR_title(String r_title) {
		this.r_title = r_title;
	}

	

/**
 * Builds a fresh TBContent on each call: c_title goes to bookName, c_desc to bookDesc, c_update to
 * saveTime, c_word to textNum and r_title to r_name. The other copied fields keep their names.
 */
public TBContent  convertToSimpleLocalData(){
	// Null is returned only if the TBContent constructor itself throws. A later failure returns
	// the row filled up to that setter.
	TBContent tbc = null;
	try {
		 tbc = new TBContent();
		 tbc.setBookDesc(this.getC_desc());
		 tbc.setBookName(this.getC_title());
		 tbc.setC_id(this.getC_id());
         tbc.setR_id(this.getR_id());
         tbc.setR_name(this.getR_title());
         // The update string becomes the row's save time; the moment of conversion is not
         // recorded.
         tbc.setSaveTime(this.getC_update());
		 tbc.setTextNum(this.getC_word());
		 tbc.setIsLoved(this.getIslove());
		 tbc.setC_jpg(this.getC_jpg());
		 // A null author leaves the author name unset; the remaining fields are still filled.
		 if (this.getAuthor() != null) {
			 tbc.setAuthorName(this.getAuthor().getU_name());
		 }
		 tbc.setC_state(this.getC_state());
		 tbc.setC_image(this.getC_image());
		 tbc.setC_collot(this.getC_collot());
		 tbc.setC_type(this.getC_type());
	} catch (Exception e) {
		ErrorLogger.log(e);
	}
	// Callers receive null or a new row; this object is not changed by the conversion.
	return tbc;
}

}
