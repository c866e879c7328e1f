/*
 * Holds three typefaces loaded from the app's assets in static fields. They stay null until
 * loadTypefaces runs, so it has to be called before any view reads them.
 */
package com.seldanex.sape.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    public static Typeface textTypeface;
    public static Typeface digitsTypeface;
    public static Typeface valueTypeface;

    public static void loadTypefaces(final Context context) {
        digitsTypeface = Typeface.createFromAsset(context.getAssets(), "digits.ttf");
        textTypeface = Typeface.createFromAsset(context.getAssets(), "text.ttf");
        valueTypeface = Typeface.createFromAsset(context.getAssets(), "value.ttf");
    }
}
