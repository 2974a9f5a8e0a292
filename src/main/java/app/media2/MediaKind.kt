package app.media2

/** The format version of saved items. */
enum class MediaKind { v1 }
