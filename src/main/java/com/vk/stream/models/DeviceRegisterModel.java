/*
 * Stores device registration data as a Realm-persisted record: a token, the device model, id and
 * year, the system version and a settings string. Each value is stored exactly as it was set, with
 * no checks.
 */
package com.vk.stream.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DeviceRegisterModel extends RealmObject {


    private String token;
    private String deviceModel;
    private String deviceId;
    private int deviceYear;
    private String systemVersion;
    /**
     * Held as one opaque string, which this class never parses.
     */
    private String settings;

    /**
     * Primary key; the constructor sets it to zero, so every new instance points to the same row
     * until the caller changes the id.
     */
    @PrimaryKey
    private int id;

    /**
     * Realm needs a public no-argument constructor; assigning 0 here only repeats the int default.
     */
    public DeviceRegisterModel(){
        this.id = 0;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceYear() {
        return deviceYear;
    }

    public void setDeviceYear(int deviceYear) {
        this.deviceYear = deviceYear;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
