package editor.tooltabs

/** One tab of a tool tab bar, as hosts name it. */
typealias ToolTab = ToolTabFragment
