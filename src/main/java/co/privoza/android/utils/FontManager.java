/*
 * Maps font choices to typefaces. fontForIndex turns a numeric index into a FONTS constant, and
 * createTypeface turns a constant into an asset path and loads that Typeface from the app's
 * assets. An unknown index, a null font or a blank path all end as null rather than an exception,
 * so callers must handle a null Typeface.
 */
package co.privoza.android.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    /**
     * Each call loads a new Typeface from the assets, and nothing is cached here.
     */
    public static Typeface createTypeface(Context context, FONTS font) {

        if(font == null)
            return null;

        // A constant with no branch below keeps this starting path.
        String path = "";
        if (font == FONTS.COCOGOOSE)
            path = "";

        else if (font == FONTS.SOURCESANS_PRO_SEMIBOLD)
            path = "";

        else if (font == FONTS.SANFRANCISCO_TEXT_REGULAR)
            path = "";

        else if (font == FONTS.SANFRANCISCO_TEXT_BOLD)
            path = "";

        else if (font == FONTS.SANFRANCISCO_DISPLAY_REGULAR)
            path = "";

        else if (font == FONTS.SANFRANCISCO_DISPLAY_MEDIUM)
            path = "";

        else if (font == FONTS.MONTSERRAT_MEDIUM)
            path = "";

        else if (font == FONTS.SANFRANCISCO_TEXT_MEDIUM)
            path = "";

        else if (font == FONTS.SANFRANCISCO_DISPLAY_LIGHT)
            path = "";

        else if (font == FONTS.SANFRANCISCO_DISPLAY_SEMIBOLD)
            path = "";

        else if (font == FONTS.SOURCESANSPRO_REGULAR)
            path = "";

        else if (font == FONTS.SANFRANCISCO_TEXT_SEMIBOLD)
            path = "";

        else if (font == FONTS.SANFRANCISCO_TEXT_HEAVY)
            path = "";

        else if (font == FONTS.MONTSERRAT_REGULAR)
            path = "";

        else if (font == FONTS.MONTSERRAT_SEMIBOLD)
            path = "";

        else if (font == FONTS.AVENIR_MEDIUM)
            path = "";

        else if (font == FONTS.RALEWAY_BOLD)
            path = "";


        // The font is already known to be non-null at this point, so only a blank path returns
        // null.
        if(AppUtils.anyNull(font) || AppUtils.anyBlank(path))
            return null;

        else
            return Typeface.createFromAsset(context.getAssets(), path);
    }


    /**
     * Index order is fixed by this chain and differs from the declaration order of FONTS. Index 6
     * gives MONTSERRAT_MEDIUM, whose ordinal is 7, and index 13 gives MONTSERRAT_REGULAR, whose
     * ordinal is 6. Replacing the chain with FONTS.values()[index] would change which font each
     * index selects. Indexes outside 0 to 16 return null.
     */
    public static FontManager.FONTS fontForIndex(int index) {

        if(index == 0)
            return FontManager.FONTS.COCOGOOSE;

        else if(index == 1)
            return FontManager.FONTS.SOURCESANS_PRO_SEMIBOLD;

        else if(index == 2)
            return FontManager.FONTS.SANFRANCISCO_TEXT_REGULAR;

        else if(index == 3)
            return FontManager.FONTS.SANFRANCISCO_TEXT_BOLD;

        else if(index == 4)
            return FONTS.SANFRANCISCO_DISPLAY_REGULAR;

        else if(index == 5)
            return FONTS.SANFRANCISCO_DISPLAY_MEDIUM;

        else if(index == 6)
            return FONTS.MONTSERRAT_MEDIUM;

        else if(index == 7)
            return FONTS.SANFRANCISCO_TEXT_MEDIUM;

        else if(index == 8)
            return FONTS.SANFRANCISCO_DISPLAY_LIGHT;

        else if(index == 9)
            return FONTS.SANFRANCISCO_DISPLAY_SEMIBOLD;

        else if(index == 10)
            return FONTS.SANFRANCISCO_TEXT_SEMIBOLD;

        else if(index == 11)
            return FONTS.SANFRANCISCO_TEXT_HEAVY;

        else if(index == 12)
            return FONTS.SOURCESANSPRO_REGULAR;

        else if(index == 13)
            return FONTS.MONTSERRAT_REGULAR;

        else if(index == 14)
            return FONTS.MONTSERRAT_SEMIBOLD;

        else if(index == 15)
            return FONTS.AVENIR_MEDIUM;

        else if(index == 16)
            return FONTS.RALEWAY_BOLD;

        else
            return null;
    }


    /**
     * Has seventeen constants, each with one branch in createTypeface and one index in
     * fontForIndex, so reordering them changes neither mapping.
     */
    public enum FONTS {
        COCOGOOSE,
        SOURCESANS_PRO_SEMIBOLD,
        SANFRANCISCO_TEXT_REGULAR,
        SANFRANCISCO_TEXT_BOLD,
        SANFRANCISCO_DISPLAY_REGULAR,
        SANFRANCISCO_DISPLAY_MEDIUM,
        MONTSERRAT_REGULAR,
        MONTSERRAT_MEDIUM,
        SANFRANCISCO_TEXT_MEDIUM,
        SANFRANCISCO_DISPLAY_LIGHT,
        SOURCESANSPRO_REGULAR,
        SANFRANCISCO_DISPLAY_SEMIBOLD,
        SANFRANCISCO_TEXT_SEMIBOLD,
        SANFRANCISCO_TEXT_HEAVY,
        MONTSERRAT_SEMIBOLD,
        AVENIR_MEDIUM,
        RALEWAY_BOLD,
    }
}
