/*
 * Reuses the free editor's binding and re-exposes its caption view with the billboard caption
 * type.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import net.syririx.mematic.editor.captions.billboardmeme.BillboardCaptionView;

/**
 * Holds the views of demotivational_meme, the demotivational editor, laid out as free_meme is: the
 * poster, its caption view over it, and the root (contentLayout) that takes the action bars.
 */
public class DemotivationalMemeBinding extends FreeMemeBinding {
  @NonNull
  public final BillboardCaptionView captionView;

  public DemotivationalMemeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // This field hides FreeMemeBinding's captionView; the cast fails unless the inflated caption
    // view is a BillboardCaptionView.
    this.captionView = (BillboardCaptionView) super.captionView;
  }
}
