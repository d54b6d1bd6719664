package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * Holds a user's membership state as three strings: a VIP flag, an info text and a bonus value.
 * Because the flag is a String, a caller checks it by comparing text, not by testing a boolean.
 */
public class Member implements Serializable {

    /**
     * is_vip : 1
     * vip_info :
     * vip_bonus : 1
     */

    private String is_vip;
    private String vip_info;
    private String vip_bonus;

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_info() {
        return vip_info;
    }

    public void setVip_info(String vip_info) {
        this.vip_info = vip_info;
    }

    public String getVip_bonus() {
        return vip_bonus;
    }

    public void setVip_bonus(String vip_bonus) {
        this.vip_bonus = vip_bonus;
    }
}
