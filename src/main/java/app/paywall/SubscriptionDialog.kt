/*
 * Runs the subscription paywall as a full-screen dialog: it builds the view, wires the buttons,
 * listens for upgrade and product events, and rebuilds the screen from a PaywallState. updateState
 * turns UpgradeManager's product state, its subscription status and the local purchasing flag into
 * a state, or forces RestoringState while a restore runs. It then passes that state to showState,
 * which resets every view to a baseline before applying the changes for that state. Purchase and
 * restore callbacks clear their flags and re-render, or close the dialog. An upgrade update closes
 * the dialog once nothing is in progress and an active subscription exists.
 */
package app.paywall

import app.analytics.Analytics
import app.analytics.Analytics.AnalyticsEvent
import app.analytics.Analytics.AnalyticsParam
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.paywall.UpgradeManager.SubscriptionStatus
import app.ui.binding.SubscriptionBinding
import app.util.formatResourceString
import app.util.getResourceString
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.setDebouncedClickListener
import com.bugsnag.android.Bugsnag
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import kotlin.math.ceil
import net.syririx.mematic.R

class SubscriptionDialog : DialogFragment() {

    /**
     * Set by the caller before the dialog is shown. When non-null, onViewCreated sends it as the
     * tappedFeature parameter of the view-seen event; when null, the event is sent with no
     * parameters.
     */
    var feature: String? = null

    /**
     * While true, updateState shows RestoringState whatever the products are, and dismissIfIdle
     * does nothing.
     */
    private var restoring = false
    /**
     * Blocks a second startPurchase, is passed to the state factory as isPurchasing, and keeps
     * dismissIfIdle from closing the dialog mid-purchase.
     */
    private var purchasing = false
    /**
     * Last state passed to showState. startPurchase and updateTrialInfo read offers and plans from
     * it only when it is a ContentState.
     */
    private var state: PaywallState = PaywallState.LoadingState
    /**
     * Assigned in onCreateView, so showState, the click handlers and the purchase callbacks can
     * only run after the view has been inflated.
     */
    private lateinit var binding: SubscriptionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is already in place when the dialog is built.
        val theme = R.style.SubscriptionDialogTheme
        setStyle(STYLE_NORMAL, theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        Bugsnag.leaveBreadcrumb("SubscriptionDialog.onCreateView")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_subscription, container, false)

        // Debounced listeners keep quick repeated taps from starting the same action twice.
        binding.closeButton.setDebouncedClickListener { dismissDialog() }
        binding.overlayCloseButton.setDebouncedClickListener { dismissDialog() }
        binding.continueButton.setDebouncedClickListener { startPurchase() }
        binding.restoreButton.setDebouncedClickListener { startRestore() }
        binding.resumeButton.setDebouncedClickListener { openManageSubscriptions() }

        binding.yearlySubscriptionButton.setDebouncedClickListener {
            selectYearly()
        }
        // Yearly starts out selected. startPurchase buys the yearly offer whenever the monthly
        // button is not selected.
        binding.yearlySubscriptionButton.isSelected = true

        binding.monthlySubscriptionButton.setDebouncedClickListener {
            selectMonthly()
        }

        // Registered with this fragment as the owner. An upgrade update closes the dialog only
        // when no purchase or restore is running and a subscription is active.
        NotificationBus.observe(MemeEvent.upgradesDidUpdate, this) {
            dismissIfIdle()
        }

        NotificationBus.observe(MemeEvent.productsDidUpdate, this) {
            onProductsUpdated()
        }

        // Asks for fresh products, then renders whatever is known right away. When products
        // arrive, productsDidUpdate calls updateState again.
        UpgradeManager.refreshProducts()
        updateState()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = feature
        if (title != null) {
            Analytics.track(AnalyticsEvent.subscriptionViewSeen, mapOf(AnalyticsParam.tappedFeature to title))
        }
        else {
            Analytics.track(AnalyticsEvent.subscriptionViewSeen)
        }

        val proFeatures = mutableListOf<ProFeature>()
        proFeatures.add(ProFeature.fonts)
        proFeatures.add(ProFeature.noAds)
        proFeatures.add(ProFeature.colors)
        proFeatures.add(ProFeature.watermark)
        proFeatures.add(ProFeature.blendModes)

        // The first half of the features goes into the left column, the rest into the right one.
        val index = ceil(proFeatures.size / 2f).toInt()
        // With the five features below, index is ceil(5 / 2) = 3, so features 0 to 2 go to the
        // left column and 3 to 4 go to the right.
        proFeatures.forEachIndexed { i, proFeature ->
            if (i < index) {
                binding.leftFeatureContainer.addView(FeatureView(proFeature, requireContext()))
            }
            else {
                binding.rightFeatureContainer.addView(FeatureView(proFeature, requireContext()))
            }
        }

        // When the dialog or its window is null, the chain yields null and the animation style is
        // not set.
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.windowAnimations = R.style.DialogAnimation
    }

    private fun dismissDialog() {
        dismiss()
    }

    private fun startPurchase() {
        // Re-entry guard: a purchase already in flight makes further Continue taps no-ops.
        if (purchasing) { return }

        purchasing = true
        // The callback clears purchasing first, so any updateState it calls renders the buttons as
        // enabled again.
        val callback = fun(error: PurchasesError?, wasCancelled: Boolean) {
            purchasing = false

            if (error != null) {
                // A failure counts as real only when neither the flag nor the error code marks it
                // as a user cancellation.
                val isRealFailure =  !wasCancelled && error.code != PurchasesErrorCode.PurchaseCancelledError
                val errorMessage = if (isRealFailure) error.underlyingErrorMessage else null
                // An alert appears only for a real failure that has an underlying message. A real
                // failure without one falls to the next branch and closes the dialog, while a
                // cancellation just re-renders.
                if (errorMessage != null) {
                    context?.let {
                        AlertDialog.Builder(it, R.style.ThemeOverlay_AppCompat_Dark_Alert)
                            .setTitle(R.string.dialog_purchase_title)
                            .setMessage(String.formatResourceString(R.string.dialog_purchase_problem_message, errorMessage))
                            .setPositiveButton(R.string.dialog_ok) { _, _ ->  }
                            .show()
                    }
                    updateState()
                }
                else if (!wasCancelled) {
                    dismiss()
                }
                else {
                    updateState()
                }

                // Real failures are tracked whether or not an alert was shown.
                if (isRealFailure) {
                    Analytics.track(AnalyticsEvent.error, mapOf(AnalyticsParam.errorCode to error.code))
                }
            }
            else {
                // The subscription type is read from the selection at callback time, then the
                // dialog closes.
                if (binding.monthlySubscriptionButton.isSelected) {
                    Analytics.track(AnalyticsEvent.subscriptionStart, mapOf(AnalyticsParam.subscriptionType to "Monthly", AnalyticsParam.subscriptionPrice to 3))
                }
                else {
                    Analytics.track(AnalyticsEvent.subscriptionStart, mapOf(AnalyticsParam.subscriptionType to "Yearly", AnalyticsParam.subscriptionPrice to 18))
                }

                dismiss()
            }
        }

        // The request event is tracked before the state is checked. With no ContentState or no
        // matching offer, the method returns before the final updateState.
        if (binding.monthlySubscriptionButton.isSelected) {
            Analytics.track(AnalyticsEvent.subscriptionRequest, mapOf(AnalyticsParam.subscriptionType to "Monthly", AnalyticsParam.subscriptionPrice to 3))
            state.let {
                if (it !is PaywallState.ContentState) { return }
                val product = it.monthlyOffer ?: return
                UpgradeManager.purchase(requireActivity(), product, callback)
            }
        }
        else {
            Analytics.track(AnalyticsEvent.subscriptionRequest, mapOf(AnalyticsParam.subscriptionType to "Yearly", AnalyticsParam.subscriptionPrice to 18))

            state.let {
                if (it !is PaywallState.ContentState) { return }
                val product = it.yearlyOffer ?: return
                UpgradeManager.purchase(requireActivity(), product, callback)
            }
        }

        // Renders the purchasing state (disabled buttons, loading Continue) once the purchase has
        // been handed to UpgradeManager.
        updateState()
    }

    /**
     * Outcome alerts are shown after the flag is cleared and the screen is re-rendered.
     */
    private fun startRestore() {
        // The flag is set before updateState so the RestoringState is shown and restore cannot be
        // tapped again while it runs.
        restoring = true
        updateState()

        UpgradeManager.restorePurchases { error: PurchasesError?, info: CustomerInfo? ->
            restoring = false
            updateState()

            if (error != null) {
                context?.let {
                    AlertDialog.Builder(it, R.style.ThemeOverlay_AppCompat_Dark_Alert)
                        .setTitle(R.string.dialog_purchase_title)
                        .setMessage(String.formatResourceString(R.string.dialog_purchase_restore_problem_message, error.message))
                        .setPositiveButton(R.string.dialog_ok) { _, _ ->  }
                        .show()
                }
            }
            else if (info != null) {
                // The status is re-read after the restore. Never-subscribed, expired, unknown and
                // invalid all show the same no-subscription alert; subscribed shows the
                // already-subscribed message; paused opens subscription management.
                when (val status = UpgradeManager.getStatus()) {
                    SubscriptionStatus.NeverSubscribedStatus, SubscriptionStatus.ExpiredStatus -> {
                        context?.let {
                            AlertDialog.Builder(it, R.style.ThemeOverlay_AppCompat_Dark_Alert)
                                .setTitle(R.string.dialog_no_subscription_title)
                                .setMessage(R.string.dialog_no_subscription_message)
                                .setPositiveButton(R.string.dialog_no_subscription_button) { _, _ ->  }
                                .show()
                        }
                    }
                    is SubscriptionStatus.SubscribedStatus -> {
                        context?.let {
                            AlertDialog.Builder(it, R.style.ThemeOverlay_AppCompat_Dark_Alert)
                                .setTitle(R.string.dialog_no_subscription_title)
                                .setMessage(R.string.dialog_already_subscribed_message)
                                .setPositiveButton(R.string.dialog_no_subscription_button) { _, _ ->  }
                                .show()
                        }
                    }
                    is SubscriptionStatus.PausedStatus -> {
                        openManageSubscriptions()
                    }
                    SubscriptionStatus.UnknownStatus, SubscriptionStatus.InvalidStatus -> {
                        context?.let {
                            AlertDialog.Builder(it, R.style.ThemeOverlay_AppCompat_Dark_Alert)
                                .setTitle(R.string.dialog_no_subscription_title)
                                .setMessage(R.string.dialog_no_subscription_message)
                                .setPositiveButton(R.string.dialog_no_subscription_button) { _, _ ->  }
                                .show()
                        }
                    }
                }
            }
        }
    }

    private fun openManageSubscriptions() {
        // With no SKU identifier, nothing is opened.
        val sku = UpgradeManager.getSkuIdentifier() ?: return

        val intent = Intent(Intent.ACTION_VIEW).apply {
            // The two %s slots are filled with the SKU and this app's package name.
            val uri = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s".format(sku, requireActivity().packageName)
            data = Uri.parse(uri)
        }
        startActivity(intent)
    }

    /**
     * Trial text comes only from the monthly plan's trial description, and only when the state
     * says the user is eligible. Otherwise the label is cleared and hidden, and Continue gets its
     * plain title.
     */
    private fun updateTrialInfo() {
        state.let {
            if (it !is PaywallState.ContentState) { return }
            val plan = it.monthlyPlan

            if (it.isEligible && plan.trialDescription != null) {
                binding.trialInfoLabel.text = String.formatResourceString(R.string.trial_info, plan.trialDescription)
                binding.trialInfoLabel.isVisible = true
                binding.continueButton.setTitles(String.getResourceString(R.string.continue_button_trial), String.formatResourceString(R.string.continue_button_trial_sub, plan.trialDescription))
            }
            else {
                binding.trialInfoLabel.text = ""
                binding.trialInfoLabel.isVisible = false
                binding.continueButton.setTitles(String.getResourceString(R.string.continue_button_title))

            }
        }
    }

    private fun updateState(){
        // Restoring takes precedence, so products or a purchase cannot replace the restoring
        // screen until the restore callback clears the flag.
        val newState = if (restoring) {
            PaywallState.RestoringState
        }
        else {
            PaywallState.factory.create(UpgradeManager.getProductsState(), UpgradeManager.getStatus(), purchasing)
        }
        showState(newState)
    }

    /**
     * Called on upgrade updates. A running purchase or restore keeps the dialog open, because
     * their own callbacks decide what happens next.
     */
    private fun dismissIfIdle() {
        if (restoring || purchasing) { return }
        dismissIfActive()
    }

    /**
     * Returns whether a subscription is active, closing the dialog when it is.
     */
    private fun dismissIfActive(): Boolean {
        val status = UpgradeManager.hasActiveSubscription()
        if (status) {
            dismiss()
        }

        return status
    }

    /**
     * The two selections are kept mutually exclusive, so startPurchase's monthly check decides the
     * offer.
     */
    private fun selectYearly() {
        binding.monthlySubscriptionButton.isSelected = false
        binding.yearlySubscriptionButton.isSelected = true
    }

    private fun selectMonthly() {
        binding.monthlySubscriptionButton.isSelected = true
        binding.yearlySubscriptionButton.isSelected = false
    }

    private fun onProductsUpdated() {
        updateState()
    }

    public fun showState(newState: PaywallState) {
        // Each view shared across states is reset first, so nothing shown for the previous state
        // lingers when switching.
        state = newState

        binding.loadingActivityIndicator.isInvisible = true
        binding.subscriptionButtons.isInvisible = true
        binding.discoundBadge.isInvisible = true
        binding.errorLabel.isInvisible = true
        binding.restoreButton.isEnabled = true
        binding.restoreButton.alpha = 1.0f
        binding.resumeContainer.isInvisible = true
        binding.upgradeTitleLabel.setText(R.string.subscription_title)
        binding.restoringActivityIndicator.isInvisible = true
        binding.continueButton.setLoading(false)
        binding.cancelAnytimeLabel.isVisible = true

        if (newState is PaywallState.RestoringState) {
            // The buttons stay visible during a restore but are disabled, and restore is dimmed to
            // half opacity.
            binding.subscriptionButtons.isVisible = true
            binding.restoreButton.isEnabled = false
            binding.restoreButton.alpha = 0.5f
            binding.monthlySubscriptionButton.isEnabled = false
            binding.yearlySubscriptionButton.isEnabled = false
            binding.continueButton.isEnabled = false
            binding.restoringActivityIndicator.isVisible = true
        }
        else if (newState is PaywallState.ContentState) {
            val isEligible = newState.isEligible
            val month = newState.monthlyPlan
            val year = newState.yearlyPlan
            val isPurchasing = newState.isPurchasing
            binding.subscriptionButtons.isVisible = true

            // The cancel-anytime wording follows the same eligibility and trial rule as
            // updateTrialInfo.
            if (isEligible && month.trialDescription != null) {
                binding.cancelAnytimeLabel.setText(R.string.cancel_anytime_label_trial)
            }
            else {
                binding.cancelAnytimeLabel.setText(R.string.cancel_anytime_label)
            }

            updateTrialInfo()

            // The monthly, yearly and Continue buttons are re-enabled only here, since the
            // baseline reset does not touch them.
            binding.monthlySubscriptionButton.isEnabled = !isPurchasing
            binding.yearlySubscriptionButton.isEnabled = !isPurchasing
            binding.continueButton.isEnabled = !isPurchasing
            binding.restoreButton.isEnabled = !isPurchasing
            binding.restoreButton.alpha = if (isPurchasing) 0.5f else 1f

            if (isPurchasing) {
                binding.continueButton.setLoading(true)
            }

            binding.monthlySubscriptionButton.setSubscription(month)
            binding.yearlySubscriptionButton.setSubscription(year)

            // The badge appears only when the yearly plan has a discount; a discountPercent of 40
            // shows "40%".
            year.discountPercent?.let {
                binding.discoundBadge.isVisible = true
                binding.discountLabel.text = "$it%"
            }

        }
        else if (newState is PaywallState.LoadingState) {
            binding.loadingActivityIndicator.isVisible = true
        }
        else if (newState is PaywallState.ErrorState) {
            binding.errorLabel.isVisible = true
            binding.errorLabel.text = newState.description
        }
        else if (newState == PaywallState.UnavailableState) {
            binding.upgradeTitleLabel.setText(R.string.continue_button_resume_title)
            binding.resumeContainer.isVisible = true
            binding.cancelAnytimeLabel.isVisible = false
        }
    }
}
