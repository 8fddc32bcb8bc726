/*
 * Returns true only for a non-null string that Android's EMAIL_ADDRESS pattern matches in full,
 * because matches() rejects partial matches; null returns false.
 */
package co.privoza.android.utils;

import android.util.Patterns;

public class EmailValidator {

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
