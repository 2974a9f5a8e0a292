/*
 * Bare constants that carry no dimensions. For the ratio_ ones, the ratio is written in the name,
 * width first.
 */
package app.collage

/** The output sizes to choose from: aspect ratios, platform formats, and the media's own size. */
enum class EditMode {
    ratio_1_1, ratio_2_1, ratio_3_1, ratio_3_2, ratio_4_3, ratio_5_3, ratio_5_4, ratio_7_5, ratio_16_9,
    ratio_24_10, instagramSquare, instagramPortrait, instagramLandscape, instagramStory, facebookPost,
    facebookCover, facebookSquare, facebookGroup, pinterestBoardCover, pinterestPost, twitterPost,
    twitterCover, phone, original,
}
