/*
 * Pairs each supported language code with that language's own name, so ru gives locale "ru" and
 * readable name "Русский".
 */
package com.vk.stream.nums;

public enum LanguageLocale {

    en("en","English"),
    ru("ru","Русский");

    private String mLocale;
    private String mReadableName;

    LanguageLocale(String locale, String readableName) {

        mLocale = locale;
        mReadableName = readableName;
    }

    public String getReadableName() {

        return mReadableName;
    }


    public String getLocale() {

        return mLocale;
    }
}
