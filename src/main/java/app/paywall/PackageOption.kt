/*
 * Turns RevenueCat packages into purchase plan options ready for display. A PackageOption holds
 * the package together with its localized name, billing line, optional discount, savings text and
 * trial description. Callers get monthly plans from monthlyOption and yearly plans from
 * yearlyOption, which also takes the monthly package so it can compare the yearly price against
 * twelve monthly payments. The companion helpers work on prices in micros (millionths of a
 * currency unit) and read localized strings. A trial whose period doesn't match the expected one
 * is reported to Bugsnag and Analytics and yields null.
 */
package app.paywall

import app.analytics.Analytics
import app.util.formatResourceString
import app.util.getResourceString
import com.bugsnag.android.Bugsnag
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.StoreProduct
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import net.syririx.mematic.R

class PackageOption                              (
    val revenuecatPackage: Package,
    val name: String,
    val discountPercent: Int?,
    val billingInfo: String,
    val savings: String?,
    val trialDescription: String?,
) {

    companion object {
        /**
         * Formats the amount in the device locale using the given currency. If
         * Currency.getInstance throws on the code, USD is used instead. The amount is converted to
         * Float before formatting.
         */
        private fun formatCurrency(decimal: BigDecimal, currencyCode: String): String {
            val formatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
            formatter.currency = try {
                Currency.getInstance(currencyCode)
            } catch (e: Exception) {
                Currency.getInstance("USD")
            }
            return formatter.format(decimal.toFloat())
        }

        /**
         * Returns null when the product has no subscription options or no free-trial option.
         */
        private fun describeFreeTrial(product: StoreProduct): String? {
            val options = product.subscriptionOptions ?: return null
            val freeTrial = options.freeTrial ?: return null

            val value = freeTrial.freePhase?.billingPeriod?.value
            val unit = freeTrial.freePhase?.billingPeriod?.unit
            // Only a free phase of exactly 3 days produces text; such a phase is formatted through
            // plan_trial_x_units_day with the value 3. A missing phase, a null period or any other
            // length or unit takes the else branch.
            return if (value == 3 && unit == Period.Unit.DAY) {
                if (value == 1) {
                    when (unit) {
                        Period.Unit.DAY -> String.getResourceString(R.string.plan_trial_unit_day)
                        Period.Unit.WEEK -> String.getResourceString(R.string.plan_trial_unit_week)
                        Period.Unit.MONTH -> String.getResourceString(R.string.plan_trial_unit_month)
                        Period.Unit.YEAR -> String.getResourceString(R.string.plan_trial_unit_year)
                        Period.Unit.UNKNOWN, null -> throw IllegalStateException("FatalError")
                    }
                } else {
                    when (unit) {
                        Period.Unit.DAY -> String.formatResourceString(
                            R.string.plan_trial_x_units_day,
                            value
                        )
                        Period.Unit.WEEK -> String.formatResourceString(
                            R.string.plan_trial_x_units_week,
                            value
                        )
                        Period.Unit.MONTH -> String.formatResourceString(
                            R.string.plan_trial_x_units_month,
                            value
                        )
                        Period.Unit.YEAR -> String.formatResourceString(
                            R.string.plan_trial_x_units_year,
                            value
                        )
                        Period.Unit.UNKNOWN, null -> throw IllegalStateException("FatalError")
                    }
                }
            } else {
                // Leaves a breadcrumb and reports an error that includes the period found, then
                // returns null so the option shows no trial text.
                Bugsnag.leaveBreadcrumb("Wrong trial billing Period")
                Analytics.reportError(
                    Exception("Wrong trial billing Period"),
                    "Getting trial description for Product(duration: $value, unit: $unit)"
                )
                null
            }
        }

        /**
         * Spreads a yearly micro amount over twelve months, in currency units, rounding down.
         * Results between 0 and 100 keep two decimals and all others keep none. For example,
         * 59,990,000 gives 4.999…, which becomes 4.99, and 2,400,000,000 gives 200.
         */
        fun monthlyPrice(yearlyAmountMicros: Long): BigDecimal {
            val yearly = BigDecimal.valueOf(yearlyAmountMicros)
            val yearlyInMonths = yearly.toFloat() / MICROS_PER_TWELVE_MONTHS
            val scale = if (yearlyInMonths in 0f..100f) 2 else 0
            return yearly.divide(
                BigDecimal.valueOf(MICROS_PER_TWELVE_MONTHS.toLong()),
                scale,
                RoundingMode.DOWN
            )
        }

        fun calculateDiscountPercent(yearlyAmountMicros: Long, monthlyAmountMicros: Long): Int? {
            // Both prices are rounded half up to one decimal before they are compared, so 9.99
            // becomes 10.0.
            val monthly =
                BigDecimal.valueOf(monthlyAmountMicros)
                    .divide(BigDecimal(1000000), 1, RoundingMode.HALF_UP)
            val yearly = BigDecimal.valueOf(yearlyAmountMicros)
                .divide(BigDecimal(1000000), 1, RoundingMode.HALF_UP)
            // Example: a monthly price of 4.99 and a yearly price of 39.99 round to 5.0 and 40.0,
            // so percent = 100 × (1 − 40/60) ≈ 33.3, which the loop turns into 30.
            val percent = 100 * (1 - yearly.toFloat() / monthly.multiply(BigDecimal(12)).toFloat())
            // Largest multiple of 5 not above the percentage; reaching 100 gives null
            var discount: Int? = null
            // Below 5 the first step already fails and null is returned. This covers negative
            // percentages, and also the infinite or NaN values that come from a monthly price of
            // zero, because every comparison with them is false.
            for (step in 5..100 step 5) {
                if (step <= percent) discount = step else return discount
            }
            return null
        }

        /**
         * A monthly plan has no discount and no savings. Its billing line shows the store's
         * formatted price.
         */
        fun monthlyOption(monthlyPackage: Package): PackageOption {
            return PackageOption(
                monthlyPackage,
                name = String.getResourceString(R.string.purchase_plan_monthly),
                discountPercent = null,
                billingInfo = String.formatResourceString(
                    R.string.plan_billed_monthly, monthlyPackage.product.price.formatted
                ),
                savings = null,
                describeFreeTrial(monthlyPackage.product)
            )
        }

        /**
         * The discount compares this yearly price with twelve payments of the monthly package. The
         * savings text is purchase_save_ filled with the yearly price divided over twelve months,
         * in the yearly product's currency.
         */
        fun yearlyOption(yearlyPackage: Package, comparedToMonthlyPackage: Package): PackageOption {
            return PackageOption(
                yearlyPackage,
                name = String.getResourceString(R.string.purchase_plan_yearly),
                discountPercent = calculateDiscountPercent(
                    yearlyAmountMicros = yearlyPackage.product.price.amountMicros,
                    monthlyAmountMicros = comparedToMonthlyPackage.product.price.amountMicros
                ),
                billingInfo = String.formatResourceString(
                    R.string.plan_billed_, yearlyPackage.product.price.formatted
                ),
                savings = String.formatResourceString(
                    R.string.purchase_save_,
                    formatCurrency(
                        monthlyPrice(yearlyPackage.product.price.amountMicros),
                        yearlyPackage.product.price.currencyCode
                    )
                ),
                describeFreeTrial(yearlyPackage.product)
            )
        }

        /**
         * 12 months × 1,000,000 micros per unit. Dividing a yearly micro amount by this gives
         * currency units per month.
         */
        private const val MICROS_PER_TWELVE_MONTHS = 12000000
    }
}
