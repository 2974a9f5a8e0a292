/*
 * Reads the review settings and the favourite template identifiers from app resources on every
 * call, so nothing is cached.
 */
package app.favorites

import net.syririx.mematic.R
import net.syririx.mematic.helpers.App

/**
 * The app's settings for asking for reviews, and the catalog's favourite templates
 * (res/values/settings.xml).
 */
object FavoritesStore {
    /**
     * A getter rather than a stored value, so each call reads App.appContext again.
     */
    private val resources get() = App.appContext.resources

    fun minBuildForReview(): Int = resources.getInteger(R.integer.min_build_for_review)

    fun isReviewEnabled(): Boolean = resources.getBoolean(R.bool.review_enabled)

    fun minBuildForReviewPrompt(): Int = resources.getInteger(R.integer.min_build_for_review_prompt)

    fun isReviewPromptEnabled(): Boolean = resources.getBoolean(R.bool.review_prompt_enabled)

    /** The identifiers of the templates that the catalog lists first. */
    fun getFavorites(): Set<String> = resources.getStringArray(R.array.favorite_templates).toSet()
}
