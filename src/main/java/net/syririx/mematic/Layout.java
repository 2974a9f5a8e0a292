package net.syririx.mematic;

import android.graphics.Rect;

/**
 * Class for encapsulating the layout rectangles used for rendering
 */
public class Layout {
  /** Rect defining full bounding box for image canvas **/
  Rect bounds = new Rect();
  /** Rect defining bounding box for image frame */
  Rect imageFrame = new Rect();
  /** Float defining the thickness of the image border */
  Float borderWidth;
  /** Rect defining bounding box for image border frame */
  Rect borderFrame = new Rect();
  /** Rect defining bounding box for text area excluding padding */
  Rect textArea = new Rect();
  /** Rect defining bounding box for watermark frame */
  Rect watermarkFrame = new Rect();
}
