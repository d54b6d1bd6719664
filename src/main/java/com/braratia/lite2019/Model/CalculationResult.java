package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How a draw's winner was found: sum of the bet times, bet count, winning number and the
 * last 50 bets.
 */
public class CalculationResult implements Serializable {

    private String sum;
    private String bet_count;
    private String prize_number;
    private ArrayList<String> least50;

    public String getSum() {
        return sum;
    }

    public String getBet_count() {
        return bet_count;
    }

    public String getPrize_number() {
        return prize_number;
    }

    public ArrayList<String> getLeast50() {
        return least50;
    }
}
