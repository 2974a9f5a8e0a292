package export

/** What the export dialog does with the finished video or GIF. */
enum class ExportMode { save, share }
