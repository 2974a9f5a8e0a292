/*
 * Keeps the views of a layout whose root is a RelativeLayout with 28 identified children, handing
 * each one to the MemeEditorBinding2 superclass as a typed reference. The public constructor calls
 * mapBindings once to collect the views into an array, then the private constructor casts each
 * slot to its type, clears the root's tag and registers the binding on the root. The binding has
 * no variables or observed fields. Its dirty flag is its only state: invalidateAll sets it and
 * asks for a rebind, executeBindings clears it, and hasPendingBindings reports whether it is still
 * set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.R;

public class ContentBindingImpl extends MemeEditorBinding2 {

  /**
   * Null means the layout has no included layouts for mapBindings to resolve.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view's resource id to its slot in the bindings array. Slot 0 is kept for the root,
   * so the ids fill slots 1 to 28, which is why mapBindings is asked for 29 slots.
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.back_button, 1);
    sViewsWithIds.put(R.id.copy_link_button, 2);
    sViewsWithIds.put(R.id.footer_layout, 3);
    sViewsWithIds.put(R.id.icon_view, 4);
    sViewsWithIds.put(R.id.shortcuts_panel, 5);
    sViewsWithIds.put(R.id.styles_button_container, 6);
    sViewsWithIds.put(R.id.undo_button, 7);
    sViewsWithIds.put(R.id.redo_button, 8);
    sViewsWithIds.put(R.id.add_text_button, 9);
    sViewsWithIds.put(R.id.add_sticker_button, 10);
    sViewsWithIds.put(R.id.paste_button, 11);
    sViewsWithIds.put(R.id.add_image_button, 12);
    sViewsWithIds.put(R.id.docked_tools_panel, 13);
    sViewsWithIds.put(R.id.container_view, 14);
    sViewsWithIds.put(R.id.editor_ui_toggle, 15);
    sViewsWithIds.put(R.id.editor_shortcuts_panel, 16);
    sViewsWithIds.put(R.id.edit_collage_button, 17);
    sViewsWithIds.put(R.id.open_collage_menu, 18);
    sViewsWithIds.put(R.id.action_panel_mobile, 19);
    sViewsWithIds.put(R.id.help_card, 20);
    sViewsWithIds.put(R.id.edit_video_button, 21);
    sViewsWithIds.put(R.id.panel_container, 22);
    sViewsWithIds.put(R.id.extension_library, 23);
    sViewsWithIds.put(R.id.library_title_container, 24);
    sViewsWithIds.put(R.id.library_title, 25);
    sViewsWithIds.put(R.id.library_action_button, 26);
    sViewsWithIds.put(R.id.library_search_button, 27);
    sViewsWithIds.put(R.id.library_more_button, 28);
  }
  @NonNull
  private final RelativeLayout mboundView0;
  /**
   * -1 sets every bit, so the binding counts as pending from construction until the first binding
   * pass clears it.
   */
  private long mDirtyFlags = -1L;

  public ContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and fills the array by slot, so every view is found
    // before the superclass receives them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }
  private ContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The view arguments follow the superclass parameter order, not slot order. For example, the
    // first view passed is slot 2, the copy_link_button view, and the second is slot 23. A local
    // field count of 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.Button) bindings[26]
        , (android.widget.TextView) bindings[27]
        , (android.widget.TextView) bindings[28]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.cardview.widget.CardView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.Button) bindings[19]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.HorizontalScrollView) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.Button) bindings[18]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.Button) bindings[22]
        , (android.widget.ImageButton) bindings[9]
        , (android.widget.ImageButton) bindings[11]
        , (android.widget.ImageButton) bindings[8]
        , (android.widget.ImageButton) bindings[12]
        , (android.widget.ImageButton) bindings[7]
        , (android.widget.ImageButton) bindings[10]
        , (android.widget.RelativeLayout) bindings[25]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.Button) bindings[16]
        , (android.widget.RelativeLayout) bindings[15]
        );
    // Slot 0 always holds the root, so it is cast to the root's RelativeLayout type.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the tag that mapBindings read, so that setRootTag can then store this binding on the
    // root view and it can be found again from that view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used, and any non-zero value counts as pending.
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
      // Accepts any variable id and stores nothing, but always reports that the variable was set.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to apply, so clearing the flags is the only work. After this,
      // hasPendingBindings returns false until invalidateAll is called again.
      mDirtyFlags = 0;
    }
  }
}
