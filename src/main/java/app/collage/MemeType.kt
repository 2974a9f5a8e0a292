/*
 * The meme style variants, as plain constants.
 */
package app.collage

/** The styles of meme. */
enum class MemeType {
    free, adviceAnimal, adviceAnimalBars, billboard, quote, news, demotivational,
}
