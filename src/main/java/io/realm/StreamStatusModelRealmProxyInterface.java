/*
 * Declares accessor pairs for a stream status record with a String streamId, int videoId and
 * ownerId, and a String status.
 */
package io.realm;

public interface StreamStatusModelRealmProxyInterface {
    public String realmGet$streamId();
    public void realmSet$streamId(String value);
    public int realmGet$videoId();
    public void realmSet$videoId(int value);
    public int realmGet$ownerId();
    public void realmSet$ownerId(int value);
    public String realmGet$status();
    public void realmSet$status(String value);
}
