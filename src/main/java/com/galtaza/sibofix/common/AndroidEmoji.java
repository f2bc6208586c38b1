package com.galtaza.sibofix.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;

import com.altanor.xpcommon.util.XpCommonUtil;
import com.galtaza.sibofix.R;

/**
 * Makes the app's smileys look the same on every device: each of Emoji's emoji in a text is drawn
 * with the app's own picture. The characters stay as they are, so toString() gives the plain
 * text back.
 */
public class AndroidEmoji {

    /**
     * Pictures of Emoji.CODE_POINTS, in the same order.
     */
    private static final int[] DRAWABLES = {
            R.drawable.smiley_open_mouth,
            R.drawable.smiley_sweat,
            R.drawable.smiley_winking,
            R.drawable.smiley_angry,
            R.drawable.smiley_crying,
            R.drawable.smiley_good,
            R.drawable.smiley_thums_up,
            R.drawable.smiley_thums_down,
            R.drawable.smiley_clap
    };

    private static final int LARGE_SIZE_DP = 24;
    private static final int SMALL_SIZE_DP = 18;

    /**
     * The input with a picture span over each of the app's emoji: large for buttons and shown
     * text, small for text being typed.
     */
    public static CharSequence ensure(CharSequence input, Context context, boolean large) {
        if (input == null) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(input);
        String text = input.toString();
        int size = (int) XpCommonUtil.convertDpToPixel(large ? LARGE_SIZE_DP : SMALL_SIZE_DP, context);
        for (int i = 0; i < Emoji.CODE_POINTS.length; i++) {
            String emoji = new String(Character.toChars(Emoji.CODE_POINTS[i]));
            int start = text.indexOf(emoji);
            while (start >= 0) {
                Drawable drawable = ContextCompat.getDrawable(context, DRAWABLES[i]);
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM),
                        start, start + emoji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(emoji, start + emoji.length());
            }
        }
        return builder;
    }
}
