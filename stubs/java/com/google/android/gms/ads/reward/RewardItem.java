// Stand-in for the Google Mobile Ads SDK (not served here): the reward a watched video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
