/*
 * Stores a location as a Realm-persisted record: country and city names, two float coordinates and
 * a string id.
 */
package com.vk.stream.models;

import io.realm.RealmObject;

public class LocationModel extends RealmObject {

    private String country;
    private String city;
    /**
     * Float coordinates keep only about seven significant digits.
     */
    private float lan;
    private float lon;
    /**
     * A plain field rather than a primary key, so Realm does not stop two rows from sharing an id.
     */
    private String id;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public float getLan() {
        return lan;
    }

    public void setLan(float lan) {
        this.lan = lan;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
