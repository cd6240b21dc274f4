/*
 * Carries an integer code and an integer redirect value as a plain object that Realm does not
 * store.
 */
package com.vk.stream.models;

public class BuyResponseModel {

    private int code;
    private int redirectUri;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(int redirectUri) {
        this.redirectUri = redirectUri;
    }
}
