/*
 * Bundles a ticket, a device imei and a security-level string for a user check, on top of the
 * framework BaseRequest.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.request;

import android.common.framework.request.BaseRequest;

public class CheckUserRequest extends BaseRequest {

    private String ticket;
    /**
     * Defaults to "2" unless changed; its accessors are spelled getCustomSceurityLevel and
     * setCustomSceurityLevel, so search for that spelling when tracing uses.
     */
    private String customSecurityLevel = "2";
    private String imei;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getCustomSceurityLevel() {
        return customSecurityLevel;
    }

    public void setCustomSceurityLevel(String customSceurityLevel) {
        this.customSecurityLevel = customSceurityLevel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
