// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): the access key given to a
// LOGClient, which does not sign its posts here.
package com.aliyun.sls.android.sdk.core.auth;

public interface CredentialProvider {
}
