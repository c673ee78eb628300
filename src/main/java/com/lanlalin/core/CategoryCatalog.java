/*
 * Holds a fixed list of category keys and a list of string resource ids for category titles, and
 * turns those ids into display strings through the caller's Resources.
 */
package com.lanlalin.core;

import android.content.res.Resources;

import com.lanlalin.R;

public class CategoryCatalog {

    /**
     * Eighteen lowercase keys. getCategoryKeys returns this array itself, so a caller that writes
     * into it changes what every later caller sees.
     */
    private String[] categoryKeys = {"landscapes", "buildings", "castles", "sea", "textures", "flowers",
            "sculptures", "temples", "animals", "autumn", "winter", "christmas",
            "still_life", "sky", "dogs", "auto", "trees", "other"};

    /**
     * Twenty-two title ids, title_section1 through title_section22, resolved in this order.
     */
    private int[] categoryTitleIds = {
            R.string.title_section1,
            R.string.title_section2,
            R.string.title_section3,
            R.string.title_section4,
            R.string.title_section5,
            R.string.title_section6,
            R.string.title_section7,
            R.string.title_section8,
            R.string.title_section9,
            R.string.title_section10,
            R.string.title_section11,
            R.string.title_section12,
            R.string.title_section13,
            R.string.title_section14,
            R.string.title_section15,
            R.string.title_section16,
            R.string.title_section17,
            R.string.title_section18,
            R.string.title_section19,
            R.string.title_section20,
            R.string.title_section21,
            R.string.title_section22
    };

    public String[] getCategoryKeys() {
        return categoryKeys;
    }

    /**
     * Looks each id up again on every call, so the titles follow whatever Resources is passed in.
     * The result has one entry per id, 22 in all.
     */
    public String[] getCategoryTitles(Resources resources) {
        String[] categoryTitles = new String[categoryTitleIds.length];
        for (int i = 0; i < categoryTitleIds.length; i++)
            categoryTitles[i] = resources.getString(categoryTitleIds[i]);
        return categoryTitles;
    }
}
