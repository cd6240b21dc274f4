/*
 * Turns markup into plain, trimmed text; a null input is returned as null.
 */
package com.vk.stream.helpers;

import android.os.Build;
import android.text.Html;

public class TextHelper {


    public static String clearText(String text){
        String ret = text;
        if(ret != null) {
            // Tags are stripped before entities are decoded, so an encoded tag such as &lt;b&gt;
            // ends up as literal text rather than being removed.
            String withoutTags = ret.replaceAll("\\<[^>]*>", "");
            String withoutAll = null;
            if (Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.N) {
                withoutAll = Html.fromHtml(withoutTags, Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                withoutAll = Html.fromHtml(withoutTags).toString();
            }

            ret = withoutAll.trim();

        }

        return ret;
    }
}
