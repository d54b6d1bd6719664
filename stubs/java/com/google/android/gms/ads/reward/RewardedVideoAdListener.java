// Stand-in for the Google Mobile Ads SDK (not served here): the rewarded video callbacks, in the order
// RewardedVideoAd makes them.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    default void onRewardedVideoCompleted() {
    }
}
