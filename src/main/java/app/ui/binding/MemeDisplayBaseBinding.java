/*
 * Declares the shared shape of a data-binding class for a meme display layout: six final view
 * references, including a MemeDisplayView, which subclasses supply once through the protected
 * constructor. The class stores the views and does no binding work itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.meme.rendering.MemeDisplayView;

public abstract class MemeDisplayBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final MemeDisplayView memeDisplay;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final RelativeLayout topPanel;

  @NonNull
  public final RelativeLayout bottomPanel;

  /**
   * Two Button and two RelativeLayout parameters share types, so swapped arguments would compile
   * but fill the wrong fields.
   */
  protected MemeDisplayBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, Button primaryButton, MemeDisplayView memeDisplay,
      Button secondaryButton, RelativeLayout topPanel, RelativeLayout bottomPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.primaryButton = primaryButton;
    this.memeDisplay = memeDisplay;
    this.secondaryButton = secondaryButton;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
  }
}
