/*
 * Stand-in for the Fabric SDK entry point, which is not served here: only the member the app calls.
 * It starts no kit and no service.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
