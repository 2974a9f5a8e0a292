/*
 * Reports a tapped template together with the adapter that showed it.
 */
package app.meme

/** Told which template of the catalog was tapped. */
interface TemplateClickListener {
    fun templateClicked(adapter: TemplateAdapter, template: MemeTemplate)
}
