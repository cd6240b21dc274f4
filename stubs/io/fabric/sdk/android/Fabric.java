// Stand-in for Fabric (io.fabric): starts the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric sInstance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Unlike Fabric, which sets up kits only on its first call, this stub starts the given
        // kits on every call.
        if (kits != null) {
            for (Kit kit : kits) {
                if (kit != null) {
                    kit.onStart(app);
                }
            }
        }
        if (sInstance == null) {
            sInstance = new Fabric();
        }
        return sInstance;
    }
}
