/*
 * Wraps the watermark dialog's inflated layout and looks up every child view by id once, in the
 * constructor. It offers only inflate and resolves views with findViewById rather than through a
 * bind method.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syririx.mematic.R;

/**
 * The views of editor, the watermark dialog: the mode buttons, one group per mode (none, text with
 * its alignment, picture), the upgrade and close buttons.
 */
public final class EditorBinding implements ViewBinding {
  /**
   * The inflated root, kept as the FrameLayout that getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout clipView;
  @NonNull
  public final Button noneButton;
  @NonNull
  public final Button textButton;
  @NonNull
  public final Button imageButton;
  @NonNull
  public final ImageButton closeButton;
  /**
   * The groups are typed as plain View, so their container types can change without touching this
   * class.
   */
  @NonNull
  public final View noneGroup;
  @NonNull
  public final View textGroup;
  @NonNull
  public final EditText textField;
  @NonNull
  public final ImageButton alignmentButton;
  @NonNull
  public final View stickerGroup;
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final Button imageSelectionButton;
  @NonNull
  public final Button upgradeButton;

  /**
   * findViewById searches the whole tree from the root, the root included, so the order of these
   * lookups does not matter.
   */
  private EditorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    clipView = rootView.findViewById(R.id.clip_view);
    noneButton = rootView.findViewById(R.id.none_button);
    textButton = rootView.findViewById(R.id.text_button);
    imageButton = rootView.findViewById(R.id.image_button);
    closeButton = rootView.findViewById(R.id.close_button);
    noneGroup = rootView.findViewById(R.id.none_group);
    textGroup = rootView.findViewById(R.id.text_group);
    textField = rootView.findViewById(R.id.text_field);
    alignmentButton = rootView.findViewById(R.id.alignment_button);
    stickerGroup = rootView.findViewById(R.id.sticker_group);
    imageView = rootView.findViewById(R.id.image_view);
    imageSelectionButton = rootView.findViewById(R.id.image_selection_button);
    upgradeButton = rootView.findViewById(R.id.upgrade_button);
  }

  /**
   * Returns the root exactly as inflated.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so a given parent only lends its layout params; attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
    return new EditorBinding((FrameLayout) root);
  }
}
