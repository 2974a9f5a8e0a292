/*
 * Keeps typed references to the pro-feature prompt's title, description and close button, and
 * exposes its root LinearLayout both as getRoot() and as container. inflate creates the tree
 * without attaching it, attaches it to the parent only on request, and passes the root to bind.
 * bind fetches each child by id and throws naming the first one it does not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.syririx.mematic.R;

/** Gives typed references to the views of prompt, the pro-feature prompt. */
public final class PromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final ImageButton closeButton;

  private PromptBinding(@NonNull LinearLayout rootView, @NonNull TextView titleLabel,
      @NonNull TextView descriptionLabel, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    // container is the root itself, not a child, so it needs no lookup.
    this.container = rootView;
    this.titleLabel = titleLabel;
    this.descriptionLabel = descriptionLabel;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the prompt's own root; attachToParent true then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptBinding bind(@NonNull View rootView) {
    int id;
    // On any missing child the block is left with id still holding that child's id, which the code
    // after the block turns into the message.
    missingId: {
      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new PromptBinding((LinearLayout) rootView, titleLabel, descriptionLabel, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
