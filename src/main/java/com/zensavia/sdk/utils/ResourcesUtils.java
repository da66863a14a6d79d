/*
 * Looks up a resource id by type and name in the app's own package.
 */
package com.zensavia.sdk.utils;

import android.content.Context;

public class ResourcesUtils {
    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
