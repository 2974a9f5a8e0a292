/*
 * Declares a binding for a layout that holds an AdviceAnimalCaptionView, a MemeDisplayView, a
 * HorizontalScrollView and a LinearLayout. A subclass locates the four views and passes them to
 * the protected constructor, which keeps each one in a final public field that callers read
 * directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.editor.captions.adviceanimalmeme.AdviceAnimalCaptionView;
import net.syririx.mematic.meme.rendering.MemeDisplayView;

public abstract class AdviceAnimalMemeBinding extends ViewDataBinding {
  @NonNull
  public final AdviceAnimalCaptionView captionView;

  @NonNull
  public final MemeDisplayView memeDisplay;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * The arguments come in the order scroll view, linear layout, caption view, display, which is
   * not the field order, so a subclass must cast its array slots in this sequence.
   */
  protected AdviceAnimalMemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView scrollView, LinearLayout linearLayout,
      AdviceAnimalCaptionView captionView, MemeDisplayView memeDisplay) {
    // Passes _localFieldCount to ViewDataBinding, which uses it as the count of observed fields;
    // the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.linearLayout = linearLayout;
    this.captionView = captionView;
    this.memeDisplay = memeDisplay;
  }
}
