/*
 * Keeps the latest RevenueCat customer info and offerings and turns them into the app's
 * subscription and product states. configure must run first; with no key it installs an unpaid
 * customer and leaves RevenueCat unconfigured, so every store call answers locally. Every customer
 * update, whether pushed, fetched, or returned by a purchase or restore, passes through update,
 * which posts upgradesDidUpdate. Product fetches post productsDidUpdate.
 */
package app.paywall

import android.app.Activity
import android.content.Context
import app.support.ApiKeys
import app.util2.MemeEvent
import app.util2.NotificationBus
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.VerificationResult
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import java.util.Date
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App
import org.json.JSONObject

/**
 * The user's subscription and the plans on sale, through RevenueCat. RevenueCat runs only with an
 * API key (ApiKeys); without one there is no store, and every answer is unpaid.
 */
object UpgradeManager {
    /**
     * The entitlement identifier looked up in the customer info to decide the status.
     */
    private const val ENTITLEMENT = "pro"

    sealed class SubscriptionStatus {
        object NeverSubscribedStatus : SubscriptionStatus()
        object ExpiredStatus : SubscriptionStatus()
        class SubscribedStatus(val productIdentifier: String) : SubscriptionStatus()
        /** Access is on hold until the user settles the subscription in the store. */
        class PausedStatus(val productIdentifier: String) : SubscriptionStatus()
        object UnknownStatus : SubscriptionStatus()
        object InvalidStatus : SubscriptionStatus()
    }

    sealed class ProductsState {
        object Loading : ProductsState()
        class Loaded(val monthly: Package?, val yearly: Package?) : ProductsState()
        class Failed(val error: PurchasesError) : ProductsState()
    }

    /**
     * Null until configure runs, or, when a key is set, until RevenueCat's first answer arrives;
     * getStatus reports Unknown meanwhile.
     */
    private var customerInfo: CustomerInfo? = null
    private var productsState: ProductsState = ProductsState.Loading

    private fun storeUnavailable() =
        PurchasesError(PurchasesErrorCode.ConfigurationError, App.appContext.getString(R.string.store_unavailable))

    /** The customer of a store that sells nothing: no entitlements. */
    private fun unpaidCustomer() =
        CustomerInfo(EntitlementInfos(emptyMap()), emptyMap(), emptyMap(), Date(), 3, Date(), "", null, null,
            JSONObject().put("subscriber", JSONObject()))

    fun configure(context: Context) {
        val key = ApiKeys.getRevenueCatKey()
        // Without a key RevenueCat is never configured, and the unpaid customer, having no
        // entitlement, never reads as subscribed.
        if (key.isEmpty()) {
            customerInfo = unpaidCustomer()
            return
        }
        Purchases.configure(PurchasesConfiguration.Builder(context, key).build())
        Purchases.sharedInstance.updatedCustomerInfoListener = UpdatedCustomerInfoListener { update(it) }
        // A failed first fetch is ignored, leaving the status Unknown until the listener delivers
        // info.
        Purchases.sharedInstance.getCustomerInfoWith({ }, { update(it) })
    }

    private fun update(info: CustomerInfo) {
        customerInfo = info
        NotificationBus.post(MemeEvent.upgradesDidUpdate)
    }

    /**
     * Checks run in this order: no info gives Unknown, failed entitlement verification gives
     * Invalid, and no pro entitlement gives NeverSubscribed; after that come active, billing issue
     * and expired.
     */
    fun getStatus(): SubscriptionStatus {
        val info = customerInfo ?: return SubscriptionStatus.UnknownStatus
        if (info.entitlements.verification == VerificationResult.FAILED) {
            return SubscriptionStatus.InvalidStatus
        }
        val entitlement = info.entitlements.all[ENTITLEMENT] ?: return SubscriptionStatus.NeverSubscribedStatus
        return when {
            // Activity is tested before the billing issue, so an entitlement that is active
            // despite a billing issue still counts as subscribed.
            entitlement.isActive -> SubscriptionStatus.SubscribedStatus(entitlement.productIdentifier)
            entitlement.billingIssueDetectedAt != null -> SubscriptionStatus.PausedStatus(entitlement.productIdentifier)
            else -> SubscriptionStatus.ExpiredStatus
        }
    }

    /**
     * A paused subscription returns false here, though getSkuIdentifier still names its product.
     */
    fun hasActiveSubscription(): Boolean = getStatus() is SubscriptionStatus.SubscribedStatus

    /** The store's product of the user's subscription, if there is one. */
    fun getSkuIdentifier(): String? = when (val status = getStatus()) {
        is SubscriptionStatus.SubscribedStatus -> status.productIdentifier
        is SubscriptionStatus.PausedStatus -> status.productIdentifier
        else -> null
    }

    fun getProductsState(): ProductsState = productsState

    /** Fetches the plans on sale; productsDidUpdate follows once they arrive. */
    fun refreshProducts() {
        // This path sets Failed without posting productsDidUpdate, so a caller must read
        // getProductsState right after calling.
        if (!Purchases.isConfigured) {
            productsState = ProductsState.Failed(storeUnavailable())
            return
        }
        // Both outcomes store a new state and then post productsDidUpdate. A loaded offering may
        // lack a monthly or annual package, or be absent, which leaves that package null.
        Purchases.sharedInstance.getOfferingsWith({ error ->
            productsState = ProductsState.Failed(error)
            NotificationBus.post(MemeEvent.productsDidUpdate)
        }) { offerings ->
            productsState = ProductsState.Loaded(offerings.current?.monthly, offerings.current?.annual)
            NotificationBus.post(MemeEvent.productsDidUpdate)
        }
    }

    /**
     * On failure the callback gets the error and the user-cancelled flag; on success it gets null
     * and false.
     */
    fun purchase(activity: Activity, product: Package, callback: (PurchasesError?, Boolean) -> Unit) {
        if (!Purchases.isConfigured) {
            callback(storeUnavailable(), false)
            return
        }
        Purchases.sharedInstance.purchaseWith(PurchaseParams.Builder(activity, product).build(),
            { error, userCancelled -> callback(error, userCancelled) }) { _, info ->
            update(info)
            // update runs first, so the new status is readable when the callback fires.
            callback(null, false)
        }
    }

    fun restorePurchases(callback: (PurchasesError?, CustomerInfo?) -> Unit) {
        if (!Purchases.isConfigured) {
            // With no store, the callback gets no error and the current info, which is the unpaid
            // customer once configure has run without a key.
            callback(null, customerInfo)
            return
        }
        Purchases.sharedInstance.restorePurchasesWith({ callback(it, null) }) { info ->
            update(info)
            callback(null, info)
        }
    }
}
