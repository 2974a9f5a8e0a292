/*
 * Keeps the catalog with favourites first, and holds the part of it that matches the last query.
 * filter replaces visibleTemplates, which starts as the whole list. SearchConfig supplies the
 * accent pattern, the query delimiters and a search index built from titles only.
 */
package app.meme

import java.text.Normalizer

/**
 * The templates in one order, narrowed by a search query: each template is searched by the entries
 * of the search index under its identifier. Favourites come first.
 */
class TemplateFilter(
    templates: List<MemeTemplate>,
    private val searchIndex: Map<String, Set<String>>,
    favoriteIds: Set<String>,
) {
    enum class SortOrder { newest, popular }

    /**
     * Sorting descending on a Boolean puts true first. The sort is stable, so favourites and the
     * remaining templates each keep their original order.
     */
    private val templates = templates.sortedByDescending { it.identifier in favoriteIds }
    private var visibleTemplates = this.templates

    fun filter(query: String) {
        // A template missing from the index is searched as an empty set. That set matches only
        // queries whose tokens are all empty, such as "".
        visibleTemplates = templates.filter { searchIndex[it.identifier].orEmpty().matchesTokens(query) }
    }

    fun getVisibleTemplates(): List<MemeTemplate> = visibleTemplates

    /**
     * accentCharacters keeps only the letters from U+00C0 to U+017F whose NFD form carries a mark.
     * Letters such as Æ and signs such as × are dropped.
     */
    object SearchConfig {
        /** The combining marks that NFD splits off accented letters. */
        val accentRegex = Regex("\\p{Mn}+")

        /** The accented Latin letters; a query is split at them, so that its tokens hold none. */
        fun accentCharacters(): Array<String> = ('\u00C0'..'\u017F')
            .filter { Normalizer.normalize(it.toString(), Normalizer.Form.NFD).contains(accentRegex) }
            .map { it.toString() }
            .toTypedArray()

        /** Each catalog template's searchable words, by identifier: its title. */
        fun searchIndex(): Map<String, Set<String>> =
            TemplateRepository.getTemplates().associate { it.identifier to setOf(it.title) }
    }
}
