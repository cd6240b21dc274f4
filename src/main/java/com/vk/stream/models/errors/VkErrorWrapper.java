/*
 * Wraps a VKError in a checked exception so it can be thrown; builder returns a new instance with
 * that error already set.
 */
package com.vk.stream.models.errors;

import com.vk.sdk.api.VKError;

public class VkErrorWrapper extends Exception {

    private VKError vkError;

    public VKError getVkError() {
        return vkError;
    }

    public void setVkError(VKError vkError) {
        this.vkError = vkError;
    }

    public static VkErrorWrapper builder(VKError error){
        VkErrorWrapper e = new VkErrorWrapper();
        e.setVkError(error);
        return e;
    }
}
