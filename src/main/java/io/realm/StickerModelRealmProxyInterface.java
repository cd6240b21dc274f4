/*
 * Declares one getter and one setter per stored sticker field, each pair sharing its name after
 * the realmGet$ or realmSet$ prefix and agreeing on type: an int id, four photo strings, int width
 * and height, and an int productId.
 */
package io.realm;

public interface StickerModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$photo256();
    public void realmSet$photo256(String value);
    public String realmGet$photo128();
    public void realmSet$photo128(String value);
    public String realmGet$photo512();
    public void realmSet$photo512(String value);
    public String realmGet$photo64();
    public void realmSet$photo64(String value);
    public int realmGet$width();
    public void realmSet$width(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
    public int realmGet$productId();
    public void realmSet$productId(int value);
}
