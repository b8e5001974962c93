/*
 * Finds a string resource by name at run time; an unknown name yields id 0, and getString then
 * throws.
 */
package com.fentenix.ui.res;

import android.content.Context;

public final class ResUtil {

    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
