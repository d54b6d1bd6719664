// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): an access key id and secret
// given in plain text; nothing reads them here, as LOGClient does not sign its posts.
package com.aliyun.sls.android.sdk.core.auth;

public class PlainTextAKSKCredentialProvider implements CredentialProvider {
    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
