/*
 * Exposes a ColorMixer and an included header as fields and inflates R.layout.color_mixer through
 * the data binding library. The header is an ItemHeaderBinding, a plain view binding that the
 * subclass builds from the header view. The one-argument inflate uses the default binding
 * component, and inflation happens without a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.R;
import net.syririx.mematic.editor.captions.ColorMixer;

public abstract class ColorMixerBinding extends ViewDataBinding {
  @NonNull
  public final ColorMixer colorMixer;

  /**
   * Built by ItemHeaderBinding.bind. The subclass stores null here when mapBindings found no
   * header view, despite the annotation.
   */
  @NonNull
  public final ItemHeaderBinding includedLayout;

  /**
   * A subclass passes the ColorMixer first and the header binding second.
   */
  protected ColorMixerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ColorMixer colorMixer, ItemHeaderBinding includedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorMixer = colorMixer;
    this.includedLayout = includedLayout;
  }

  @NonNull
  public static ColorMixerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ColorMixerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<ColorMixerBinding>inflateInternal(inflater, R.layout.color_mixer, null, false, _bindingComponent);
  }
}
