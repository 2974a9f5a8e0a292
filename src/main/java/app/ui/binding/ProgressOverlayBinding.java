/*
 * Holds typed references to the nine child views of the export dialog's layout: a message, a
 * button and a progress bar each for the video and the GIF, a warning block with its text, and
 * restart and cancel buttons. inflate always builds the tree with no parent and passes it to bind,
 * so the caller attaches the root itself. bind looks up each child by id in a fixed order and
 * stops at the first absent one, throwing with that id's resource name. Only when all nine exist
 * does it build the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.syririx.mematic.R;

/** Gives typed references to the views of progress_overlay, the export dialog of a video meme. */
public final class ProgressOverlayBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; unlike the public fields, it is not one of the
   * looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final Button videoButton;

  @NonNull
  public final ProgressBar videoProgressBar;

  @NonNull
  public final Button gifButton;

  @NonNull
  public final ProgressBar gifProgressBar;

  @NonNull
  public final LinearLayout warningContainer;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final Button restartButton;

  @NonNull
  public final Button cancelButton;

  private ProgressOverlayBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull Button videoButton, @NonNull ProgressBar videoProgressBar, @NonNull Button gifButton,
      @NonNull ProgressBar gifProgressBar, @NonNull LinearLayout warningContainer,
      @NonNull TextView secondText, @NonNull Button restartButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.videoButton = videoButton;
    this.videoProgressBar = videoProgressBar;
    this.gifButton = gifButton;
    this.gifProgressBar = gifProgressBar;
    this.warningContainer = warningContainer;
    this.secondText = secondText;
    this.restartButton = restartButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no layout params, so whoever adds the
    // root to a container supplies them.
    return bind(inflater.inflate(R.layout.progress_overlay, null, false));
  }

  @NonNull
  public static ProgressOverlayBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, on break, it still names the view that was not found.
    // For example, if video_button is absent, the exception names it and the seven views after it
    // are never searched.
    int id;
    missingId: {
      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.video_button;
      Button videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      id = R.id.video_progress_bar;
      ProgressBar videoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (videoProgressBar == null) {
        break missingId;
      }

      id = R.id.gif_button;
      Button gifButton = ViewBindings.findChildViewById(rootView, id);
      if (gifButton == null) {
        break missingId;
      }

      id = R.id.gif_progress_bar;
      ProgressBar gifProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (gifProgressBar == null) {
        break missingId;
      }

      id = R.id.warning_container;
      LinearLayout warningContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningContainer == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.restart_button;
      Button restartButton = ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new ProgressOverlayBinding((LinearLayout) rootView, firstText, videoButton,
          videoProgressBar, gifButton, gifProgressBar, warningContainer, secondText, restartButton,
          cancelButton);
    }
    // getResourceName turns the int id into its package:type/name form for the message; it throws
    // instead if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
