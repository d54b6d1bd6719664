package com.braratia.lite2019.Model;

import java.io.Serializable;

/**
 * Remote settings from the version check, kept as JSON in the prefs "ParamsConfig".
 * wn, wi, wm, wa, wr, wu (page paths), la, ls, le, lp, ll (log service) and aa, au, ac, aj, an
 * (ad settings) are Base64 text, read through Base64Utils.decodeBase64; ym 1 picks the first
 * Umeng key; is_perfect and is_ad_guide are "0"/"1" text.
 */
public class Config implements Serializable {

    private String wn;
    private String wi;
    private String wm;
    private String wa;
    private String wr;
    private String wu;
    private String la;
    private String ls;
    private String le;
    private String lp;
    private String ll;
    private String aa;
    private String au;
    private String ac;
    private String aj;
    private String an;
    private int ym;
    private String is_perfect;
    private String personal_url;
    private String newbie_task_reward;
    private String is_ad_guide;
    private String guide_mage;

    public String getWn() {
        return wn;
    }

    public String getWi() {
        return wi;
    }

    public String getWm() {
        return wm;
    }

    public String getWa() {
        return wa;
    }

    public String getWr() {
        return wr;
    }

    public String getWu() {
        return wu;
    }

    public String getLa() {
        return la;
    }

    public String getLs() {
        return ls;
    }

    public String getLe() {
        return le;
    }

    public String getLp() {
        return lp;
    }

    public String getLl() {
        return ll;
    }

    public String getAa() {
        return aa;
    }

    public String getAu() {
        return au;
    }

    public String getAc() {
        return ac;
    }

    public String getAj() {
        return aj;
    }

    public String getAn() {
        return an;
    }

    public int getYm() {
        return ym;
    }

    public String getIs_perfect() {
        return is_perfect;
    }

    public void setIs_perfect(String is_perfect) {
        this.is_perfect = is_perfect;
    }

    public String getPersonal_url() {
        return personal_url;
    }

    public void setPersonal_url(String personal_url) {
        this.personal_url = personal_url;
    }

    public String getNewbie_task_reward() {
        return newbie_task_reward;
    }

    public void setNewbie_task_reward(String newbie_task_reward) {
        this.newbie_task_reward = newbie_task_reward;
    }

    public String getIs_ad_guide() {
        return is_ad_guide;
    }

    public String getGuide_mage() {
        return guide_mage;
    }
}
