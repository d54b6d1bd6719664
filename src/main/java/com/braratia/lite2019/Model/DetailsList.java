/*
 * Serializable holder for a list of GoldChangeDetails income entries with a getter only; it stays
 * null until filled from outside.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailsList implements Serializable {

    private ArrayList<GoldChangeDetails> details;

    public ArrayList<GoldChangeDetails> getDetails() {
        return details;
    }
}
