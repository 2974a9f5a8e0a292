/*
 * Wraps an inflated settings_panel layout whose root is a LinearLayout, exposing 24 views as final
 * public fields. inflate inflates the root detached, attaches it on request and passes it to bind.
 * bind finds 23 views by id in a fixed order through a labeled block and takes the remaining
 * field, actionsLayout, from the root itself. If any lookup returns null, control breaks out with
 * id holding that view's id, and the error names it. Otherwise the constructor receives every view
 * in one call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.syririx.mematic.R;

public final class SettingsPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Set from the root view itself rather than from a child lookup, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final Button moreButton;

  @NonNull
  public final RelativeLayout rightPanel;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final Button manageSubscriptionButton;

  @NonNull
  public final Button restoreButton;

  @NonNull
  public final Button rateButton;

  @NonNull
  public final Button privacyButton;

  @NonNull
  public final Button termsButton;

  @NonNull
  public final Button supportButton;

  @NonNull
  public final Button feedbackButton;

  @NonNull
  public final Button licensesButton;

  @NonNull
  public final Button closeButton;

  /**
   * The many Button parameters share one type, so the argument order in bind must match this list
   * exactly; a swap still compiles.
   */
  private SettingsPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull SwitchCompat toggle,
      @NonNull RelativeLayout header, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout actionsLayout, @NonNull Button cancelButton,
      @NonNull ImageView iconView, @NonNull LinearLayout footerLayout, @NonNull Button okButton,
      @NonNull Button resetButton, @NonNull RelativeLayout leftPanel, @NonNull Button moreButton,
      @NonNull RelativeLayout rightPanel, @NonNull Button helpButton,
      @NonNull Button manageSubscriptionButton, @NonNull Button restoreButton,
      @NonNull Button rateButton, @NonNull Button privacyButton, @NonNull Button termsButton,
      @NonNull Button supportButton, @NonNull Button feedbackButton,
      @NonNull Button licensesButton, @NonNull Button closeButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toggle = toggle;
    this.header = header;
    this.contentLayout = contentLayout;
    this.actionsLayout = actionsLayout;
    this.cancelButton = cancelButton;
    this.iconView = iconView;
    this.footerLayout = footerLayout;
    this.okButton = okButton;
    this.resetButton = resetButton;
    this.leftPanel = leftPanel;
    this.moreButton = moreButton;
    this.rightPanel = rightPanel;
    this.helpButton = helpButton;
    this.manageSubscriptionButton = manageSubscriptionButton;
    this.restoreButton = restoreButton;
    this.rateButton = rateButton;
    this.privacyButton = privacyButton;
    this.termsButton = termsButton;
    this.supportButton = supportButton;
    this.feedbackButton = feedbackButton;
    this.licensesButton = licensesButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an explicit parent and attach flag. A null parent is allowed only when attachToParent is
   * false.
   */
  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned for bind.
    View root = inflater.inflate(R.layout.settings_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPanelBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // Returning inside this block means every lookup succeeded. Each break carries the failing id
    // to the code after the block.
    missingId: {
      id = R.id.title_text;
      // findChildViewById searches only the root's descendants, so a view is found only if it sits
      // below the root.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The contentLayout field is filled from the id panel_content.
      id = R.id.panel_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // A cast rather than a search, so this step cannot break out, and id still holds
      // panel_content until the next lookup overwrites it. A root that is not a LinearLayout
      // throws a ClassCastException here.
      LinearLayout actionsLayout = (LinearLayout) rootView;

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.ok_button;
      // For example, if ok_button is absent, the eight lookups before it succeed, id becomes
      // ok_button, the break skips the remaining fourteen lookups, and the error names ok_button.
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.left_panel;
      RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.more_button;
      Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.right_panel;
      RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.help_button;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.manage_subscription_button;
      Button manageSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.restore_button;
      Button restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.rate_button;
      Button rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.privacy_button;
      Button privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.terms_button;
      Button termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.support_button;
      Button supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      Button feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.licenses_button;
      Button licensesButton = ViewBindings.findChildViewById(rootView, id);
      if (licensesButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      // close_button is the last lookup, so the constructor runs only after all 23 lookups have
      // returned non-null views.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // rootView and actionsLayout are passed as the same object.
      return new SettingsPanelBinding((LinearLayout) rootView, titleText, subtitleText, toggle,
          header, contentLayout, actionsLayout, cancelButton, iconView, footerLayout, okButton,
          resetButton, leftPanel, moreButton, rightPanel, helpButton, manageSubscriptionButton,
          restoreButton, rateButton, privacyButton, termsButton, supportButton, feedbackButton,
          licensesButton, closeButton);
    }
    // The error names only the first view found missing; views later in the order are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
