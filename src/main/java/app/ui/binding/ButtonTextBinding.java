/*
 * Wraps an inflated button_text layout, checks that its cancel button exists, and exposes that
 * button along with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.syririx.mematic.R;

/** Gives typed references to the views of button_text, a download's panel with its cancel button. */
public final class ButtonTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final Button cancelButton;

  private ButtonTextBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.layout = rootView;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params; attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.button_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTextBinding bind(@NonNull View rootView) {
    int id = R.id.cancel_button;
    // Searches the root's descendants, not the root itself.
    Button cancelButton = ViewBindings.findChildViewById(rootView, id);
    if (cancelButton == null) {
      // A view that is not found throws with its full resource name instead of leaving the field
      // null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, or this cast throws.
    return new ButtonTextBinding((LinearLayout) rootView, cancelButton);
  }
}
