// Stand-in for the SDK class com.vk.sdk.VKAccessToken (access token): the token string and user id returned by the sign-in activity.
package com.vk.sdk;

/**
 * Immutable. Created by VKSdk from a sign-in result or from the stored token.
 */
public class VKAccessToken {

    public final String accessToken;
    public final int userId;

    VKAccessToken(String accessToken, int userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    /**
     * Only the start of the token is shown, as the app writes tokens to its log.
     */
    @Override
    public String toString() {
        String shown = accessToken == null ? "null"
                : accessToken.length() <= 4 ? accessToken : accessToken.substring(0, 4) + "...";
        return "VKAccessToken{userId=" + userId + ", accessToken=" + shown + "}";
    }
}
