/*
 * Declares accessor pairs for an int id and a String token.
 */
package io.realm;

public interface TokenModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$token();
    public void realmSet$token(String value);
}
