/*
 * Identifies one content item by c_id, r_id and an f_type category, and can render all three as
 * one path string.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

public class SecondContentInfoRequest extends BaseRequest {

    private String c_id;
    private int r_id;
    /**
     * 0：精选、1：全本、2：引用、3：推荐
     */
    private int f_type;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public int getF_type() {
        return f_type;
    }

    public void setF_type(int f_type) {
        this.f_type = f_type;
    }

    public int getR_id() {
        return r_id;
    }

    public void setR_id(int r_id) {
        this.r_id = r_id;
    }

    /**
     * Joins f_type, r_id and c_id with dashes: f_type 1, r_id 25 and c_id "88" give "1-25-88", and
     * a null c_id appears as "null".
     */
    public String getPath() {
        return new StringBuffer().append(f_type).append("-").append(r_id).append("-")
                .append(c_id).toString();
    }

}
