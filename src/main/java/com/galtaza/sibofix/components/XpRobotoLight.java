/*
 * A TextView that applies the fonts/roboto_light.ttf asset in each of its three constructors. The
 * font is the same whether the view is inflated from XML or created in code.
 */
package com.galtaza.sibofix.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class XpRobotoLight extends TextView {

    public XpRobotoLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A new Typeface is loaded from assets for every instance, after super has applied any
        // typeface from XML attributes.
        Typeface mFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/roboto_light.ttf");
        setTypeface(mFont);
    }

    public XpRobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface mFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/roboto_light.ttf");
        setTypeface(mFont);
    }

    public XpRobotoLight(Context context) {
        super(context);
        Typeface mFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/roboto_light.ttf");
        setTypeface(mFont);
    }
}
