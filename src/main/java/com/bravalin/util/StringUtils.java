/*
 * Injectable String.format wrapper, one shared instance per injector.
 */
package com.bravalin.util;

import javax.inject.Singleton;

@Singleton
public class StringUtils {

    public String format(String format, Object... args) {
        return String.format(format, args);
    }
}
