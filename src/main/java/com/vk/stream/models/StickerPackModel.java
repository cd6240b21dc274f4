/*
 * Describes a sticker pack as a Realm object keyed by id that holds a RealmList of StickerModel
 * entries, descriptive strings, and three int fields named purchased, active and promoted. The
 * constructor gives every new instance an empty list. There is no public list setter, so stickers
 * are added through the list that getStickerModels returns. As in the other models, public
 * accessors delegate to realmGet$/realmSet$ methods that read and write the fields.
 */
package com.vk.stream.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.StickerPackModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class StickerPackModel extends RealmObject implements StickerPackModelRealmProxyInterface {

    @PrimaryKey
    private int id;
    /**
     * Starts as an empty list from the constructor and is replaced only through
     * realmSet$stickerModels.
     */
    private RealmList<StickerModel> stickerModels;
    /**
     * purchased, active and promoted are ints rather than booleans, and this class puts no limit
     * on their values.
     */
    private int purchased;
    private int active;
    private int promoted;
    private String baseUrl;
    private String photo70;
    private String background;
    private String title;
    private String description;
    private String author;

    /**
     * Creates the list eagerly so callers can add to getStickerModels() on a new pack without a
     * null check.
     */
    public StickerPackModel() {
        realmSet$stickerModels(new RealmList<StickerModel>());
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getPurchased() {
        return realmGet$purchased();
    }

    public void setPurchased(int purchased) {
        realmSet$purchased(purchased);
    }

    public int getActive() {
        return realmGet$active();
    }

    public void setActive(int active) {
        realmSet$active(active);
    }

    public int getPromoted() {
        return realmGet$promoted();
    }

    public void setPromoted(int promoted) {
        realmSet$promoted(promoted);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getBaseUrl() {
        return realmGet$baseUrl();
    }

    public void setBaseUrl(String baseUrl) {
        realmSet$baseUrl(baseUrl);
    }

    /**
     * Returns whatever realmGet$stickerModels returns; in this class that is the field itself, so
     * adding to or removing from the result changes this pack's list.
     */
    public RealmList<StickerModel> getStickerModels() {
        return realmGet$stickerModels();
    }


    public String getAuthor() {
        return realmGet$author();
    }

    public void setAuthor(String author) {
        realmSet$author(author);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getPhoto70() {
        return realmGet$photo70();
    }

    public void setPhoto70(String photo70) {
        realmSet$photo70(photo70);
    }

    public String getBackground() {
        return realmGet$background();
    }

    public void setBackground(String background) {
        realmSet$background(background);
    }

    @Override
    public int realmGet$active() {
        return active;
    }

    @Override
    public String realmGet$author() {
        return author;
    }

    @Override
    public String realmGet$background() {
        return background;
    }

    @Override
    public String realmGet$baseUrl() {
        return baseUrl;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$photo70() {
        return photo70;
    }

    @Override
    public int realmGet$promoted() {
        return promoted;
    }

    @Override
    public int realmGet$purchased() {
        return purchased;
    }

    /**
     * Declared with a raw RealmList type; getStickerModels hands it out as RealmList<StickerModel>
     * through an unchecked conversion.
     */
    @Override
    public RealmList realmGet$stickerModels() {
        return stickerModels;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$active(int active) {
        this.active = active;
    }

    @Override
    public void realmSet$author(String author) {
        this.author = author;
    }

    @Override
    public void realmSet$background(String background) {
        this.background = background;
    }

    @Override
    public void realmSet$baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$photo70(String photo70) {
        this.photo70 = photo70;
    }

    @Override
    public void realmSet$promoted(int promoted) {
        this.promoted = promoted;
    }

    @Override
    public void realmSet$purchased(int purchased) {
        this.purchased = purchased;
    }

    /**
     * Accepts any list, including null, and replaces the one the constructor made; after a null,
     * getStickerModels returns null.
     */
    @Override
    public void realmSet$stickerModels(RealmList stickerModels) {
        this.stickerModels = stickerModels;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
