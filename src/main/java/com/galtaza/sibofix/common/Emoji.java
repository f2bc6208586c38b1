package com.galtaza.sibofix.common;

/**
 * The app's smileys, each an emoticon code and the emoji it stands for, and the conversions of
 * message text between them. Messages travel with the codes (":-D") and are shown with the emoji.
 */
public class Emoji {

    /**
     * Emoticon codes and their emoji code points, in the order of the smiley bar. Codes are
     * matched in this order, so a code containing another must come first.
     */
    static final String[] CODES = {
            ":-D", "(sfcs)", ";-)", ">:(", ":'(", "(ok)", "(Y)", "(N)", "(clap)"
    };
    static final int[] CODE_POINTS = {
            0x1F603, // smiling face with open mouth
            0x1F605, // smiling face with open mouth and cold sweat
            0x1F609, // winking face
            0x1F620, // angry face
            0x1F622, // crying face
            0x1F44C, // OK hand sign
            0x1F44D, // thumbs up sign
            0x1F44E, // thumbs down sign
            0x1F44F  // clapping hands sign
    };

    /**
     * Replaces each emoticon code with its emoji, or, with toCodes, each of the app's emoji with
     * its code. For example ":-D great" becomes "\uD83D\uDE03 great" and back.
     */
    public static String replaceInText(String text, boolean toCodes) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        String result = text;
        for (int i = 0; i < CODES.length; i++) {
            String emoji = new String(Character.toChars(CODE_POINTS[i]));
            if (toCodes) {
                result = result.replace(emoji, CODES[i]);
            } else {
                result = result.replace(CODES[i], emoji);
            }
        }
        return result;
    }

    /**
     * Replaces every character outside the Basic Multilingual Plane (other emoji typed from the
     * keyboard) with an HTML numeric entity, "&#x1F600;" with hex or "&#128512;" without, so the
     * server stores plain text. CommonUtil.unescape turns the entities back into characters.
     */
    public static String replaceInPost(String text, boolean hex) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                if (hex) {
                    sb.append("&#x").append(Integer.toHexString(codePoint).toUpperCase()).append(';');
                } else {
                    sb.append("&#").append(codePoint).append(';');
                }
            } else {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }
}
