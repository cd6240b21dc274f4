/*
 * Declares accessors pairing an int postId with a String streamId, one pairing per record.
 */
package io.realm;

public interface StreamVsPostIdRealmProxyInterface {
    public int realmGet$postId();
    public void realmSet$postId(int value);
    public String realmGet$streamId();
    public void realmSet$streamId(String value);
}
