/*
 * Serializable recommendation group with string ids, a title, an image, a description, a size
 * count and a list of ContentSimple items, all stored and returned as given.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Recommend implements Serializable{

	private static final long serialVersionUID = -7064252486543579990L;
	/**
	 * A string here, while ContentSimple.r_id is an int, so comparing the two needs a conversion.
	 */
	private String r_id;
	private String r_type;
	private String r_title;
	private String r_jpg; 
	private String r_desc;
	/**
	 * Set separately from contents, so it need not equal contents.size().
	 */
	private int r_size; 
	/**
	 * Returned by reference, so a caller's changes to the list change this object. It is null
	 * until set.
	 */
	private ArrayList<ContentSimple> contents;
	public ArrayList<ContentSimple> getContents() {
		return contents;
	}
	public void setContents(ArrayList<ContentSimple> contents) {
		this.contents = contents;
	}
	public int getR_size() {
		return r_size;
	}
	public void setR_size(int r_size) {
		this.r_size = r_size;
	}
	public String getR_id() {
		return r_id;
	}
	public void setR_id(String r_id) {
		this.r_id = r_id;
	}
	public String getR_type() {
		return r_type;
	}
	public void setR_type(String r_type) {
		this.r_type = r_type;
	}
	public String getR_title() {
		return r_title;
	}
	public void setR_title(String r_title) {
		this.r_title = r_title;
	}
	public String getR_jpg() {
		return r_jpg;
	}
	public void setR_jpg(String r_jpg) {
		this.r_jpg = r_jpg;
	}
	public String getR_desc() {
		return r_desc;
	}
	public void setR_desc(String r_desc) {
		this.r_desc = r_desc;
	}
	
	

}
