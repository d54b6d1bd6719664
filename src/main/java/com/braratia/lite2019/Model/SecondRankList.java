package com.braratia.lite2019.Model;

import java.util.ArrayList;

/**
 * Groups two ranking lists of SecondRank, one by balance and one by gold. Unlike the other model
 * types here, it does not implement Serializable, so it cannot be passed where a Serializable is
 * required.
 */
public class SecondRankList {

    private ArrayList<SecondRank> balancerank;
    private ArrayList<SecondRank> goldrank;


    public ArrayList<SecondRank> getBalancerank() {
        return balancerank;
    }

    public void setBalancerank(ArrayList<SecondRank> balancerank) {
        this.balancerank = balancerank;
    }

    public ArrayList<SecondRank> getGoldrank() {
        return goldrank;
    }

    public void setGoldrank(ArrayList<SecondRank> goldrank) {
        this.goldrank = goldrank;
    }


}
