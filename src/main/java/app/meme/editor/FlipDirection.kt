package app.meme.editor

/** Which way a flip handle's arrows point; none draws the handle without arrows. */
enum class FlipDirection { none, horizontal, vertical }
