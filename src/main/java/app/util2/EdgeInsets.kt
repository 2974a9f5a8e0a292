package app.util2

/** Distances inward from each side of a rectangle. */
class EdgeInsets(val top: Float, val left: Float, val bottom: Float, val right: Float)
