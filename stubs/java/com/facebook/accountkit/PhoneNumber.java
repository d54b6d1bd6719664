// Stand-in for Facebook Account Kit (not served here): the phone number an account signed in with.
package com.facebook.accountkit;

public final class PhoneNumber {
    private final String number;

    /** Takes the number as typed, e.g. "+62 812-3456-7890", and keeps its leading "+" and digits. */
    public PhoneNumber(String number) {
        this.number = number.replaceAll("[^+0-9]", "");
    }

    @Override
    public String toString() {
        return number;
    }
}
