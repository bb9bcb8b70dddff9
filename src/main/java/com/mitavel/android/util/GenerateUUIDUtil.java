/*
 * Produces a random version 4 UUID string, which AppPreferencesUtil uses as the per-install
 * identifier.
 */
package com.mitavel.android.util;

import java.util.UUID;

public class GenerateUUIDUtil {

    public static String genUUID(){
        return UUID.randomUUID().toString();
    }
}
