package cn.nordatix.worker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * Common helpers: server text decoding, dialling, phone number check.
 */
public class CommonUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * Turns the \\uXXXX escapes in server text into the characters they stand for; everything
     * else is kept as it is. Null stays null.
     */
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 1 < str.length() && str.charAt(i + 1) == 'u' && isHex(str, i + 2)) {
                out.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String str, int start) {
        if (start + 4 > str.length()) {
            return false;
        }
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Opens the dialler with the number filled in; the user places the call. */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A mainland China mobile number: 11 digits starting with 1. */
    public static boolean isLegalPhoneNum(String phoneNum) {
        return phoneNum != null && MOBILE.matcher(phoneNum).matches();
    }
}
