/*
 * Lists the two kinds of mail: feedback and supportRequest.
 */
package app.licenses

/** The kind of mail that the settings send. */
enum class CollageSchema {
    feedback,
    supportRequest,
}
