// Stand-in for the SDK class com.vk.sdk.api.VKError (error): a failed request or sign-in, with the API's own error in apiError.
package com.vk.sdk.api;

/**
 * A request that reached the API and got an error object back gives a VKError whose apiError holds
 * that object's error_code (errorCode), error_msg (errorMessage) and redirect_uri (redirectUri).
 * A request that got no usable answer, or a failed sign-in, gives a VKError with apiError null and
 * errorMessage saying why.
 */
public class VKError {

    /** errorCode of the outer error of an API error; the API's own code is in apiError.errorCode. */
    public static final int API_ERROR = -1;
    /** errorCode when the request got no usable answer (connection, HTTP status, unreadable JSON). */
    public static final int TRANSPORT_ERROR = -2;
    /** errorCode when sign-in was cancelled or returned no token. */
    public static final int LOGIN_FAILED = -3;

    public VKError apiError;
    public int errorCode;
    public String errorMessage;
    public String redirectUri;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("VKError{errorCode=").append(errorCode);
        if (errorMessage != null) {
            sb.append(", errorMessage=").append(errorMessage);
        }
        if (redirectUri != null) {
            sb.append(", redirectUri=").append(redirectUri);
        }
        if (apiError != null) {
            sb.append(", apiError=").append(apiError);
        }
        return sb.append('}').toString();
    }
}
