// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): the access key a LOGClient
// signs its posts with.
package com.aliyun.sls.android.sdk.core.auth;

public interface CredentialProvider {
    String getAccessKeyId();

    String getAccessKeySecret();
}
