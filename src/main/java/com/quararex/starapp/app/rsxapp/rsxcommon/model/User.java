/*
 * Holds a user's profile and per-status counts of their content as a plain Serializable bean, with
 * one getter and one setter per field and no logic. Unlike TBContent it carries no ORMLite
 * annotations, so nothing here is persisted to a table. The count fields are ints that read 0
 * until set. Text fields such as u_size, u_collote and u_msgs are Strings that read null until
 * set, so code reading them must handle null before parsing or displaying.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model;

import java.io.Serializable;

public class User implements Serializable {


    /**
     * Kept fixed so serialized User objects stay readable across compatible class changes;
     * changing it makes earlier serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7751807628820225374L;
    /**
     * 用户ID
     */
    private String u_id;
    /**
     * 用户昵称
     */
    private String u_name;
    /**
     * 用户头像
     */
    private String u_icon;
    /**
     * 用户拥有漫画量
     */
    private int u_imagesize;
    /**
     * 用户拥有小说量
     */
    private int u_news;
    /**
     * 用户拥有总量
     */
    private int u_all;


    /**
     * 用户最近采集的时间
     */
    private String u_pushtime;
    /**
     * 用户的收益
     */
    private String u_size;

    /**
     * 用户得爱心
     */
    private String u_collote;

    /**
     * 内容状态为审核中的数量
     */
    private int pc;

    /**
     * 内容状态为审核未通过的数量
     */
    private int pe;
    /**
     * 内容状态为续写中的数量
     */
    private int pr;
    /**
     * 内容状态为审核通过的数量
     */
    private int pa;
    /**
     * 内容被推荐的数量
     */
    private int pat;
    /**
     * 内容被推出审核的数量
     */
    private int pbat;

    /**
     * 书架上内容总量
     */
    private int prn;

    /**
     * 内容被审核推荐的作品总数量
     */
    private int prt;
    /**
     * 内容在审核的时候的步长
     */
    private int ps;
    
    /**
     * 采集数
     */
    private int r_collote;
    
    /**
     * 消息（未读）
     */
    private String u_msgs;

    /**
     * r_collote is an int count kept apart from the String u_collote; neither setter updates the
     * other.
     */
    public int getR_collote() {
        return r_collote;
    }

    public void setR_collote(int r_collote) {
        this.r_collote = r_collote;
    }

    /**
     * An int, so it reads 0 when never set, and nothing here guards against a zero step.
     */
    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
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

    public int getU_imagesize() {
        return u_imagesize;
    }

    public void setU_imagesize(int u_imagesize) {
        this.u_imagesize = u_imagesize;
    }

    /**
     * u_all is stored as given and is not computed from u_imagesize and u_news, so the three can
     * disagree if they are set separately.
     */
    public int getU_all() {
        return u_all;
    }

    public void setU_all(int u_all) {
        this.u_all = u_all;
    }

    public int getU_news() {
        return u_news;
    }

    public void setU_news(int u_news) {
        this.u_news = u_news;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_icon() {
        return u_icon;
    }

    public void setU_icon(String u_icon) {
        this.u_icon = u_icon;
    }

    public String getU_pushtime() {
        return u_pushtime;
    }

    public void setU_pushtime(String u_pushtime) {
        this.u_pushtime = u_pushtime;
    }

    public String getU_size() {
        return u_size;
    }

    public void setU_size(String u_size) {
        this.u_size = u_size;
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

    public String getU_collote() {
        return u_collote;
    }

    public void setU_collote(String u_collote) {
        this.u_collote = u_collote;
    }

    /**
     * Returned as the raw String, null until set.
     */
    public String getU_msgs() {
        return u_msgs;
    }

    public void setU_msgs(String u_msgs) {
        this.u_msgs = u_msgs;
    }

}
