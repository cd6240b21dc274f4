// Stand-in for the SDK class com.vk.sdk.VKCallback (result callback): receives the outcome of a sign-in (see VKSdk.onActivityResult).
package com.vk.sdk;

import com.vk.sdk.api.VKError;

/**
 * Exactly one of the two methods is called for each result handed to the SDK.
 */
public interface VKCallback<RESULT> {

    void onResult(RESULT res);

    void onError(VKError error);
}
