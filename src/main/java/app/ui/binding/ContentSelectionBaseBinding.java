/*
 * Declares the shared shape of a data-binding class for a content-selection layout: thirteen
 * final, public view references that subclasses fill once through the protected constructor. The
 * constructor passes the binding component, the root and the local field count to ViewDataBinding,
 * then stores each view exactly as given. The class does no lookups and has no binding logic of
 * its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.editor.contentselection.ContentSelectionButton;

public abstract class ContentSelectionBaseBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned only in the constructor, so callers can read it without
   * a null check once the binding exists.
   */
  @NonNull
  public final ContentSelectionButton firstSelection;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final ContentSelectionButton secondSelection;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final ContentSelectionButton thirdSelection;

  @NonNull
  public final ContentSelectionButton fourthSelection;

  @NonNull
  public final Button fourthButton;

  /**
   * Several parameters share a type: four are ContentSelectionButton and four are Button. A caller
   * that passes two of them in swapped positions still compiles but fills the wrong fields, so the
   * argument order must match this parameter list exactly.
   */
  protected ContentSelectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentSelectionButton firstSelection, Button firstButton, LinearLayout toolbarLayout,
      HorizontalScrollView scrollView, ContentSelectionButton secondSelection, Button secondButton,
      ConstraintLayout contentLayout, TextView labelText, LinearLayout optionsLayout,
      Button thirdButton, ContentSelectionButton thirdSelection,
      ContentSelectionButton fourthSelection, Button fourthButton) {
    // The superclass must be set up before the fields are stored, and _localFieldCount tells it
    // how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstSelection = firstSelection;
    this.firstButton = firstButton;
    this.toolbarLayout = toolbarLayout;
    this.scrollView = scrollView;
    this.secondSelection = secondSelection;
    this.secondButton = secondButton;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.optionsLayout = optionsLayout;
    this.thirdButton = thirdButton;
    this.thirdSelection = thirdSelection;
    this.fourthSelection = fourthSelection;
    this.fourthButton = fourthButton;
  }
}
