/*
 * Wraps the inflated licences layout and keeps direct references to its title, text and close
 * button. inflate builds the tree unattached, adds it to the parent only when asked, and hands the
 * root to bind. bind finds each child by id in a fixed order and either builds the holder or
 * throws naming the first absent id.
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

/** Gives typed references to the views of licenses, the licences dialog. */
public final class LicensesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView licensesText;

  @NonNull
  public final ImageButton closeButton;

  private LicensesBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView licensesText, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    // The root LinearLayout is itself the card, so card and getRoot() return the same view.
    this.card = rootView;
    this.titleText = titleText;
    this.licensesText = licensesText;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the layout's own root rather than the parent,
    // which bind needs; attachToParent true therefore requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicensesBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.licenses_text;
      TextView licensesText = ViewBindings.findChildViewById(rootView, id);
      if (licensesText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new LicensesBinding((LinearLayout) rootView, titleText, licensesText, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
