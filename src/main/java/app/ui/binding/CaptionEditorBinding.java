/*
 * Exposes the caption editor's views as public final fields and inflates that layout through the
 * data binding library. The one-argument inflate fetches the default binding component and hands
 * it to the two-argument form. That form inflates R.layout.caption_editor with no parent and no
 * attaching, so the caller must add the returned root to a container itself. A subclass supplies
 * the views to the protected constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.syririx.mematic.R;

/**
 * Holds the caption editor views. All seven are found by id, and none comes from an included
 * layout. The size picker swaps the orientation with swapButton.
 */
public abstract class CaptionEditorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageButton swapButton;

  /**
   * Two TextViews and two ImageButtons share types here, so swapping titleView with subtitleView,
   * or closeButton with swapButton, would still compile and would store the wrong view.
   */
  protected CaptionEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ImageView imageView, ConstraintLayout contentLayout,
      RecyclerView recyclerView, ImageButton closeButton, TextView subtitleView, ImageButton swapButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.closeButton = closeButton;
    this.subtitleView = subtitleView;
    this.swapButton = swapButton;
  }

  @NonNull
  public static CaptionEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CaptionEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // A null parent with attachToParent false means the inflated root belongs to no container
    // until the caller adds it.
    return ViewDataBinding.<CaptionEditorBinding>inflateInternal(inflater, R.layout.caption_editor, null, false, _bindingComponent);
  }
}
