/*
 * Wraps an export failure as an Exception that carries its kind and an optional message.
 */
package app.meme.render

/** An export's failure, of a kind that the export dialog tells apart. */
class ErrorCode(val kind: ErrorKind, message: String? = null) : Exception(message) {
    enum class ErrorKind { EXCEPTION, CANCELED, VIDEOTOOLONG }
}
