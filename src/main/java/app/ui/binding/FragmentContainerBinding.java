/*
 * Exposes a FragmentContainerView and an included header as fields, and inflates
 * R.layout.fragment_container through the data binding library. The one-argument inflate supplies
 * the default binding component. A subclass builds the header with ItemHeaderBinding.bind and
 * passes both values to the protected constructor.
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

public abstract class FragmentContainerBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * An ItemHeaderBinding, not a data binding; the subclass sets it to null when no header view was
   * mapped.
   */
  @NonNull
  public final ItemHeaderBinding includedLayout;

  /**
   * The container comes before the header binding; their types differ, so the order is checked at
   * compile time.
   */
  protected FragmentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainer, ItemHeaderBinding includedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.includedLayout = includedLayout;
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflates with no parent and without attaching, so the caller adds the root to its container.
    return ViewDataBinding.<FragmentContainerBinding>inflateInternal(inflater, R.layout.fragment_container, null, false, _bindingComponent);
  }
}
