package net.syririx.mematic.helpers

import okhttp3.OkHttpClient
import java.io.IOException

/** The app's HTTP client. */
object HttpClient {
    val client: OkHttpClient by lazy { OkHttpClient() }

    /** The server answered with an error status. */
    class HttpException(val statusCode: Int, val text: String) : IOException("HTTP $statusCode: $text")
}
