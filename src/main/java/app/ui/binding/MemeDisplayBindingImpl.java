/*
 * Keeps the views of a meme display layout whose root is a ConstraintLayout, passing six
 * identified views to MemeDisplayBaseBinding. The public constructor collects the views by slot
 * with mapBindings, and the private one casts them, clears the root tag, registers the binding and
 * marks it dirty. There are no variables or observed fields, so a binding pass only clears the
 * dirty flag that hasPendingBindings reports.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.R;

public class MemeDisplayBindingImpl extends MemeDisplayBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 0 is the root and the six ids fill slots 1 to 6, which gives the 7 slots requested from
   * mapBindings.
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.meme_display, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.secondary_button, 3);
    sViewsWithIds.put(R.id.bottom_panel, 4);
    sViewsWithIds.put(R.id.top_panel, 5);
    sViewsWithIds.put(R.id.primary_button, 6);
  }
  @NonNull
  private final ConstraintLayout mboundView0;
  /**
   * Starts with every bit set, so the binding counts as pending until its first pass.
   */
  private long mDirtyFlags = -1L;

  public MemeDisplayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MemeDisplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the superclass parameter order: the container is slot 2, primaryButton
    // is slot 6 and memeDisplay is slot 1.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.Button) bindings[6]
        , (net.syririx.mematic.meme.rendering.MemeDisplayView) bindings[1]
        , (android.widget.Button) bindings[3]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag mapBindings relied on before setRootTag stores this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag, and any non-zero value counts as pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // Accepts any variable id and stores nothing, while reporting true.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions to apply, resetting the flags is the whole pass.
      mDirtyFlags = 0;
    }
  }
}
