/*
 * Builds the concrete color mixer binding. mapBindings fills four slots: the root ConstraintLayout
 * at 0, a LinearLayout at 1, the content_layout view at 2 and the ColorMixer at 3. Slot 2 is
 * wrapped by ItemHeaderBinding.bind as the header. Lacking variables, the binding cycle only sets
 * and clears mDirtyFlags.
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

public class ColorMixerBindingImpl extends ColorMixerBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;

  private static final SparseIntArray sViewsWithIds;

  // view ids mapped to their index in the bindings array
  static {
    sIncludedLayouts = null;
    sViewsWithIds = new SparseIntArray();
    // content_layout is the root of the header, which bind reads its three children from;
    // color_mixer fills slot 3.
    sViewsWithIds.put(R.id.content_layout, 2);
    sViewsWithIds.put(R.id.color_mixer, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout constraintLayout;
  @NonNull
  private final LinearLayout linearLayout;

  private long mDirtyFlags = -1L;

  public ColorMixerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots, 0 to 3: slots 0 and 1 have no id entry and are cast to the private
    // ConstraintLayout and LinearLayout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
  }

  private ColorMixerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // A null slot 2 yields a null includedLayout without calling bind. Otherwise bind throws
    // NullPointerException when the header lacks image_view, header_row or header_text.
    super(bindingComponent, root, 0
        , (net.syririx.mematic.editor.captions.ColorMixer) bindings[3]
        , bindings[2] != null ? ItemHeaderBinding.bind((android.view.View) bindings[2]) : null
        );
    // initialize views
    this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Both untracked containers have their tags cleared after mapping.
    this.constraintLayout.setTag(null);
    this.linearLayout = (android.widget.LinearLayout) bindings[1];
    this.linearLayout.setTag(null);

    setRootTag(root);
    // Runs last so the requested rebind sees all fields and the root tag set.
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
        // No variable is declared, so the value is dropped and true is returned for any id.
        return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, since the local field count passed up is 0.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears the flag that invalidateAll set, which ends the pending pass.
      mDirtyFlags = 0;
    }
  }

}
