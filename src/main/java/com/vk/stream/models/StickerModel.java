/*
 * Describes one sticker as a Realm object keyed by id, with four String fields whose names carry
 * the sizes 64, 128, 256 and 512, plus width, height and productId. Public getters and setters
 * delegate to realmGet$/realmSet$ methods of StickerModelRealmProxyInterface, which read and write
 * the fields. There is no constructor, so strings start null and ints 0.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.StickerModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class StickerModel extends RealmObject implements StickerModelRealmProxyInterface {

    /**
     * Realm primary key, so each stored sticker needs its own id; reusing an id refers to the same
     * stored row.
     */
    @PrimaryKey
    private int id;
    private String photo64;
    private String photo128;
    private String photo256;
    private String photo512;
    private int width;
    private int height;
    /**
     * Stored as a bare int rather than a reference to another Realm object, so nothing in this
     * class checks it against an existing record.
     */
    private int productId;

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getPhoto64() {
        return realmGet$photo64();
    }

    public void setPhoto64(String photo64) {
        realmSet$photo64(photo64);
    }

    public String getPhoto128() {
        return realmGet$photo128();
    }

    public void setPhoto128(String photo128) {
        realmSet$photo128(photo128);
    }

    public String getPhoto256() {
        return realmGet$photo256();
    }

    public void setPhoto256(String photo256) {
        realmSet$photo256(photo256);
    }

    public String getPhoto512() {
        return realmGet$photo512();
    }

    public void setPhoto512(String photo512) {
        realmSet$photo512(photo512);
    }

    public int getWidth() {
        return realmGet$width();
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    public int getHeight() {
        return realmGet$height();
    }

    public void setHeight(int height) {
        realmSet$height(height);
    }

    public int getProductId() {
        return realmGet$productId();
    }

    public void setProductId(int productId) {
        realmSet$productId(productId);
    }

    /**
     * These accessors read and write the fields directly; public getters route through them so a
     * subclass overriding them supplies the values instead.
     */
    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$photo128() {
        return photo128;
    }

    @Override
    public String realmGet$photo256() {
        return photo256;
    }

    @Override
    public String realmGet$photo512() {
        return photo512;
    }

    @Override
    public String realmGet$photo64() {
        return photo64;
    }

    @Override
    public int realmGet$productId() {
        return productId;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$photo128(String photo128) {
        this.photo128 = photo128;
    }

    @Override
    public void realmSet$photo256(String photo256) {
        this.photo256 = photo256;
    }

    @Override
    public void realmSet$photo512(String photo512) {
        this.photo512 = photo512;
    }

    /**
     * Stores the string as given, including null; no setter here checks the size fields against
     * width and height.
     */
    @Override
    public void realmSet$photo64(String photo64) {
        this.photo64 = photo64;
    }

    @Override
    public void realmSet$productId(int productId) {
        this.productId = productId;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }
}
