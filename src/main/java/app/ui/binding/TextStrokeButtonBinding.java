package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.syririx.mematic.R;

/**
 * Gives typed access to text_stroke_button: the button that cycles an outline's corner, with its
 * icon and its label.
 */
public final class TextStrokeButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cornerButton;

  @NonNull
  public final ImageView cornerIcon;

  @NonNull
  public final TextView cornerLabel;

  private TextStrokeButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cornerButton, @NonNull ImageView cornerIcon,
      @NonNull TextView cornerLabel) {
    this.rootView = rootView;
    this.cornerButton = cornerButton;
    this.cornerIcon = cornerIcon;
    this.cornerLabel = cornerLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextStrokeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextStrokeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a parent only lends its layout params; attaching needs a parent.
    View root = inflater.inflate(R.layout.text_stroke_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextStrokeButtonBinding bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.tooltab_corner_button;
      LinearLayout cornerButton = ViewBindings.findChildViewById(rootView, id);
      if (cornerButton == null) {
        break missingId;
      }

      id = R.id.tooltab_corner_icon;
      ImageView cornerIcon = ViewBindings.findChildViewById(rootView, id);
      if (cornerIcon == null) {
        break missingId;
      }

      id = R.id.tooltab_corner_label;
      TextView cornerLabel = ViewBindings.findChildViewById(rootView, id);
      if (cornerLabel == null) {
        break missingId;
      }

      return new TextStrokeButtonBinding((LinearLayout) rootView, cornerButton, cornerIcon,
          cornerLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
