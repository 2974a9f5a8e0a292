/*
 * Keeps the app's current template catalog and builds the URLs for its files. startDownload asks a
 * NewsLoader to refresh the catalog JSON under baseUrl. The loader reports back through
 * onFileLoaded, which parses the body and swaps in the new TemplateDatabase only when parsing
 * succeeds. Until then, and after any failed download or parse, callers see the previous catalog,
 * which starts out empty. Each query reads database at call time, so its results change after a
 * successful load.
 */
package app.meme

import app.analytics.Analytics
import app.util.hours
import com.bugsnag.android.Bugsnag
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App
import net.syririx.mematic.helpers.FileLoadListener
import net.syririx.mematic.helpers.HttpClient
import net.syririx.mematic.helpers.NewsLoader
import net.syririx.mematic.helpers.PreferenceStore
import org.json.JSONObject
import java.io.IOException
import org.json.JSONException
import java.util.zip.DataFormatException

object TemplateRepository : FileLoadListener {
    /**
     * Registers this object as the loader's listener when it is created, so every result reaches
     * onFileLoaded.
     */
    private var loader: NewsLoader = NewsLoader("MemeTemplates", maxAge = 6.hours()).apply {
        setListener(this@TemplateRepository)
    }
    private var database = TemplateDatabase.createEmpty()

    /** The catalog's address: the templateServer setting, else the one that the app ships. */
    private val baseUrl: String
        get() = PreferenceStore.get("templateServer") as? String ?: App.appContext.getString(R.string.template_server)

    /**
     * baseUrl is read on each call and paths are appended directly, so it must end with a slash; a
     * changed setting affects the next download and every URL built afterward.
     */
    fun startDownload() {
        loader.refresh("${baseUrl}M6/database.json")
    }

    fun getPopularTemplates(): Array<MemeTemplate> {
        return database.getPopularTemplates()
    }

    fun isEmpty(): Boolean {
        return getTemplates().isEmpty()
    }

    fun getTemplates(): Array<MemeTemplate> {
        return database.getTemplates()
    }

    fun getFullsizeUrl(template: MemeTemplate): String {
        // Full-size files keep the media type's own extension, jpg for images and mp4 for videos.
        return when (template.type) {
            MemeTemplate.MediaType.jpg -> "${baseUrl}fullsize/${template.identifier}.jpg"
            MemeTemplate.MediaType.mp4 -> "${baseUrl}fullsize/${template.identifier}.mp4"
        }
    }

    fun getThumbnailUrl(template: MemeTemplate): String {
        return when (template.type) {
            // Video templates get a GIF thumbnail: an mp4 template with identifier abc maps to
            // thumbnails/abc.gif.
            MemeTemplate.MediaType.jpg -> "${baseUrl}thumbnails/${template.identifier}.jpg"
            MemeTemplate.MediaType.mp4 -> "${baseUrl}thumbnails/${template.identifier}.gif"
        }
    }

    /**
     * Returns null when the identifier has no placeholder entry; otherwise returns the raw value
     * parsed from JSON.
     */
    fun getPlaceholders(identifier: String): Any? {
        return database.placeholders[identifier]
    }

    override fun onFileLoaded(
        fileLoader: NewsLoader, response: NewsLoader.NewsLoaderResult
    ) {
        when (response) {
            is NewsLoader.NewsLoaderResult.Success -> {
                // Each of the three exception types leaves a breadcrumb naming it before being
                // reported; in every case database keeps its previous value.
                try {
                    val json = JSONObject(response.body)
                    database = TemplateDatabase.parseJson(json)
                } catch (e: JSONException) {
                    Bugsnag.leaveBreadcrumb("JSONException loading database.json.")
                    Analytics.reportError(e, "Loading template database after download")
                } catch (e: IOException) {
                    Bugsnag.leaveBreadcrumb("IOException loading database.json.")
                    Analytics.reportError(e, "Loading template database after download")
                } catch (e: DataFormatException) {
                    Bugsnag.leaveBreadcrumb("DataFormatException loading database.json.")
                    Analytics.reportError(e, "Loading template database after download")
                }
            }
            is NewsLoader.NewsLoaderResult.Failure -> {
                // Only HTTP errors are reported, with the URL, reason text and status code; any
                // other failure is ignored here.
                if (response.error is HttpClient.HttpException) {
                    Analytics.reportError(
                            response.error, "Loading template database from server", mapOf(
                            Analytics.AnalyticsParam.url to response.url,
                            Analytics.AnalyticsParam.errorReason to response.error.text,
                            Analytics.AnalyticsParam.errorCode to response.error.statusCode
                    ))
                }
            }
        }
    }
}
