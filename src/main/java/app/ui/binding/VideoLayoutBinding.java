/*
 * Gives a template preview's controller typed access to its views. inflate builds the tree
 * unattached, adds it to the parent only when attachToParent is true, and hands the root to bind.
 * bind searches for the five children by id in the order subtitle, thumbnail, video, close and
 * continue. It throws a NullPointerException naming the first id it cannot find, so only a
 * complete set reaches the constructor, which also exposes the root as controlsLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.syririx.mematic.R;

/**
 * Gives typed references to the views of video_layout, a template's preview: its title, its
 * picture or video, and the close and continue buttons.
 */
public final class VideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button continueButton;

  private VideoLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitleText,
      @NonNull ImageView thumbnail, @NonNull VideoView videoView, @NonNull Button closeButton,
      @NonNull Button continueButton) {
    this.rootView = rootView;
    // controlsLayout and getRoot() are the same LinearLayout, so changing one's visibility or
    // children changes the other's.
    this.controlsLayout = rootView;
    this.subtitleText = subtitleText;
    this.thumbnail = thumbnail;
    this.videoView = videoView;
    this.closeButton = closeButton;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's root instead of the parent. When attachToParent
    // is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that fails breaks out with id holding its id. For example, a layout without
    // video_view reaches the throw below naming video_view, and close_button and continue_button
    // are never searched.
    missingId: {
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      return new VideoLayoutBinding((LinearLayout) rootView, subtitleText, thumbnail, videoView,
          closeButton, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
