/*
 * Serializable holder of ExchangeRecord redemptions under history with a getter only; it stays
 * null until filled from outside.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryList implements Serializable {

    private ArrayList<ExchangeRecord> history;

    public ArrayList<ExchangeRecord> getHistory() {
        return history;
    }
}
