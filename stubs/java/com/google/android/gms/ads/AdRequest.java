// Stand-in for the Google Mobile Ads SDK (not served here): an ad request. The app sets no targeting,
// so the request carries none.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code handed to onAdFailedToLoad when no ad unit id was given. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
