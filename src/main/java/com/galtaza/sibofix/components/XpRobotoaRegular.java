/*
 * An AppCompatTextView that applies the fonts/roboto_regulat.ttf asset in each of its three
 * constructors. The font is the same whether the view is inflated or created in code.
 */
package com.galtaza.sibofix.components;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class XpRobotoaRegular extends AppCompatTextView {

    public XpRobotoaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so this asset replaces any typeface set by XML attributes; each
        // instance loads its own Typeface.
        Typeface mFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/roboto_regulat.ttf");
        setTypeface(mFont);
    }

    public XpRobotoaRegular(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        Typeface mFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/roboto_regulat.ttf");
        setTypeface(mFont);
    }

    public XpRobotoaRegular(Context context) {
        super(context);
        Typeface mFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/roboto_regulat.ttf");
        setTypeface(mFont);
    }
}
