// Stand-in for the Aliyun Log Service Android SDK 2.0.x (not served here): the answer to an accepted
// log post.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
