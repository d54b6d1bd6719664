// Stand-in for Facebook Account Kit (not served here): how the user signs in; only by phone here.
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
