/*
 * Exposes a HorizontalScrollView, its LinearLayout, a BackgroundView and a MemeDisplayView of the
 * meme editor as fields, and inflates R.layout.meme_editor through the data binding library. The
 * one-argument inflate passes the default binding component to the two-argument form. That form
 * inflates without a parent, and a subclass supplies the four views to the protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.R;
import net.syririx.mematic.editor.background.BackgroundView;
import net.syririx.mematic.meme.rendering.MemeDisplayView;

public abstract class MemeEditorBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final BackgroundView backgroundView;

  @NonNull
  public final MemeDisplayView memeDisplay;

  /**
   * The argument order is scroll view, linear layout, background, display, which is not the field
   * declaration order, so subclass casts must follow this signature.
   */
  protected MemeEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView scrollView, LinearLayout linearLayout, BackgroundView backgroundView,
      MemeDisplayView memeDisplay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.linearLayout = linearLayout;
    this.backgroundView = backgroundView;
    this.memeDisplay = memeDisplay;
  }

  @NonNull
  public static MemeEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component; a caller with its own component calls the two-argument
    // form directly.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MemeEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // The root is returned unattached, so the caller must add it to a container.
    return ViewDataBinding.<MemeEditorBinding>inflateInternal(inflater, R.layout.meme_editor, null, false, _bindingComponent);
  }
}
