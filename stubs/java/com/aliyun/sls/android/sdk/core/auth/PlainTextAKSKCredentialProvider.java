// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): an access key id and secret
// given in plain text.
package com.aliyun.sls.android.sdk.core.auth;

public class PlainTextAKSKCredentialProvider implements CredentialProvider {
    private final String accessKeyId;
    private final String accessKeySecret;

    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    @Override
    public String getAccessKeyId() {
        return accessKeyId;
    }

    @Override
    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
