/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.gallano.zzfx.mcands;

public final class Manifest {

    public static final class permission {
        public static final String mcand = "getui.permission.GetuiService.com.gallano.zzfx.mcand";
    }
}
