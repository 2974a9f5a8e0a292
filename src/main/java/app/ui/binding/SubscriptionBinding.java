/*
 * Collects the paywall's nineteen views into typed fields in one walk of the inflated tree. They
 * are the close buttons, the upgrade title and two feature columns, the loading and error
 * indicators, the monthly and yearly option buttons with the discount badge, the trial and cancel
 * notes, and the continue, restore and resume controls. The public constructor has mapBindings
 * fill a twenty-slot array, one slot per sViewsWithIds entry plus the root's. The private
 * constructor casts each slot to its field's type before tagging the root. Nothing is bound later,
 * so the data-binding callbacks are empty or return constants.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.syririx.mematic.R;

/**
 * Holds the views of fragment_subscription, the paywall. Slot 0 is the root; the others come from
 * the ids below. There are no variables, so nothing is bound after lookup.
 */
public class SubscriptionBinding extends ViewDataBinding {
  /**
   * Id-to-slot table for mapBindings. Each slot must stay unique and below the array size passed
   * to it, 20, because the constructor uses every slot as an array index.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.close_button, 1);
    sViewsWithIds.put(R.id.overlay_close_button, 2);
    sViewsWithIds.put(R.id.upgrade_title_label, 3);
    sViewsWithIds.put(R.id.left_feature_container, 4);
    sViewsWithIds.put(R.id.right_feature_container, 5);
    sViewsWithIds.put(R.id.loading_activity_indicator, 6);
    sViewsWithIds.put(R.id.error_label, 7);
    sViewsWithIds.put(R.id.subscription_buttons, 8);
    sViewsWithIds.put(R.id.monthly_subscription_button, 9);
    sViewsWithIds.put(R.id.yearly_subscription_button, 10);
    sViewsWithIds.put(R.id.discound_badge, 11);
    sViewsWithIds.put(R.id.discount_label, 12);
    sViewsWithIds.put(R.id.trial_info_label, 13);
    sViewsWithIds.put(R.id.continue_button, 14);
    sViewsWithIds.put(R.id.cancel_anytime_label, 15);
    sViewsWithIds.put(R.id.restore_button, 16);
    sViewsWithIds.put(R.id.restoring_activity_indicator, 17);
    sViewsWithIds.put(R.id.resume_container, 18);
    sViewsWithIds.put(R.id.resume_button, 19);
  }

  @NonNull
  public final android.widget.ImageButton closeButton;

  @NonNull
  public final android.widget.ImageButton overlayCloseButton;

  @NonNull
  public final android.widget.TextView upgradeTitleLabel;

  @NonNull
  public final android.widget.LinearLayout leftFeatureContainer;

  @NonNull
  public final android.widget.LinearLayout rightFeatureContainer;

  @NonNull
  public final android.widget.ProgressBar loadingActivityIndicator;

  @NonNull
  public final android.widget.TextView errorLabel;

  @NonNull
  public final android.widget.LinearLayout subscriptionButtons;

  /**
   * The two option buttons are app.paywall.SubscriptionOptionButton views and continueButton is an
   * app.paywall.PurchaseButton, so the layout's views under those ids must be of these types for
   * the casts in the constructor to succeed.
   */
  @NonNull
  public final app.paywall.SubscriptionOptionButton monthlySubscriptionButton;

  @NonNull
  public final app.paywall.SubscriptionOptionButton yearlySubscriptionButton;

  @NonNull
  public final android.widget.FrameLayout discoundBadge;

  @NonNull
  public final android.widget.TextView discountLabel;

  @NonNull
  public final android.widget.TextView trialInfoLabel;

  @NonNull
  public final app.paywall.PurchaseButton continueButton;

  @NonNull
  public final android.widget.TextView cancelAnytimeLabel;

  @NonNull
  public final android.widget.Button restoreButton;

  @NonNull
  public final android.widget.ProgressBar restoringActivityIndicator;

  @NonNull
  public final android.widget.LinearLayout resumeContainer;

  @NonNull
  public final android.widget.Button resumeButton;

  public SubscriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 20 is the number of slots: 19 mapped ids plus slot 0. Adding a view means adding an id
    // entry, raising this count and reading the new slot in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
  }

  private SubscriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 says no observable fields are tracked, which matches onFieldChange always returning
    // false.
    super(bindingComponent, root, 0);
    this.closeButton = (android.widget.ImageButton) bindings[1];
    this.overlayCloseButton = (android.widget.ImageButton) bindings[2];
    this.upgradeTitleLabel = (android.widget.TextView) bindings[3];
    this.leftFeatureContainer = (android.widget.LinearLayout) bindings[4];
    this.rightFeatureContainer = (android.widget.LinearLayout) bindings[5];
    this.loadingActivityIndicator = (android.widget.ProgressBar) bindings[6];
    this.errorLabel = (android.widget.TextView) bindings[7];
    this.subscriptionButtons = (android.widget.LinearLayout) bindings[8];
    this.monthlySubscriptionButton = (app.paywall.SubscriptionOptionButton) bindings[9];
    this.yearlySubscriptionButton = (app.paywall.SubscriptionOptionButton) bindings[10];
    this.discoundBadge = (android.widget.FrameLayout) bindings[11];
    this.discountLabel = (android.widget.TextView) bindings[12];
    this.trialInfoLabel = (android.widget.TextView) bindings[13];
    this.continueButton = (app.paywall.PurchaseButton) bindings[14];
    this.cancelAnytimeLabel = (android.widget.TextView) bindings[15];
    this.restoreButton = (android.widget.Button) bindings[16];
    this.restoringActivityIndicator = (android.widget.ProgressBar) bindings[17];
    this.resumeContainer = (android.widget.LinearLayout) bindings[18];
    this.resumeButton = (android.widget.Button) bindings[19];
    // Removes the tag the layout gave its root and stores this binding on the root instead, so the
    // view can lead back to it.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since no variable can change and so no binding is ever queued.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
