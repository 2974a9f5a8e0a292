/*
 * Text styling settings with defaults. They are serializable so they can travel in intent extras,
 * and they support a field-by-field copy.
 */
package net.syririx.mematic;

import android.graphics.Color;

import java.io.Serializable;

public class TextStyle implements Serializable{
    public TextStyle(){

    }

    public enum TextDecoration implements Serializable{
        OUTLINE,
        SHADOW,
        BACKDROP
    }

    String font = "anton";
    String secondaryFont = "anton";
    int fillColor = Color.BLACK;
    int secondaryColor = Color.WHITE;
    Boolean allCaps = true;
    TextDecoration textDecoration = TextDecoration.OUTLINE;

    /**
     * Every field is a String, int, Boolean or enum value. Assigning each one therefore gives a
     * copy that can be edited without changing the original.
     */
    TextStyle copy() {
        TextStyle copy = new TextStyle();
        copy.font = font;
        copy.secondaryFont = secondaryFont;
        copy.fillColor = fillColor;
        copy.secondaryColor = secondaryColor;
        copy.allCaps = allCaps;
        copy.textDecoration = textDecoration;
        return copy;
    }
}
