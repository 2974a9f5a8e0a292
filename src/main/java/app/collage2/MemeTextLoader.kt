/*
 * Looks up a template's placeholder text data in TemplateRepository. When data exists, loadTexts
 * decodes each JSON object into a TextItem and installs the results as the canvas elements.
 * hasTextData uses the same lookup, so it tells whether loadTexts will find data.
 */
package app.collage2

import android.util.Log
import app.collage.MemeItem
import app.collage.TextItem
import app.collage.TextJson
import app.decoding.DecodingContext
import app.meme.MemeTemplate
import app.meme.TemplateRepository
import app.util.jsonObjects
import org.json.JSONArray

fun MemeTemplate.hasTextData(): Boolean {
    return TemplateRepository.getPlaceholders(identifier) != null
}

fun CollageCanvas.loadTexts(memeTemplate: MemeTemplate) {
    val textData = TemplateRepository.getPlaceholders(memeTemplate.identifier)
    if (textData != null) {
        val texts = mutableListOf<MemeItem>()
        // The data is cast to JSONArray. An object that fails to decode is logged and skipped, so
        // the rest still load.
        for (data in (textData as JSONArray).jsonObjects()) {
            try {
                texts.add(TextJson.decode(TextItem.Companion, data, DecodingContext()))
            } catch (e: Exception) {
                Log.e(null, "Could not create text")
            }
        }

        setElements(texts)
    } else {
        // When there is no placeholder data, any existing elements are cleared.
        setElements(ArrayList())
    }
}
