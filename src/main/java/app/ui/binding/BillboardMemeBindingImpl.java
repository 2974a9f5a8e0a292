/*
 * Builds the billboard editor's binding from an inflated root, resolving four views by id and
 * handing them to BillboardMemeBinding. The layout binds no variables, so every data-binding hook
 * is empty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import net.syririx.mematic.R;
import net.syririx.mematic.editor.captions.billboardmeme.BillboardCaptionView;
import net.syririx.mematic.meme.rendering.MemeDisplayView;

/** Binds fragment_billboard_meme, the billboard editor: the meme, its caption view and the bar. */
public class BillboardMemeBindingImpl extends BillboardMemeBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is left for the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.meme_display, 1);
    sViewsWithIds.put(R.id.caption_view, 2);
    sViewsWithIds.put(R.id.scroll_view, 3);
    sViewsWithIds.put(R.id.linear_layout, 4);
  }

  public BillboardMemeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private BillboardMemeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order here must match BillboardMemeBinding's constructor: scroll view, row, caption
    // view, then display.
    super(bindingComponent, root, 0, (HorizontalScrollView) bindings[3],
        (LinearLayout) bindings[4], (BillboardCaptionView) bindings[2],
        (MemeDisplayView) bindings[1]);
    // Clears the layout tag that data binding left on the root, then stores this binding on the
    // root so it can be found from the view.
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
