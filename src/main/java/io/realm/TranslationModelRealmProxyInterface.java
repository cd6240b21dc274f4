/*
 * Declares accessor pairs for a translation record: int id and ownerId, the Strings name,
 * description, accessKey, thumbUploadUrl, streamKey and streamUrl, and a boolean ended. The same
 * names and types reappear in TranslatorServiceStateRealmProxyInterface.
 */
package io.realm;

public interface TranslationModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$ownerId();
    public void realmSet$ownerId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$accessKey();
    public void realmSet$accessKey(String value);
    public String realmGet$thumbUploadUrl();
    public void realmSet$thumbUploadUrl(String value);
    public String realmGet$streamKey();
    public void realmSet$streamKey(String value);
    public String realmGet$streamUrl();
    public void realmSet$streamUrl(String value);
    public boolean realmGet$ended();
    public void realmSet$ended(boolean value);
}
