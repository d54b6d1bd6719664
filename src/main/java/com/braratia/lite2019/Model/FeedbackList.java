/*
 * Serializable holder for a list of Feedback entries with a getter only; it stays null until
 * filled from outside.
 */
package com.braratia.lite2019.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackList implements Serializable {

    private ArrayList<Feedback> feedbacks;

    public ArrayList<Feedback> getFeedbacks() {
        return feedbacks;
    }
}
