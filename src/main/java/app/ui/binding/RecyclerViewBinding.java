/*
 * Exposes an included header and a RecyclerView as fields, and inflates R.layout.recycler_view
 * without a parent through the data binding library. The one-argument inflate supplies the default
 * binding component. A subclass builds the header with ItemHeaderBinding.bind and passes it, then
 * the list, to the protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.syririx.mematic.R;

public abstract class RecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final ItemHeaderBinding includedLayout;

  /**
   * The subclass takes this from the view with id recycler_list_view.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The header binding comes first and the list second; their types differ, so a wrong order fails
   * to compile.
   */
  protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemHeaderBinding includedLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedLayout = includedLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<RecyclerViewBinding>inflateInternal(inflater, R.layout.recycler_view, null, false, _bindingComponent);
  }
}
