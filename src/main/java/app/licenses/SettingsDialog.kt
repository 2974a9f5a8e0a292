/*
 * Hosts the settings panel as a full-width dialog fragment in which each button opens a
 * confirmation AlertDialog, and the positive button launches an outside action: a store page, a
 * web page, an email composer, a purchase restore or a licenses sheet. onCreateView inflates the
 * binding that every later method reads, so nothing may touch binding before it runs. The
 * expert-mode switch writes straight through to ExpertModeSettings. Restoring purchases is
 * asynchronous: restorePurchases dims the restore button, and PurchaseResultCallback re-enables it
 * and picks a result dialog from UpgradeManager's status.
 */
package app.licenses

import app.support.ApiKeys
import app.paywall.UpgradeManager
import app.ui.binding.SettingsPanelBinding
import app.util.formatResourceString
import app.util.getResourceString
import app.util2.ExpertModeSettings
import app.util2.ReviewFlow
import app.util2.setDebouncedClickListener
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import net.syririx.mematic.R

class SettingsDialog : DialogFragment() {

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException, so only view-lifecycle methods and click handlers use
     * it.
     */
    lateinit var binding: SettingsPanelBinding
    /**
     * Mirrors whether a restore request is in flight and is written only by setRestoringState.
     */
    private var busy = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View {
        // attachToParent is false because the fragment's own machinery adds the returned root to
        // its container or dialog.
        binding = SettingsPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, which is where DialogFragment shows its dialog, so the
        // full-width, content-height layout is applied to a window that is already set up.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Make the dialog window background fully transparent
        dialog?.window?.decorView?.background?.alpha = 0
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        
        // Clip the actions layout to its outline
        binding.actionsLayout.clipToOutline = true

        // The initial state is set before bindClickListeners registers the checked-change
        // listener, so loading the stored value does not call setExpertModeActive again.
        binding.toggle.isChecked = ExpertModeSettings.isExpertModeActive
        bindClickListeners()
        // The subtitle resource holds a format placeholder that is filled with the hard-coded
        // version literal.
        binding.subtitleText.text = resources
            .getString(R.string.wallpaper_subscription_active_subtitle)
            .format("3.0.11")

        binding.manageSubscriptionButton.apply {
            // Evaluated once when the view is created; the button stays GONE for users without an
            // active subscription for as long as this view lives.
            visibility = if (UpgradeManager.hasActiveSubscription()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun bindClickListeners() {

        binding.manageSubscriptionButton.setDebouncedClickListener {
            // The dialog and the 0 fill the DialogInterface-style signature that
            // openSubscriptionsPage shares with the AlertDialog button handlers; it ignores both.
            openSubscriptionsPage(requireDialog(), 0)
        }

        binding.supportButton.setDebouncedClickListener {
            showSupportDialog()
        }

        binding.feedbackButton.setDebouncedClickListener {
            showConfirmDialog()
        }

        // Uses a plain checked-change listener rather than the debounced helper, so every flip of
        // the switch is written immediately.
        binding.toggle.setOnCheckedChangeListener { button, checked -> applyToggle(button, checked) }
        binding.restoreButton.setDebouncedClickListener {
            showRestoreDialog()
        }

        binding.rateButton.setDebouncedClickListener {
            showRateDialog()
        }

        binding.privacyButton.setDebouncedClickListener {
            showPrivacyDialog()
        }

        binding.termsButton.setDebouncedClickListener {
            showTermsDialog()
        }

        binding.licensesButton.setDebouncedClickListener {
            showInfoSheet()
        }

        binding.closeButton.setDebouncedClickListener {
            dismissSelf()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun applyToggle(button: CompoundButton, checked: Boolean) {
        // Only the new checked value matters; the button argument exists to match the listener's
        // lambda shape.
        ExpertModeSettings.setExpertModeActive(checked)
    }

    private fun showRateDialog() {
        AlertDialog.Builder(requireContext(), R.style.WallpaperDialog).apply {
            setTitle(R.string.clear_ui_state)
            setMessage(R.string.clear_ui_state_confirm)
            setPositiveButton(R.string.clear_ui_state_action) { dialogInterface, which -> openStore(dialogInterface, which) }
            setNegativeButton(R.string.clear_ui_state_cancel, null)
        }.show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openStore(dialog: DialogInterface, which: Int) {
        val activity = requireActivity()
        // Needs an Activity rather than the dialog's context because the store page is opened
        // through ReviewFlow from the host activity.
        ReviewFlow.openStorePage(activity)
    }

    private fun showRestoreDialog() {
        AlertDialog.Builder(requireContext(), R.style.WallpaperDialog).apply {
            setTitle(R.string.wallpaper_remove_ads_title)
            setMessage(R.string.wallpaper_remove_ads_message)
            setPositiveButton(R.string.wallpaper_remove_ads_action) { dialogInterface, which -> restorePurchases(dialogInterface, which) }
            setNegativeButton(R.string.wallpaper_remove_ads_cancel, null)
        }.show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun restorePurchases(dialog: DialogInterface, which: Int) {
        // Disables the button before the request starts so a second tap cannot start a parallel
        // restore; PurchaseResultCallback undoes this when the result arrives.
        setRestoringState(true)
        UpgradeManager.restorePurchases(PurchaseResultCallback(this@SettingsDialog))
    }

    /**
     * Keeps busy, the enabled flag and the alpha in step: true gives a disabled button at half
     * opacity, false gives an enabled button at full opacity.
     */
    private fun setRestoringState(restoring: Boolean) {
        busy = restoring
        binding.restoreButton.isEnabled = !restoring
        binding.restoreButton.alpha = if (restoring) 0.5f else 1.0f
    }

    /**
     * Receives the restore result as a function value of type (PurchasesError?, CustomerInfo?) ->
     * Unit and holds the SettingsDialog so it can reset its button and show dialogs in its
     * context.
     */
    private class PurchaseResultCallback(
        private val dialog: SettingsDialog
    ) : (PurchasesError?, CustomerInfo?) -> Unit {

        override fun invoke(
            error: PurchasesError?,
            info: CustomerInfo?
        ) {
            // Runs before any branch, so the restore button comes back on error, on success and
            // even when both arguments are null, in which case no dialog is shown at all.
            dialog.setRestoringState(restoring = false)
            // An error takes priority: its message is inserted into the failure text and the
            // status check below is skipped.
            if (error != null) {
                val detail = String.formatResourceString(
                    R.string.wallpaper_restore_failed_detail,
                    error.message
                )
                AlertDialog.Builder(dialog.requireContext(), R.style.WallpaperDialog).apply {
                    setTitle(R.string.wallpaper_restore_failed_title)
                    setMessage(detail)
                    setPositiveButton(R.string.wallpaper_restore_failed_action, null)
                }.show()
            } else if (info != null) {
                // The branch is chosen from UpgradeManager's current status, not from the fields
                // of info; info only has to be non-null to reach this point.
                when (UpgradeManager.getStatus()) {
                    // NeverSubscribed and Expired share the not-subscribed message, as do Unknown
                    // and Invalid further down, so only Subscribed and Paused produce different
                    // outcomes.
                    UpgradeManager.SubscriptionStatus.NeverSubscribedStatus,
                    UpgradeManager.SubscriptionStatus.ExpiredStatus -> {
                        AlertDialog.Builder(dialog.requireContext(), R.style.WallpaperDialog).apply {
                            setTitle(R.string.wallpaper_restore_title)
                            setMessage(R.string.wallpaper_restore_not_subscribed_message)
                            setPositiveButton(R.string.wallpaper_restore_action, null)
                        }.show()
                    }
                    is UpgradeManager.SubscriptionStatus.SubscribedStatus -> {
                        AlertDialog.Builder(dialog.requireContext(), R.style.WallpaperDialog).apply {
                            setTitle(R.string.wallpaper_restore_title)
                            setMessage(R.string.wallpaper_restore_subscribed_message)
                            setPositiveButton(R.string.wallpaper_restore_action, null)
                        }.show()
                    }
                    is UpgradeManager.SubscriptionStatus.PausedStatus -> {
                        // A paused subscription gets its own dialog, whose positive button opens
                        // the store's subscription management page.
                        dialog.showPausedDialog()
                    }
                    UpgradeManager.SubscriptionStatus.UnknownStatus,
                    UpgradeManager.SubscriptionStatus.InvalidStatus -> {
                        AlertDialog.Builder(dialog.requireContext(), R.style.WallpaperDialog).apply {
                            setTitle(R.string.wallpaper_restore_title)
                            setMessage(R.string.wallpaper_restore_not_subscribed_message)
                            setPositiveButton(R.string.wallpaper_restore_action, null)
                        }.show()
                    }
                }
            }
        }
    }

    private fun showSupportDialog() {
        AlertDialog.Builder(requireContext(), R.style.WallpaperDialog).apply {
            setTitle(R.string.wallpaper_support_title)
            setMessage(R.string.wallpaper_support_message)
            setPositiveButton(R.string.contact_action) { dialogInterface, which -> sendSupportEmail(dialogInterface, which) }
            setNegativeButton(R.string.contact_cancel, null)
        }.show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun sendSupportEmail(dialog: DialogInterface, which: Int) {
        // The support flow differs from the feedback flow only in which address, subject and
        // CollageSchema value it passes to sendEmail.
        val address = resources.getString(R.string.bug_hint_support_address)
        val subject = resources.getString(R.string.bug_hint_support_subject)
        val deviceInfo = buildDeviceInfo(CollageSchema.supportRequest)
        sendEmail(address, subject, deviceInfo)
    }

    private fun showTermsDialog() {
        AlertDialog.Builder(requireContext(), R.style.WallpaperDialog).apply {
            setTitle(R.string.wallpaper_terms_title)
            setMessage(R.string.wallpaper_terms_message)
            setPositiveButton(R.string.wallpaper_terms_action) { dialogInterface, which -> openTermsPage(dialogInterface, which) }
            setNegativeButton(R.string.wallpaper_terms_cancel, null)
        }.show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openTermsPage(dialog: DialogInterface, which: Int) {
        val url = Uri.parse("https://www.captionly.example/terms.html")
        requireActivity().startActivity(Intent(Intent.ACTION_VIEW, url))
    }

    private fun showPrivacyDialog() {
        AlertDialog.Builder(requireContext(), R.style.WallpaperDialog).apply {
            setTitle(R.string.wallpaper_delete_account_title)
            setMessage(R.string.wallpaper_delete_account_message)
            setPositiveButton(R.string.wallpaper_delete_account_action) { dialogInterface, which -> openPrivacyPolicy(dialogInterface, which) }
            setNegativeButton(R.string.wallpaper_delete_account_cancel, null)
        }.show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openPrivacyPolicy(dialog: DialogInterface, which: Int) {
        val url = Uri.parse("https://www.captionly.example/privacy.html")
        requireActivity().startActivity(Intent(Intent.ACTION_VIEW, url))
    }

    private fun showPausedDialog() {
        AlertDialog.Builder(requireContext(), R.style.WallpaperDialog).apply {
            setTitle(R.string.wallpaper_refund_title)
            setMessage(R.string.wallpaper_refund_message)
            setPositiveButton(R.string.wallpaper_refund_action) { dialogInterface, which -> openSubscriptionsPage(dialogInterface, which) }
            setNegativeButton(R.string.wallpaper_refund_cancel, null)
        }.show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openSubscriptionsPage(dialog: DialogInterface, which: Int) {
        // Opens the store's subscription management page in whichever app handles the VIEW intent
        // for this address.
        val url = Uri.parse("https://play.google.com/store/account/subscriptions")
        requireActivity().startActivity(Intent(Intent.ACTION_VIEW, url))
    }

    private fun showNoEmailDialog() {
        AlertDialog.Builder(requireContext(), R.style.WallpaperDialog).apply {
            setTitle(R.string.bug_hint_no_email_title)
            // This fallback always shows the feedback address, whether the support flow or the
            // feedback flow reached it.
            val address = String.getResourceString(R.string.bug_hint_feedback_address)
            val message = String.formatResourceString(R.string.bug_hint_no_email_message, address)
            setMessage(message)
            setPositiveButton(R.string.bug_hint_no_email_action, null)
        }.show()
    }

    private fun showConfirmDialog() {
        AlertDialog.Builder(requireContext(), R.style.WallpaperDialog).apply {
            setTitle(R.string.bug_hint_feedback_title)
            setMessage(R.string.bug_hint_feedback_message)
            setPositiveButton(R.string.contact_action) { dialogInterface, which -> sendFeedbackEmail(dialogInterface, which) }
            setNegativeButton(R.string.contact_cancel, null)
        }.show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun sendFeedbackEmail(dialog: DialogInterface, which: Int) {
        val address = resources.getString(R.string.bug_hint_feedback_address)
        val subject = resources.getString(R.string.bug_hint_feedback_subject)
        val deviceInfo = buildDeviceInfo(CollageSchema.feedback)
        sendEmail(address, subject, deviceInfo)
    }

    private fun sendEmail(address: String, subject: String, body: String) {
        // ACTION_SENDTO with a bare mailto: URI limits the resolvers to email apps, and the
        // recipient is passed through EXTRA_EMAIL as a one-element array.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        // Checking for a resolver first avoids ActivityNotFoundException when no email app is
        // installed; in that case showNoEmailDialog tells the user the address instead.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            showNoEmailDialog()
        }
    }

    private fun buildDeviceInfo(schema: CollageSchema): String {

        // Combines the API level with the release name, so SDK_INT 34 with RELEASE "14" gives
        // "Android 34 (14)".
        val osVersion = "Android ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
        val deviceModel = Build.MODEL
        // Both request kinds produce the same device info
        when (schema) {
            CollageSchema.feedback -> {}
            CollageSchema.supportRequest -> {}
        }
        // Builds one pipe-separated line of app label and version, OS, model and the key from
        // ApiKeys.getSupportKey(), then adds two newlines so the user's own text starts after a
        // blank line.
        return "Captionly 3.0.11 | $osVersion | $deviceModel | Support Key: ${ApiKeys.getSupportKey()}" + "\n\n"
    }

    private fun dismissSelf() {
        dismiss()
    }

    private fun showInfoSheet() {
        // Shown through parentFragmentManager with a null tag, so the licenses sheet sits beside
        // this dialog rather than inside it, and no tag is available to look it up later.
        LicensesDialogFragment()
            .show(parentFragmentManager, null)
    }


}
