package cn.nordatix.worker.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Turns half-width characters into full-width ones (space to U+3000, '!'..'~' shifted by
     * 65248), so that mixed Chinese and Latin text wraps evenly in a TextView. Null stays null.
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
