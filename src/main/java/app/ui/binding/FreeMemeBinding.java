/*
 * Binds free_meme, resolving its root row and two mapped views in one mapBindings pass. The
 * constructor is public, and DemotivationalMemeBinding extends this class. The layout has no
 * variables, so the data-binding hooks do nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.R;
import net.syririx.mematic.editor.captions.freememe.FreeMemeCaptionView;
import net.syririx.mematic.meme.rendering.MemeDisplayView;

/**
 * Holds the views of free_meme, the free canvas editor: the meme, its item handles over it, and
 * the root (contentLayout) that takes the action bars below them.
 */
public class FreeMemeBinding extends ViewDataBinding {
  /**
   * Slots 1 and 2 take the mapped views; slot 0 is left for the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.display_view, 1);
    sViewsWithIds.put(R.id.caption_view, 2);
  }

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MemeDisplayView displayView;

  @NonNull
  public final FreeMemeCaptionView captionView;

  public FreeMemeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root and the two mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FreeMemeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root comes back in slot 0, so it must be a LinearLayout.
    this.contentLayout = (LinearLayout) bindings[0];
    this.displayView = (MemeDisplayView) bindings[1];
    this.captionView = (FreeMemeCaptionView) bindings[2];
    // Clears the tag that data binding set on the root, then tags the root with this binding.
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
    // Returns true for any variable id and stores nothing.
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
