// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): the outcome of an
// asynchronous call, given on the SDK's worker thread.
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<T1, T2> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, LogException exception);
}
