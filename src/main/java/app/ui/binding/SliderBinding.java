/*
 * Exposes an included header and a Material Slider as fields, and inflates R.layout.slider without
 * a parent through the data binding library. The one-argument inflate supplies the default binding
 * component. A subclass builds the header with ItemHeaderBinding.bind and passes it with the
 * slider to the protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.Slider;

import net.syririx.mematic.R;

public abstract class SliderBinding extends ViewDataBinding {
  @NonNull
  public final ItemHeaderBinding includedLayout;

  /**
   * Bound by the subclass from the view with id slider.
   */
  @NonNull
  public final Slider slider;

  /**
   * The header binding first, then the slider; the distinct types make a swapped order a compile
   * error.
   */
  protected SliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemHeaderBinding includedLayout, Slider slider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedLayout = includedLayout;
    this.slider = slider;
  }

  @NonNull
  public static SliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<SliderBinding>inflateInternal(inflater, R.layout.slider, null, false, _bindingComponent);
  }
}
