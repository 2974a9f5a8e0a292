/*
 * Exposes a ColorMixer, a FragmentContainerView and an included header as fields, and inflates
 * R.layout.color_mixer_fragment without a parent. The one-argument inflate passes the default
 * binding component to the two-argument form. A subclass builds the header with
 * ItemHeaderBinding.bind and supplies the three values to the protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import net.syririx.mematic.R;
import net.syririx.mematic.editor.captions.ColorMixer;

public abstract class ColorMixerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ColorMixer colorMixer;

  /**
   * The fragment host view, bound to the palette_container id by the subclass, not to an id named
   * after this field.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ItemHeaderBinding includedLayout;

  /**
   * A subclass passes the mixer, then the container, then the header binding; all three types
   * differ, so a wrong order fails at compile time.
   */
  protected ColorMixerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ColorMixer colorMixer, FragmentContainerView fragmentContainer, ItemHeaderBinding includedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorMixer = colorMixer;
    this.fragmentContainer = fragmentContainer;
    this.includedLayout = includedLayout;
  }

  @NonNull
  public static ColorMixerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ColorMixerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<ColorMixerFragmentBinding>inflateInternal(inflater, R.layout.color_mixer_fragment, null, false, _bindingComponent);
  }
}
