/*
 * Builds the concrete caption editor binding. mapBindings fills an eight-slot array, with the
 * seven id'd views at slots 1 to 7 and the root ConstraintLayout at slot 0, and the private
 * constructor casts the slots into superclass arguments. With no variables declared, rebinding
 * only sets and clears mDirtyFlags. The constructor's invalidateAll leaves one pass pending, which
 * executeBindings then clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CaptionEditorBindingImpl extends CaptionEditorBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;

  private static final SparseIntArray sViewsWithIds;

  // view ids mapped to their index in the bindings array
  static {
    sIncludedLayouts = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must match the casts in the private constructor. For example, title_view
    // maps to 4, and bindings[4] is cast to TextView and passed as titleView.
    sViewsWithIds.put(net.syririx.mematic.R.id.content_layout, 1);
    sViewsWithIds.put(net.syririx.mematic.R.id.close_button, 2);
    sViewsWithIds.put(net.syririx.mematic.R.id.subtitle_view, 3);
    sViewsWithIds.put(net.syririx.mematic.R.id.title_view, 4);
    sViewsWithIds.put(net.syririx.mematic.R.id.image_view, 5);
    sViewsWithIds.put(net.syririx.mematic.R.id.recycler_view, 6);
    sViewsWithIds.put(net.syririx.mematic.R.id.swap_button, 7);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Begins at all bits set; invalidateAll in the constructor replaces it with 1L, and
   * executeBindings resets it to 0.
   */
  private long mDirtyFlags = -1L;

  public CaptionEditorBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The length 8 covers indexes 0 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludedLayouts, sViewsWithIds));
  }

  private CaptionEditorBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, @NonNull Object[] bindings) {
    // The positions follow the superclass parameters: title 4, image 5, content 1, list 6, close
    // button 2, subtitle 3, swap button 7.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (android.widget.ImageButton) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageButton) bindings[7]
        );
    // initialize views
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root at slot 0 is not in the id table; its tag is cleared after mapping.
    this.rootLayout.setTag(null);

    setRootTag(root);
    // Called after setRootTag so the requested rebind runs against a fully built binding.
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
        // There are no variables to store, so the value is ignored and true is returned for every
        // id.
        return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0, nothing is observed, so no field change can require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears the pending flag under the same lock that hasPendingBindings reads it with.
      mDirtyFlags = 0;
    }
  }

}
