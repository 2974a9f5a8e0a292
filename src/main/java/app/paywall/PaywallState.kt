/*
 * Maps the upgrade manager's product and subscription states into one paywall screen state through
 * factory.create. A paused subscription overrides everything else. Otherwise the products state
 * chooses loading, error or content, and content also records trial eligibility and whether a
 * purchase is running.
 */
package app.paywall

import app.paywall.UpgradeManager.ProductsState
import app.paywall.UpgradeManager.SubscriptionStatus
import app.util.getResourceString
import com.revenuecat.purchases.Package
import net.syririx.mematic.R

/** What the paywall shows. */
sealed class PaywallState {
    object LoadingState : PaywallState()

    /** A restore is running. */
    object RestoringState : PaywallState()

    /** The plans on sale; isPurchasing is set while a purchase runs. */
    class ContentState(
        val monthlyPlan: PackageOption,
        val yearlyPlan: PackageOption,
        val isEligible: Boolean,
        val isPurchasing: Boolean,
    ) : PaywallState() {
        /**
         * Null when the option carries no RevenueCat package.
         */
        val monthlyOffer: Package? get() = monthlyPlan.revenuecatPackage
        val yearlyOffer: Package? get() = yearlyPlan.revenuecatPackage
    }

    class ErrorState(val description: String) : PaywallState()

    /** The user's subscription is on hold: it can only be resumed in the store. */
    object UnavailableState : PaywallState()

    object factory {
        fun create(products: ProductsState, status: SubscriptionStatus, purchasing: Boolean): PaywallState {
            // Checked first, so a paused user sees UnavailableState even while products load or
            // after they fail.
            if (status is SubscriptionStatus.PausedStatus) {
                return UnavailableState
            }
            return when (products) {
                ProductsState.Loading -> LoadingState
                is ProductsState.Failed -> ErrorState(products.error.underlyingErrorMessage ?: products.error.message)
                is ProductsState.Loaded -> {
                    val monthly = products.monthly
                    val yearly = products.yearly
                    // Both plans are needed; if the current offering lacks either one, the paywall
                    // shows the store-unavailable message instead.
                    if (monthly == null || yearly == null) {
                        ErrorState(String.getResourceString(R.string.store_unavailable))
                    } else {
                        // isEligible holds only for a user who never subscribed; Expired, Unknown
                        // and Invalid all give false.
                        ContentState(
                            PackageOption.monthlyOption(monthly),
                            PackageOption.yearlyOption(yearly, monthly),
                            isEligible = status == SubscriptionStatus.NeverSubscribedStatus,
                            isPurchasing = purchasing,
                        )
                    }
                }
            }
        }
    }
}
