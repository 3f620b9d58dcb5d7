/*
 * TextView that sets a bold font loaded from the app's assets at construction. All three
 * constructors chain to the three-argument one, which loads the font on first use into a static
 * field shared by every instance.
 */
package com.syvitix.donttouchmyphone.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    private static Typeface typeface;
    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        if(typeface == null){
            typeface = Typeface.createFromAsset(context.getAssets(), "helvetica-world-bold.ttf");
        }
        setTypeface(typeface);
    }
}
