/*
 * Decides whether streaming is allowed on the current device by comparing the manufacturer and
 * model reported by the platform against a fixed blocklist. The static initializer fills the list
 * once. isAllowedStream reads it on every call and answers false only on an exact,
 * case-insensitive match, and true otherwise.
 */
package com.vk.stream.helpers;

import android.os.Build;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class StreamGuarder {

    /**
     * Entries must be written as the manufacturer, one space, then the model, in any case. The
     * list is public and mutable and is read on every check, so entries added at runtime apply to
     * the next call.
     */
    public static List<String> disabledDeviceModels = new ArrayList<>();



    static {
        disabledDeviceModels.add("meizu m2");
        disabledDeviceModels.add("meizu meizu m2");
        disabledDeviceModels.add("meizu m2 mini");
        disabledDeviceModels.add("meizu m2mini");

        disabledDeviceModels.add("Lenovo Lenovo S660");
        disabledDeviceModels.add("Lenovo Lenovo S660");
        disabledDeviceModels.add("Lenovo Lenovo A328");
        disabledDeviceModels.add("Lenovo Lenovo A916");

        disabledDeviceModels.add("Prestigio PSP3502DUO");
        disabledDeviceModels.add("Prestigio PSP3503DUO");
        disabledDeviceModels.add("Prestigio PSP3504DUO");
        disabledDeviceModels.add("Prestigio PSP3505DUO");


        disabledDeviceModels.add("Prestigio PSP3502");
        disabledDeviceModels.add("Prestigio PSP3503");
        disabledDeviceModels.add("Prestigio PSP3504");
        disabledDeviceModels.add("Prestigio PSP3505");

        disabledDeviceModels.add("HUAWEI SCC-U21");
        disabledDeviceModels.add("HUAWEI SCL-AL00");
        disabledDeviceModels.add("HUAWEI SCL-CL00");
        disabledDeviceModels.add("HUAWEI SCL-TL00");
        disabledDeviceModels.add("HUAWEI SCL-TL00H");
        disabledDeviceModels.add("Huawei Honor 4C");
        disabledDeviceModels.add("Fly IQ4409 Quad");
        disabledDeviceModels.add("Fly IQ4409");
        disabledDeviceModels.add("Fly FS451");

        disabledDeviceModels.add("HTC Desire 310 dual sim");
        disabledDeviceModels.add("HTC Desire 310");
        disabledDeviceModels.add("HTC Desire 326G dual sim");
        disabledDeviceModels.add("HTC Desire 326G");



        disabledDeviceModels.add("Explay Tornado");

        disabledDeviceModels.add("Philips Philips V387");
        disabledDeviceModels.add("Ark Electronic Technology Benefit_M505");

    }


    public static boolean isAllowedStream(){

        boolean allowed = true;
        // If either build field is null, the list is not consulted and the device counts as
        // allowed.
        if(Build.MODEL != null && Build.MANUFACTURER != null) {
            Logger.d("nnmazz Build.MODEL=" + Build.MODEL);
            Logger.d("nnmazz Build.MANUFACTURER=" + Build.MANUFACTURER);
            // Both parts are lowercased and joined with one space, and entries are lowercased when
            // compared. An entry "Foo Bar 1" therefore matches manufacturer "FOO" with model "bar
            // 1". Matching is exact, not by prefix, so each model variant needs its own entry.
            String modelManufacturer = (Build.MANUFACTURER.toLowerCase() + " " + Build.MODEL.toLowerCase());
            Logger.d("nnmazz combined=" + modelManufacturer);

            for (String disabledModel : disabledDeviceModels) {
                Logger.d("nnmazz disabledModel=" + disabledModel);
                if (disabledModel.toLowerCase().equals(modelManufacturer)) {
                    allowed = false;
                    break;
                }
            }

            Logger.d("nnmazz allowed=" + allowed);
        }
        return allowed;
    }
}
