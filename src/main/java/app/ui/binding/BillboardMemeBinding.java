/*
 * Declares a binding for a layout with a BillboardCaptionView, a MemeDisplayView, a
 * HorizontalScrollView and a LinearLayout. A subclass finds the four views and passes them to the
 * protected constructor, which stores each one in a final public field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.editor.captions.billboardmeme.BillboardCaptionView;
import net.syririx.mematic.meme.rendering.MemeDisplayView;

public abstract class BillboardMemeBinding extends ViewDataBinding {
  @NonNull
  public final BillboardCaptionView captionView;

  @NonNull
  public final MemeDisplayView memeDisplay;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * The argument order is scroll view, linear layout, caption view, display, so a subclass must
   * cast its slots to match this order rather than the field order.
   */
  protected BillboardMemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView scrollView, LinearLayout linearLayout,
      BillboardCaptionView captionView, MemeDisplayView memeDisplay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.linearLayout = linearLayout;
    this.captionView = captionView;
    this.memeDisplay = memeDisplay;
  }
}
