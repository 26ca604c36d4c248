/*
 * Holds the language codes en and tr for English and Turkish.
 */
package com.ixtevo.android.util;

public class Utility {
    public static final String LOCALE_ENGLISH = "en";
    public static final String LOCALE_TURKISH = "tr";
}
