/*
 * Builds the concrete recycler view binding. mapBindings fills four slots: the root
 * ConstraintLayout at 0, a LinearLayout at 1, the header root content_layout at 2 and
 * recycler_list_view at 3. Slot 2 is wrapped by ItemHeaderBinding.bind and slot 3 is cast to
 * RecyclerView. With no variables, the binding cycle only sets and clears mDirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.R;

public class RecyclerViewBindingImpl extends RecyclerViewBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;

  private static final SparseIntArray sViewsWithIds;

  // view ids mapped to their index in the bindings array
  static {
    sIncludedLayouts = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content_layout, 2);
    // recycler_list_view maps to 3, which the private constructor casts to RecyclerView for the
    // recyclerView field.
    sViewsWithIds.put(R.id.recycler_list_view, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout constraintLayout;
  @NonNull
  private final LinearLayout linearLayout;

  private long mDirtyFlags = -1L;

  public RecyclerViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots, 0 to 3; slots 0 and 1 come without id entries and fill the private containers.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
  }

  private RecyclerViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // A null slot 2 yields a null includedLayout. Otherwise bind throws NullPointerException if
    // the header lacks any of its three children.
    super(bindingComponent, root, 0
        , bindings[2] != null ? ItemHeaderBinding.bind((android.view.View) bindings[2]) : null
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
    // initialize views
    this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The untracked containers at slots 0 and 1 have their tags cleared after mapping.
    this.constraintLayout.setTag(null);
    this.linearLayout = (android.widget.LinearLayout) bindings[1];
    this.linearLayout.setTag(null);

    setRootTag(root);
    // Called last so the requested rebind sees a fully built binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    switch (variableId) {
      default:
        // No variable is declared, so the value is ignored and the default branch returns true.
        return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observed field can trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resets the flag that invalidateAll raised, so hasPendingBindings turns false.
      mDirtyFlags = 0;
    }
  }

}
