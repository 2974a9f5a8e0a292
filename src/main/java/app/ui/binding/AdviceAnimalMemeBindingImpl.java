/*
 * Fills the AdviceAnimalMemeBinding fields from an inflated view tree. The public constructor has
 * mapBindings collect views into a five-slot array, placing each view whose id is in sViewsWithIds
 * at its mapped slot. The private constructor then casts those slots into the superclass
 * arguments. The layout declares no variables, so the binding cycle only changes mDirtyFlags:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.R;

public class AdviceAnimalMemeBindingImpl extends AdviceAnimalMemeBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;

  private static final SparseIntArray sViewsWithIds;

  // view ids mapped to their index in the bindings array
  static {
    sIncludedLayouts = null;
    sViewsWithIds = new SparseIntArray();
    // Each pair maps a view id to its array slot. For example, scroll_view goes to slot 3, which
    // the private constructor passes as the scrollView argument.
    sViewsWithIds.put(R.id.meme_display, 1);
    sViewsWithIds.put(R.id.caption_view, 2);
    sViewsWithIds.put(R.id.scroll_view, 3);
    sViewsWithIds.put(R.id.linear_layout, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with every bit set. The constructor's invalidateAll narrows it to 1L, and
   * executeBindings sets it to 0, which means no pass is pending.
   */
  private long mDirtyFlags = -1L;

  public AdviceAnimalMemeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludedLayouts, sViewsWithIds));
  }

  private AdviceAnimalMemeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.HorizontalScrollView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (net.syririx.mematic.editor.captions.adviceanimalmeme.AdviceAnimalCaptionView) bindings[2]
        , (net.syririx.mematic.meme.rendering.MemeDisplayView) bindings[1]
        );
    // initialize views
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Slot 0 has no entry in the id table and is cast to the root ConstraintLayout; its tag is
    // cleared once it has been mapped.
    this.rootLayout.setTag(null);

    setRootTag(root);
    // Runs last, so the rebind it requests sees the fields and the root tag already in place.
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
        // No variables exist, so no id matches and the value is discarded; the default branch
        // returns true for any id.
        return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so clearing the flag is all this pass does, and hasPendingBindings
      // returns false afterwards.
      mDirtyFlags = 0;
    }
  }

}
