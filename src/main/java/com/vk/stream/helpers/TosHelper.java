/*
 * Picks the terms page address for the device's default locale, adding a language parameter for
 * Russian or English and using the plain address otherwise.
 */
package com.vk.stream.helpers;

import com.orhanobut.logger.Logger;

import java.util.Locale;

public class TosHelper {

    public static String getTosLink(){
        String systemLanguage = Locale.getDefault().getLanguage();
        String url = "https://m.vk.com/landings/vkstream"; // by default or for another languages

        Logger.d("zooopmaa systemLanguage =" + systemLanguage);
        // startsWith lets "en" or any longer code beginning with it select the English variant;
        // every other language keeps the default.
        if(systemLanguage != null){
            if(systemLanguage.startsWith("ru")){
                Logger.d("zooopmaa EEEEE ru");
                url = "https://m.vk.com/landings/vkstream?lang=ru";
            }
            else if(systemLanguage.startsWith("en")){
                Logger.d("zooopmaa EEEEE en");
                url = "https://m.vk.com/landings/vkstream?lang=en";
            }
        }

        Logger.d("zooopmaa url=" + url);

        return url;
    }
}
