/*
 * Holds one row of an invite ranking: a rank position, a user label, a count and a bonus. All four
 * are kept as strings exactly as received, so a caller must parse count or bonus before doing any
 * arithmetic on them.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;

public class InviteRanking implements Serializable {

    /**
     * ranking : 1
     * user : 暂无人排行
     * count : 5
     * bonus : 0
     */

    private String ranking;
    private String user;
    private String count;
    private String bonus;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
