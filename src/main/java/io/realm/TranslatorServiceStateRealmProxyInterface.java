/*
 * Declares accessor pairs for a translator service state: the same id, owner, name, description,
 * key, URL and ended fields as TranslationModelRealmProxyInterface, plus the booleans frontCamera
 * and torchOn and an int maxWidth.
 */
package io.realm;

public interface TranslatorServiceStateRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$ownerId();
    public void realmSet$ownerId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * frontCamera sits between name and description, so member order differs from the translation
     * interface even where the names match.
     */
    public boolean realmGet$frontCamera();
    public void realmSet$frontCamera(boolean value);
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
    public boolean realmGet$torchOn();
    public void realmSet$torchOn(boolean value);
    /**
     * maxWidth is an int with no declared bound in this interface.
     */
    public int realmGet$maxWidth();
    public void realmSet$maxWidth(int value);
}
