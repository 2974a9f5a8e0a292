/*
 * Fetches the layout picker's close button and both grids in one walk of the inflated tree and
 * holds them as typed fields. The public constructor calls mapBindings with a four-slot array and
 * places each view in the slot that sViewsWithIds gives its id. The private constructor casts
 * slots 1 to 3 into the fields and then tags the root with this binding. The overrides for
 * invalidation, variables and field changes hold no state and do nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.R;

/**
 * Holds the views of recycler_panel, the layout picker: two grids and a close button. Slot 0 is
 * the root; there are no variables, so nothing is bound after lookup.
 */
public class RecyclerPanelBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close_button, 1);
    sViewsWithIds.put(R.id.first_recycler, 2);
    sViewsWithIds.put(R.id.second_recycler, 3);
  }

  @NonNull
  public final android.widget.ImageButton closeButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView firstRecycler;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView secondRecycler;

  public RecyclerPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private RecyclerPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeButton = (android.widget.ImageButton) bindings[1];
    this.firstRecycler = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.secondRecycler = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    // The tag the root carried in the layout is cleared before setRootTag records this binding on
    // it.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
