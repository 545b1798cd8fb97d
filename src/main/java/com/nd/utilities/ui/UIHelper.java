package com.nd.utilities.ui;

import android.graphics.Color;

public class UIHelper {

    /**
     * Parses "#RRGGBB", "#AARRGGBB" or the same without '#'.
     */
    public static int getColor(String color) {
        String value = color.trim();
        return Color.parseColor(value.startsWith("#") ? value : "#" + value);
    }
}
