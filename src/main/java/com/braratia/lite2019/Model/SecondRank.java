/*
 * One entry of a ranking, holding the total balance, gold, rank position, id and two mobile
 * strings. All are kept as text, so sorting by gold or balance needs a numeric parse. As text,
 * "353" sorts before "50".
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

public class SecondRank implements Serializable {

    /**
     * total_balance : 0.00
     * gold : 353
     * ranking : 1
     * id : 334
     */

    private String total_balance;
    /**
     * sub_mobile and mobile have no entry in the sample above. They stay null whenever a source
     * leaves them out.
     */
    private String sub_mobile;
    private String gold;
    private String ranking;
    private String id;
    private String mobile;

    public String getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(String total_balance) {
        this.total_balance = total_balance;
    }

    public String getSub_mobile() {
        return sub_mobile;
    }

    public void setSub_mobile(String sub_mobile) {
        this.sub_mobile = sub_mobile;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
