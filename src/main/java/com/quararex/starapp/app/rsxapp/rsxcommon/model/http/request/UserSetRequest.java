package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

/**
 * Holds a user settings update. Unset int flags read as 0, the same as an explicit 0. String
 * fields read as null until set.
 */
public class UserSetRequest extends BaseRequest {
	private String md5_token;// 登陆成功后返回的token
	private String u_name;// 新昵称
	private String iconname;// 新头像文件名xx.jpg
	/**
	 * Holds the icon file content as text. It sits beside iconname, so set both together to keep
	 * content and file name matched.
	 */
	private String icon; // 新头像文件内容
	private String u_pushtime;// 用户获得体力的推送时间
	private String u_icon;// 新头像url
	/**
	 * 是否显示上级回复通知   默认是0
	 */
	private int pa;

	/**
	 * 推送评论的方式
	 */
	private int pc;
	/**
	 * 是否开启推送  默认是0
	 */
	private int pe;
    /**
     * 推送开关 开启为1，关闭为0
     */
    private int ps;
    /**
     * 回复通知范围
     */
    private int pat;
    /**
     * 回复type   默认是0
     */
    private int prt;
    /**
     * 是否开启回复通知  默认是0
     */
    private int prn;
    /**
     * 是否开启体力推送  默认是0
     */
    private int pbat;

    /**
     * 是否开启回复通知
     */
    public int getPrn() {
        return prn;
    }

    /**
     * 是否开启回复通知
     */
    public void setPrn(int prn) {
        // Writes prn, not the separate pr field.
        this.prn = prn;
    }
    /**
     * 回复type
     */
    public int getPrt() {
        return prt;
    }

    /**
     * 回复type
     */
    public void setPrt(int prt) {
        // Writes prt; pr keeps its own value.
        this.prt = prt;
    }

    /**
     * 是否回复通知
     */
    public int getPr() {
        return pr;
    }

    /**
     * 设置是否回复通知
     */
    public void setPr(int pushReply) {
        // pr is a field of its own, so setting it never changes prn or prt.
        this.pr = pushReply;
    }

	/**
	 * @return 返回 pat。
	 */
	public int getPat() {
		return pat;
	}

	/**
	 * @param pushalerttype 要设置的 pat。
	 */
	public void setPat(int pushalerttype) {
		this.pat = pushalerttype;
	}

	/**
	 * 推送开关 开启为1，关闭为0
	 * @return pushswitch
	 */
	public int getPs() {
		return ps;
	}

	/**
	 * 推送开关 开启为1，关闭为0
	 * @param pushswitch
	 */
	public void setPs(int pushswitch) {
		// No range check is made. Any int is stored, though only 1 (on) and 0 (off) are described.
		this.ps = pushswitch;
	}

    /**
     * 是否开启体力推送
     */
    public int getPbat() {
        return pbat;
    }

    /**
     * 设置是否开启体力推送
     */
    public void setPbat(int pbat) {
        this.pbat = pbat;
    }

    /**
     * 是否回复通知
     */
    private int pr;

	/**
	 * @return 返回 md5_token。
	 */
	public String getMd5_token() {
		return md5_token;
	}
	/**
	 * @param md5_token 要设置的 md5_token。
	 */
	public void setMd5_token(String md5_token) {
		this.md5_token = md5_token;
	}
	/**
	 * @return 返回 u_name。
	 */
	public String getU_name() {
		return u_name;
	}
	/**
	 * @param u_name 要设置的 u_name。
	 */
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	/**
	 * @return 返回 iconname。
	 */
	public String getIconname() {
		return iconname;
	}
	/**
	 * @param iconname 要设置的 iconname。
	 */
	public void setIconname(String iconname) {
		this.iconname = iconname;
	}
	/**
	 * @return 返回 icon。
	 */
	public String getIcon() {
		return icon;
	}
	/**
	 * @param icon 要设置的 icon。
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * @return 返回 u_pushtime。
	 */
	public String getU_pushtime() {
		return u_pushtime;
	}
	/**
	 * @param u_pushtime 要设置的 u_pushtime。
	 */
	public void setU_pushtime(String u_pushtime) {
		this.u_pushtime = u_pushtime;
	}
	/**
	 * @return 返回 u_icon。
	 */
	public String getU_icon() {
		return u_icon;
	}
	/**
	 * @param u_icon 要设置的 u_icon。
	 */
	public void setU_icon(String u_icon) {
		this.u_icon = u_icon;
	}

	public int getPa() {
		return pa;
	}

	public void setPa(int pa) {
		this.pa = pa;
	}

	public int getPc() {
		return pc;
	}

	public void setPc(int pc) {
		this.pc = pc;
	}

	public int getPe() {
		return pe;
	}

	public void setPe(int pe) {
		this.pe = pe;
	}
}
