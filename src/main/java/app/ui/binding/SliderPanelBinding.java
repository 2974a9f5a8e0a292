/*
 * Wraps an inflated slider_panel layout with a ConstraintLayout root. It exposes two material
 * Slider views and a LinearLayout row between them. bind looks up the three children in order
 * through a labeled block and builds the binding only when all three are present. Otherwise it
 * throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import net.syririx.mematic.R;

public final class SliderPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Slider innerBorderSlider;

  @NonNull
  public final LinearLayout innerBorderView;

  @NonNull
  public final Slider outerBorderSlider;

  private SliderPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Slider innerBorderSlider,
      @NonNull LinearLayout innerBorderView, @NonNull Slider outerBorderSlider) {
    this.rootView = rootView;
    this.innerBorderSlider = innerBorderSlider;
    this.innerBorderView = innerBorderView;
    this.outerBorderSlider = outerBorderSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The detached root is what bind receives. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.slider_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderPanelBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // Success returns inside the block. A break leaves id on the failed lookup for the error
    // message.
    missingId: {
      // innerBorderSlider comes from the id first_slider, innerBorderView from value_row and
      // outerBorderSlider from second_slider.
      id = R.id.first_slider;
      Slider innerBorderSlider = ViewBindings.findChildViewById(rootView, id);
      if (innerBorderSlider == null) {
        break missingId;
      }

      // Reached only if first_slider was found, so a layout missing both value_row and
      // second_slider reports value_row.
      id = R.id.value_row;
      LinearLayout innerBorderView = ViewBindings.findChildViewById(rootView, id);
      if (innerBorderView == null) {
        break missingId;
      }

      id = R.id.second_slider;
      Slider outerBorderSlider = ViewBindings.findChildViewById(rootView, id);
      if (outerBorderSlider == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root.
      return new SliderPanelBinding((ConstraintLayout) rootView, innerBorderSlider, innerBorderView,
          outerBorderSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
