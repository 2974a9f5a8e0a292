/*
 * Locates the content picker grid's eight views in one pass over the inflated tree and keeps them
 * in typed fields. The public constructor asks mapBindings for a nine-slot array, filled by
 * matching each view's id against sViewsWithIds. The private constructor casts each slot into its
 * field and then tags the root with the binding. The layout declares no variables or observed
 * fields, so the binding-cycle overrides do nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.syririx.mematic.R;

/**
 * Holds the views of recycler_list, the content picker's grid: the list, a close button, and the
 * colour button and the catalog's search and orders that a background's picker shows.
 */
public class RecyclerListBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slots run from 1 to 8 and
   * slot 0 is left to the root, which is why the array has 9 slots.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close_button, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
    sViewsWithIds.put(R.id.color_button, 3);
    sViewsWithIds.put(R.id.catalog_bar, 4);
    sViewsWithIds.put(R.id.search_field, 5);
    sViewsWithIds.put(R.id.pictures_button, 6);
    sViewsWithIds.put(R.id.newest_button, 7);
    sViewsWithIds.put(R.id.popular_button, 8);
  }

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button colorButton;

  @NonNull
  public final LinearLayout catalogBar;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final Button picturesButton;

  @NonNull
  public final Button newestButton;

  @NonNull
  public final Button popularButton;

  public RecyclerListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private RecyclerListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are watched, so no field listeners are registered.
    super(bindingComponent, root, 0);
    this.closeButton = (ImageButton) bindings[1];
    this.recyclerView = (RecyclerView) bindings[2];
    this.colorButton = (Button) bindings[3];
    this.catalogBar = (LinearLayout) bindings[4];
    this.searchField = (EditText) bindings[5];
    this.picturesButton = (Button) bindings[6];
    this.newestButton = (Button) bindings[7];
    this.popularButton = (Button) bindings[8];
    // Clears the tag the root carried in the layout, then stores this binding on the root so it
    // can be found again from the view.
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
