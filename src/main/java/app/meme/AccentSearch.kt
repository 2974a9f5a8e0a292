/*
 * Matches a query against a set of strings, ignoring accents and case. The query is cut into
 * tokens, and every token must occur inside some entry once both have lost their combining marks.
 */
package app.meme

import java.text.Normalizer

/**
 * NFD decomposes accented letters so accentRegex can strip the marks it matches.
 */
private fun CharSequence.stripAccents(): String {
    // The normaliser turns each accented letter into its base letter plus combining marks.
    val normalised = Normalizer.normalize(this, Normalizer.Form.NFD)
    return TemplateFilter.SearchConfig.accentRegex.replace(normalised, "")

}

/**
 * Every token must match, each possibly in a different entry; an empty list matches.
 */
fun Set<String>.containsAllStrings(strings: List<String>): Boolean {
    for (token in strings) {
        if (!containsAccentInsensitive(token)) {
            return false
        }
    }

    return true
}

/**
 * Entries are stripped again on every check. An empty set matches only the empty token.
 */
fun Set<String>.containsAccentInsensitive(string: String): Boolean {
    // Empty tokens, from adjacent separators, never reject a match.
    if (string.isEmpty()) {
        return true
    }

    // Both the set entries and the token are stripped, and compared ignoring case.
    return any { it.stripAccents().contains(string.stripAccents(), ignoreCase = true) }
}

fun Set<String>.matchesTokens(query: String): Boolean {
    // The query is cut at accented Latin letters, not at spaces, so "bad luck" stays a single
    // token. For example, "café" splits into "caf" and "", and the empty token always passes. The
    // delimiter array is built again on each call.
    val tokens = query.split(*TemplateFilter.SearchConfig.accentCharacters())
    return containsAllStrings(tokens)
}
