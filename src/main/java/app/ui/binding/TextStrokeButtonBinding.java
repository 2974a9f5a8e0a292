/*
 * Wraps the outline tab's LinearLayout root and the nested header binding for its corner button.
 * The one-argument inflate defers to the three-argument one with no parent. That one inflates
 * unattached, attaches on request, and passes the root to bind, which hands the corner_button view
 * to ItemHeaderBinding.bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syririx.mematic.R;

/** The outline tab's layout: one button, an icon and a name, that cycles the outline's corner. */
public final class TextStrokeButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemHeaderBinding cornerButton;

  private TextStrokeButtonBinding(@NonNull LinearLayout rootView, @NonNull ItemHeaderBinding cornerButton) {
    this.rootView = rootView;
    this.cornerButton = cornerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextStrokeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextStrokeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_stroke_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextStrokeButtonBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout for this cast.
    return new TextStrokeButtonBinding((LinearLayout) rootView,
        ItemHeaderBinding.bind(rootView.findViewById(R.id.corner_button)));
  }
}
