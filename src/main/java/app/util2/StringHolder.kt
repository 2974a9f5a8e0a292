package app.util2

/** Takes an optional string that it does not keep. */
class StringHolder(value: String? = null)
