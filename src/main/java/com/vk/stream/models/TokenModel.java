/*
 * Realm-persisted row that pairs an int id, used as the primary key, with a token string.
 * Accessors go through realmGet$/realmSet$ so Realm's proxy can back them.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.TokenModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class TokenModel extends RealmObject implements TokenModelRealmProxyInterface {
    /**
     * As an int primary key, it defaults to 0, so rows saved without setting it all share key 0.
     */
    @PrimaryKey
    private int id;
    private String token;

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        this.realmSet$token(token);
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }
}
