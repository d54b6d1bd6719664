package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds whether a new notification exists, as a boolean that reads false when unset, together with
 * a list of Banner ads. The getter returns the stored ads list itself.
 */
public class NoticeStatus implements Serializable {

    /**
     * ads : [{"img_url":"http://t.cn/R52fLWH","url":"http://baidu.com","id":"123456","title":"测试"}]
     * hasNewNotification : false
     */

    private boolean hasNewNotification;
    private ArrayList<Banner> ads;

    public boolean isHasNewNotification() {
        return hasNewNotification;
    }

    public void setHasNewNotification(boolean hasNewNotification) {
        this.hasNewNotification = hasNewNotification;
    }

    public ArrayList<Banner> getAds() {
        return ads;
    }

    public void setAds(ArrayList<Banner> ads) {
        this.ads = ads;
    }

}
