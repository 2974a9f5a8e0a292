/*
 * Holds one parsed template catalog: all templates, the same templates in popular order, a lookup
 * by identifier, and a map of placeholder values. parseJson builds it from a JSON object. It
 * rejects the whole catalog with DataFormatException when the format tag is wrong or the
 * templates, popular or placeholders entry cannot be read. A single template that fails to parse
 * is only skipped and logged. createEmpty gives a catalog with nothing in it.
 */
package app.meme

import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import java.util.zip.DataFormatException

class TemplateDatabase
    (
    private val templates: Array<MemeTemplate>, private val popularTemplates: Array<MemeTemplate>,
    private val templatesByIdentifier: Map<String, MemeTemplate>, val placeholders: Map<String, Any>
) {
    companion object {
        fun createEmpty(): TemplateDatabase {
            return TemplateDatabase(arrayOf(), arrayOf(), mapOf(), mapOf())
        }

        fun parseJson(json: JSONObject): TemplateDatabase {
            run {
                val format = json.getString("format")
                // Any format tag other than exactly F2 rejects the catalog before anything else is
                // read; a missing key throws JSONException from getString instead.
                if (format != "F2") {
                    throw DataFormatException("Unexpected database version: Expected F2")
                }
            }

            val templatesArray = kotlin.run {
                try {
                    json.getJSONArray("templates")
                } catch (e: JSONException) {
                    throw DataFormatException("Unexpected database format: Couldn't load templates")
                }
            }

            val templates = mutableListOf<MemeTemplate>()
            val templatesById = mutableMapOf<String, MemeTemplate>()
            val identifiers = mutableListOf<String>()
            // Walks the array from last to first, so entries A, B, C end up as C, B, A. When two
            // entries share an id, both stay in templates, but templatesById keeps the one nearer
            // the start of the file because it is written last.
            for (i in templatesArray.length() - 1 downTo 0) {
                try {
                    val templateJson = templatesArray.getJSONObject(i)
                    val template = MemeTemplate.parseJson(templateJson)
                    templates.add(template)
                    templatesById[template.identifier] = template
                    identifiers.add(template.identifier)
                } catch (e: Exception) {
                    // The id is recovered only for the log; an entry that is not an object, or has
                    // no id, logs as (null).
                    val identifier = templatesArray.optJSONObject(i)?.optString("id", null) ?: "(null)"
                    Log.i("Exception", "Couldn't read meme template with id $identifier Error: ${e.message}")
                }
            }

            val popularIdentifiersArray = kotlin.run {
                try {
                    json.getJSONArray("popular")
                } catch (e: JSONException) {
                    throw DataFormatException("Unexpected database format: Couldn't load popular identifiers")
                }
            }

            val orderedIdentifiers = mutableListOf<String>()
            if (popularIdentifiersArray.length() > 0) {
                for (i in 0 until popularIdentifiersArray.length()) {
                    val identifier = popularIdentifiersArray.getString(i)
                    orderedIdentifiers.add(identifier)
                }
            }
            // Popular order is the listed ids first, then every other parsed id in templates
            // order, and mapNotNull drops listed ids that have no parsed template. For example,
            // popular [B, X] with templates C, B, A gives B, C, A.
            val otherIdentifiers = identifiers.filter { it !in orderedIdentifiers }
            val actualPopularIdentifiers = (orderedIdentifiers + otherIdentifiers)
            val actualPopularTemplates = actualPopularIdentifiers
                .mapNotNull { templatesById[it] }
                .toTypedArray()

            val placeHoldersJson = kotlin.run {
                try {
                    json.getJSONObject("placeholders")
                } catch (e: JSONException) {
                    throw DataFormatException("Unexpected database format: Couldn't load placeholders")
                }
            }
            val placeHolders = mapOf<String, Any>().toMutableMap()
            for (key in placeHoldersJson.keys()) {
                // Values are stored as org.json returns them, such as strings, numbers, booleans,
                // nested objects or arrays, or JSONObject.NULL, so readers must cast them.
                val value = placeHoldersJson.get(key)
                placeHolders[key] = value
            }

            return TemplateDatabase(
                templates.toTypedArray(), actualPopularTemplates, templatesById,
                placeHolders
            )
        }
    }

    // Returns the stored array, not a copy.
    fun getTemplates(): Array<MemeTemplate> {
        return templates
    }

    fun getPopularTemplates(): Array<MemeTemplate> {
        return popularTemplates
    }
}
