/*
 * Declares getter and setter pairs for a sticker pack's stored fields: an int id, text fields such
 * as title, description, baseUrl, author and background, the int fields active, promoted and
 * purchased, and a list of the pack's stickers.
 */
package io.realm;

import com.vk.stream.models.StickerModel;

public interface StickerPackModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$baseUrl();
    public void realmSet$baseUrl(String value);
    /**
     * active, promoted and purchased are typed int, not boolean, so callers read and write numbers
     * for them.
     */
    public int realmGet$active();
    public void realmSet$active(int value);
    public int realmGet$promoted();
    public void realmSet$promoted(int value);
    public int realmGet$purchased();
    public void realmSet$purchased(int value);
    public String realmGet$photo70();
    public void realmSet$photo70(String value);
    public String realmGet$author();
    public void realmSet$author(String value);
    public String realmGet$background();
    public void realmSet$background(String value);
    /**
     * This pair exchanges a RealmList of StickerModel, the one member here that holds other model
     * objects rather than a plain value.
     */
    public RealmList<StickerModel> realmGet$stickerModels();
    public void realmSet$stickerModels(RealmList<StickerModel> value);
}
