/*
 * Draws a sample of a text style on a fixed 600x150 light gray bitmap. renderTextStylePreviewImage
 * first fills the shared _layout rectangles, then builds the bitmap from them and hands its canvas
 * to drawTextStylePreview. That method picks the largest font size whose wrapped text fits the
 * text area's height, then draws a fill layer with an outline layer over it.
 */
package net.syririx.mematic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.core.content.res.ResourcesCompat;
import android.text.StaticLayout;
import android.text.TextPaint;

public class FontPreviewRenderer {
  Layout _layout = new Layout();
  Rect bounds = new Rect();
  int paddingX,paddingY;
  Context context;

  public FontPreviewRenderer(Context contextArg) {
    // The application context avoids keeping an Activity alive; it is only used for font lookups.
    context = contextArg.getApplicationContext();
  }

  /**
   * With the preview's 90 px high text area, scale 100 and size 30 give 1 * 0.45 * 30 = 13.5, cut
   * to 13.
   */
  private float calculateFontSize(Meme meme, float scale, Boolean isTopCaption) {
    float fontSize;
    if (isTopCaption) {
      fontSize = (int) (scale / 100 *
          (_layout.textArea.height() / 2.0f / 100.0f) *
          meme.topSize);
    } else {
      fontSize = (int) (scale / 100 *
          (_layout.textArea.height() / 2.0f / 100.0f) *
          meme.bottomSize);
    }
    return fontSize;
  }

  public Bitmap renderTextStylePreviewImage(TextStyle textStyle, String caption) {
    Canvas canvas = new Canvas();

    /**
     * Set the fixed-size preview layout before creating the bitmap
     */
    setTextStylePreviewLayout();
    Bitmap memeBitmap = Bitmap.createBitmap(_layout.bounds.width(), _layout.bounds.height(),
        Bitmap.Config.ARGB_8888);
    canvas.setBitmap(memeBitmap);

    Paint backgroundPaint = new Paint();
    backgroundPaint.setColor(Color.rgb(220,220,220));
    backgroundPaint.setStyle(Paint.Style.FILL);

    canvas.drawPaint(backgroundPaint);

    drawTextStylePreview(canvas, textStyle, caption);
    return memeBitmap;
  }

  /**
   * Set up a fixed 600x150 preview layout with a padded text area
   */
  private void setTextStylePreviewLayout() {

    bounds = new Rect(0,0,600,150);
    _layout.bounds.set(bounds);
    _layout.imageFrame.set(bounds);

    // For 600x150 this gives 22 (from 22.5) and 30, so the text area becomes 22,30 to 578,120: 556
    // wide and 90 high.
    paddingX = (int) (bounds.height() * .15);
    paddingY = (int) (bounds.width() * .05);
    _layout.textArea.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    _layout.textArea.inset(paddingX, paddingY);

  }


  private Typeface typeFaceFrom(String fontString) throws Resources.NotFoundException {
    // An unknown name gives id 0, and getFont then throws Resources.NotFoundException out of the
    // render call.
    int fontID = context.getResources().getIdentifier(fontString, "font", context.getPackageName());
    return ResourcesCompat.getFont(context, fontID);
  }

  private void drawTextStylePreview(Canvas canvas,
                                    TextStyle textStyle,
                                    String caption) {
    StaticLayout fillLayout = null;
    StaticLayout strokeLayout = null;

    TextPaint fillPaint;
    Typeface fillTypeface;
    TextPaint strokePaint;

    fillTypeface = typeFaceFrom(textStyle.font);
    fillPaint = new TextPaint();
    fillPaint.setColor(textStyle.fillColor);
    fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setTypeface(fillTypeface);

    strokePaint = new TextPaint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(textStyle.secondaryColor);
    strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setTypeface(fillTypeface);

    // Shrink the font size until the text fits the height of the text area
    Boolean wraps = true;
    // Steps down from 100% of the text area height in 1% steps until the wrapped stroke layout is
    // shorter than the area; if nothing fits, the layouts from scale 1 remain. The loop runs at
    // least once, so both layouts are set when drawing.
    for (int scale = 100; wraps & scale >= 1; scale -= 1) {
      int fontSize = (int) (scale / 100.0f * _layout.textArea.height());
      fillPaint.setTextSize( (float) fontSize );
      // A 90 px size gets a 2.25 px outline.
      strokePaint.setStrokeWidth((float) fontSize/40);
      strokePaint.setTextSize((float) fontSize);

      String text;
      if (textStyle.allCaps) {
        text = caption.toUpperCase();
      } else {
        text = caption;
      }

      float spacingMultiplier = 0.8f;
      float spacingAddition = 0f;
      boolean includeFontPadding = false;

      fillLayout = new StaticLayout(text, fillPaint, _layout.textArea.width(),
          android.text.Layout.Alignment.ALIGN_CENTER,
          spacingMultiplier, spacingAddition, includeFontPadding);

      strokeLayout = new StaticLayout(text, strokePaint, _layout.textArea.width(),
          android.text.Layout.Alignment.ALIGN_CENTER,
          spacingMultiplier, spacingAddition, includeFontPadding);

      wraps = (strokeLayout.getHeight() >= _layout.textArea.height());
    }

    canvas.save();
    // StaticLayout draws from the origin, so the canvas is moved to the text area corner and
    // restored afterwards.
    canvas.translate(_layout.textArea.left, _layout.textArea.top);
    fillLayout.draw(canvas);
    strokeLayout.draw(canvas);
    canvas.restore();
  }

}
