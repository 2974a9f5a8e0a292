/*
 * Produces a binding for container_linear from a fresh inflation or from an existing root,
 * exposing the row that callers fill with views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.syririx.mematic.R;

/**
 * Gives typed access to container_linear: a centred row for code to fill.
 */
public final class ContainerLinearBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The row itself; the FrameLayout root is reached through getRoot.
   */
  @NonNull
  public final LinearLayout container;

  private ContainerLinearBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerLinearBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a parent only lends its layout params; attaching needs a parent.
    View root = inflater.inflate(R.layout.container_linear, parent, false);
    // Attaching is done by hand after inflation; the returned binding refers to the same root
    // either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerLinearBinding bind(@NonNull View rootView) {
    int id = R.id.container;
    // The lookup covers only the root's descendants, so the container cannot be the root itself.
    LinearLayout container = ViewBindings.findChildViewById(rootView, id);
    if (container == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The thrown message carries the resource name of the container id that was not found.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Casting the root to FrameLayout fails if the layout's root changes type.
    return new ContainerLinearBinding((FrameLayout) rootView, container);
  }
}
