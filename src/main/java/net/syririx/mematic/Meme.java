/*
 * Holds a meme's two captions, their size settings, its type and a TextStyle. resetToMemeType
 * overwrites the style and sizes with fixed presets for a type, and copy produces a duplicate with
 * its own TextStyle.
 */
package net.syririx.mematic;

import java.io.Serializable;

/**
 * Class to encapsulate all of the captions and text styling of a meme
 */
public class Meme {
  public enum MemeType implements Serializable {
    ADVICE_ANIMAL,
    DEMOTIVATIONAL,
    BILLBOARD,
  }
  final int maxSize = 100;
  final int minSize = 10;
  TextStyle textStyle = new TextStyle();
  MemeType memeType = MemeType.ADVICE_ANIMAL;
  String topCaption = "", bottomCaption = "";
  int topSize = 30;
  int bottomSize = 30;


  public Meme copy() {
    Meme memeCopy = new Meme();
    // The TextStyle is duplicated, so style changes on the copy, including through
    // resetToMemeType, leave the original alone.
    memeCopy.textStyle = this.textStyle.copy();
    // Strings are immutable, so sharing the caption references is enough.
    memeCopy.topCaption = this.getTopCaption();
    memeCopy.bottomCaption = this.getBottomCaption();
    memeCopy.topSize = this.getTopSize();
    memeCopy.bottomSize = this.getBottomSize();
    memeCopy.memeType = this.getMemeType();
    return memeCopy;
  }

  /**
   * Presets replace the font, colors, caps and decoration of textStyle and both sizes, but leave
   * the captions and any other style fields as they were. A null type throws NullPointerException
   * at the switch.
   */
  public void resetToMemeType(MemeType memeType) {
    this.memeType = memeType;
    switch (memeType) {
      case ADVICE_ANIMAL:
        textStyle.textDecoration = TextStyle.TextDecoration.OUTLINE;
        textStyle.allCaps = true;
        textStyle.font = "anton";
        textStyle.secondaryFont = "anton";
        // Colors are ARGB ints: white fill with an opaque black outline.
        textStyle.fillColor = 0xFFFFFFFF;
        textStyle.secondaryColor = 0xFF000000;
        topSize = 30;
        bottomSize = 30;
        break;
      case DEMOTIVATIONAL:
        textStyle.textDecoration = TextStyle.TextDecoration.OUTLINE;
        textStyle.allCaps = false;
        textStyle.font = "crimson";
        textStyle.secondaryFont = "droidsans";
        textStyle.fillColor = 0xFFFFFFFF;
        // Alpha is zero here, so the outline is fully transparent and only the fill shows.
        textStyle.secondaryColor = 0x00000000;
        topSize = 50;
        bottomSize = 50;
        break;
      case BILLBOARD:
        textStyle.textDecoration = TextStyle.TextDecoration.OUTLINE;
        textStyle.allCaps = false;
        textStyle.font = "droidsans";
        textStyle.secondaryFont = "droidsans";
        // Black fill; as with DEMOTIVATIONAL, the outline color is fully transparent.
        textStyle.fillColor = 0xFF000000;
        textStyle.secondaryColor = 0x00000000;
        topSize = 50;
        bottomSize = 50;
    }
  }

  public String getTopCaption() {
    return topCaption;
  }

  public void setTopCaption(String topCaption) {
    this.topCaption = topCaption;
  }

  public String getBottomCaption() {
    return bottomCaption;
  }

  public void setBottomCaption(String bottomCaption) {
    this.bottomCaption = bottomCaption;
  }

  public int getTopSize() {
    return topSize;
  }

  public void setTopSize(int topSize) {
    this.topSize = topSize;
  }

  public int getBottomSize() {
    return bottomSize;
  }

  public void setBottomSize(int bottomSize) {
    this.bottomSize = bottomSize;
  }

  public MemeType getMemeType() {
    return memeType;
  }
}
