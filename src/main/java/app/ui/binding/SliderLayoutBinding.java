/*
 * Inflates the slider tab's layout with no parent and wraps its FrameLayout root together with the
 * child found under the slider id. There is no separate bind step; inflate does the lookup itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;

import net.syririx.mematic.R;

/** A slider tab's layout: the slider alone. */
public final class SliderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Slider slider;

  private SliderLayoutBinding(@NonNull FrameLayout rootView, @NonNull Slider slider) {
    this.rootView = rootView;
    this.slider = slider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.slider_layout, null, false);
    // The root is cast to FrameLayout, so the layout's root must be one.
    return new SliderLayoutBinding((FrameLayout) root, root.findViewById(R.id.slider));
  }
}
