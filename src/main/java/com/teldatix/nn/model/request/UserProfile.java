/*
 * Request holder for many per-user values: md5_token, six more strings (u_icon, u_name, u_sign,
 * birthday, filename, jpgurl) and nine ints, each behind its own getter and setter with no
 * validation.
 */
package com.teldatix.nn.model.request;

public class UserProfile extends BaseRequest {
	private String md5_token;
	private String u_icon;//头像
	private String u_name;
	private String u_sign;//签名档
	/**
	 * Kept as a string, so no date format is parsed or enforced here.
	 */
	private String birthday;//生日
	/**
	 * These seven ints, prn through ps, default to 0 and accept any value; their accessors appear
	 * further down in a different order from these fields.
	 */
	private int prn;
	private int prt;
	private int pat;
	private int pbat;
	private int pa;
	private int pb;
	private int ps;
	/**
	 * A plain int; no allowed range is checked here.
	 */
	private int sex;
	/**
	 * An int, so it can hold any value in the int range; this class fixes no unit for it.
	 */
	private int push_time;//推送更新时间

	public String getMd5_token() {
		return md5_token;
	}

	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}

	/**
	 * Declared after the md5_token accessors but behaves like the other fields: null until set and
	 * stored unchanged.
	 */
	private String filename;
	private String jpgurl;

	public String getU_icon() {
		return u_icon;
	}

	public void setU_icon(String u_icon) {
		this.u_icon = u_icon;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getJpgurl() {
		return jpgurl;
	}

	public void setJpgurl(String jpgurl) {
		this.jpgurl = jpgurl;
	}

	public String getU_sign() {
		return u_sign;
	}

	public void setU_sign(String u_sign) {
		this.u_sign = u_sign;
	}

	public String getU_name() {
		return u_name;
	}

	public void setU_name(String u_name) {
		this.u_name = u_name;
	}

	/**
	 * @return the push_time
	 */
	public int getPush_time() {
		return push_time;
	}

	/**
	 * @param push_time the push_time to set
	 */
	public void setPush_time(int push_time) {
		this.push_time = push_time;
	}

	public int getPa() {
		return pa;
	}

	public void setPa(int pa) {
		this.pa = pa;
	}

	public int getPb() {
		return pb;
	}

	public void setPb(int pb) {
		this.pb = pb;
	}

	public int getPs() {
		return ps;
	}

	public void setPs(int ps) {
		this.ps = ps;
	}

	public int getPat() {
		return pat;
	}

	public void setPat(int pat) {
		this.pat = pat;
	}

	public int getPbat() {
		return pbat;
	}

	public void setPbat(int pbat) {
		this.pbat = pbat;
	}

	public int getPrn() {
		return prn;
	}

	public void setPrn(int prn) {
		this.prn = prn;
	}

	public int getPrt() {
		return prt;
	}

	public void setPrt(int prt) {
		this.prt = prt;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
