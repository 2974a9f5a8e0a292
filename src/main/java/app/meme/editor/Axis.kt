package app.meme.editor

/** The direction a handle moves along, if any. */
enum class Axis { NONE, horizontal, vertical }
