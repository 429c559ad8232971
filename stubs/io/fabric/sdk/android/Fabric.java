// Stand-in for Fabric's Fabric, which starts crash-reporting kits. There is no reporting service
// here, so the kits are not started.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
