/*
 * Fills a DeviceRegisterModel with a freshly generated random id, a fixed year, the Android
 * release string, the manufacturer and model joined together, and a JSON settings string that sets
 * every listed notification type to off.
 */
package com.vk.stream.helpers;

import android.os.Build;

import com.orhanobut.logger.Logger;
import com.vk.stream.models.DeviceRegisterModel;

import java.util.UUID;

public class DeviceRegisterModelHelper {

    public static DeviceRegisterModel getDeviceRegisterModel(){

        Logger.d("iiioanm getDeviceRegisterModel 1");

        DeviceRegisterModel deviceRegisterModel = new DeviceRegisterModel();

        // Each call makes a new random id, and nothing here keeps it for reuse.
        String deviceId = UUID.randomUUID().toString();

        Logger.d("iiioanm getDeviceRegisterModel 2 deviceId="+deviceId);


        deviceRegisterModel.setDeviceId(deviceId);
        deviceRegisterModel.setDeviceYear(2016);
        deviceRegisterModel.setSystemVersion(getAndroidVersion());
        deviceRegisterModel.setDeviceModel(getDeviceName());

        Logger.d("iiioanm getDeviceRegisterModel 3");

        String settings = "{\"chat\":\"off\",\"friend\":\"off\",\"friend_found\":\"off\",\"friend_accepted\":\"off\",\"reply\":\"off\",\"comment\":\"off\",\"mention\":\"off\",\"like\":\"off\",\"repost\":\"off\",\"wall_post\":\"off\",\"wall_publish\":\"off\",\"group_invite\":\"off\",\"group_accepted\":\"off\",\"event_soon\":\"off\",\"tag_photo\":\"off\",\"app_request\":\"off\",\"sdk_open\":\"off\",\"new_post\":\"off\",\"birthday\":\"off\"}";
        deviceRegisterModel.setSettings(settings);

        Logger.d("iiioanm getDeviceRegisterModel 4");

        return deviceRegisterModel;

    }

    public static String getAndroidVersion() {
        String versionRelease = "";

        try {
            // String.valueOf on a null RELEASE yields the text "null"; the empty default is
            // returned only if an exception is thrown.
            versionRelease = String.valueOf(Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionRelease;

    }

    public static String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer == null) {
            manufacturer = "unknown";
        }
        if (model == null) {
            model = "unknown";
        }
        // The two parts are joined with no separator: manufacturer "Maker" and model "M1" give
        // "MakerM1", and a null manufacturer gives "unknownM1".
        return manufacturer + model;
    }

}
