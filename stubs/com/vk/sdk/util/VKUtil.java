// Stand-in for the SDK class com.vk.sdk.util.VKUtil (utilities): the SHA-1 fingerprints of a package's signing certificates.
package com.vk.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class VKUtil {

    private VKUtil() {
    }

    /**
     * One upper-case, colon-separated SHA-1 fingerprint per signing certificate of the package;
     * an empty array (never null) when the package or its signatures can't be read.
     */
    @SuppressWarnings("deprecation")
    public static String[] getCertificateFingerprint(Context context, String packageName) {
        List<String> fingerprints = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info != null && info.signatures != null) {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                for (Signature signature : info.signatures) {
                    byte[] digest = sha1.digest(signature.toByteArray());
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02X", b & 0xff));
                    }
                    fingerprints.add(sb.toString());
                }
            }
        } catch (Exception e) {
            return new String[0];
        }
        return fingerprints.toArray(new String[0]);
    }
}
