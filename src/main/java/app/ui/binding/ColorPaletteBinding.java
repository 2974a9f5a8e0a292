/*
 * Turns a color_palette view tree into a binding, either by inflating it or, through bind, from an
 * existing root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.syririx.mematic.R;
import net.syririx.mematic.editor.captions.ColorPalette;

/**
 * Gives typed access to color_palette. Its one required child is the palette view.
 */
public final class ColorPaletteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ColorPalette palette;

  /**
   * Private: instances come only from bind.
   */
  private ColorPaletteBinding(@NonNull FrameLayout rootView, @NonNull ColorPalette palette) {
    this.rootView = rootView;
    this.palette = palette;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a parent only lends its layout params; attaching needs a parent.
    View root = inflater.inflate(R.layout.color_palette, parent, false);
    // Attaching happens before bind, which looks only inside the root and so is unaffected.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPaletteBinding bind(@NonNull View rootView) {
    int id = R.id.palette;
    // Finds the palette among the root's descendants; the root itself is not checked.
    ColorPalette palette = ViewBindings.findChildViewById(rootView, id);
    if (palette == null) {
      // A palette that is not found throws a NullPointerException naming the full resource id
      // rather than returning a partial binding.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // bind also needs the root to be a FrameLayout; any other type fails this cast.
    return new ColorPaletteBinding((FrameLayout) rootView, palette);
  }
}
