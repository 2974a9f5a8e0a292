/*
 * Creates meme layers from a layout style and moves content, collage sizing, render size and texts
 * from the current meme into a new one. createMeme builds a layer and puts the given content in
 * its first cell or background element. applyStateTo first copies the current meme's state into
 * fields, then writes those fields into the new layer, redraws it and makes it the owner. The
 * fields persist between calls, so content saved from a collage with more cells survives switching
 * to one with fewer. createMeme sets the owner only when there is none yet.
 */
package app.meme.editor

import advice.background.AdviceAnimalBackground
import advice.background.AdviceTextLayer
import app.collage.BackgroundElement.BackgroundContent
import app.collage.BackgroundElement.BackgroundContent.FillContent
import app.collage.BackgroundElement.BackgroundContent.MediaContent
import app.collage.BackgroundElement.BackgroundContent.PlaceholderContent
import app.collage.BorderFill
import app.collage.Collage
import app.collage.CollageHost
import app.collage.CollageType
import app.collage.EditMode
import app.collage.Layer
import app.collage.Layout
import app.collage.MemeType
import app.collage.RenderSize
import app.collage2.CollageCanvas
import app.collage2.loadTexts
import app.media.ContentItemState.ItemContent.LoadedContent
import app.media2.ColorGroup
import app.meme.billboard.BillboardMeme
import app.meme.demotivational.DemotivationalMeme
import quote.QuoteMeme

/**
 * Carries content, size, collage spacing and texts from the current meme to a newly created one.
 * The current meme is whatever the colour group holds as owner.
 */
class MemeController {
    /**
     * Starts with one placeholder. applyStateTo never shrinks this list, so items[0] is always
     * present.
     */
    private var items: MutableList<BackgroundContent> = mutableListOf(
        PlaceholderContent
    )

    private var savedSize: RenderSize? = null

    private var savedFixedWidth: Float? = null

    private var savedFixedSpacing: Float? = null

    private var savedFixedHeight: Float? = null

    private var savedBackgroundSource: BorderFill? = null

    var colorGroup: ColorGroup? = null

    private var savedCanvas: CollageCanvas? = null

    private var topText = ""

    private var bottomText = ""

    /**
     * Null when there is no colour group or it has no owner.
     */
    val meme: Layer?
        get() = colorGroup?.owner

    fun createMeme(layout: Layout, content: BackgroundContent? = null): Layer {
        val newMeme: Layer = when (layout.style) {
            MemeType.adviceAnimal -> AdviceTextLayer(
                AdviceAnimalBackground(
                    barsEnabled = false
                )
            )
            MemeType.adviceAnimalBars -> AdviceTextLayer(
                AdviceAnimalBackground(
                    barsEnabled = true
                )
            )
            MemeType.billboard -> BillboardMeme()
            // A free layout must have collageSchemaType set, or the !! throws.
            MemeType.free -> CollageCanvas(Collage(layout.collageSchemaType!!))
            MemeType.quote ->  QuoteMeme()
            MemeType.news -> TODO()
            MemeType.demotivational -> DemotivationalMeme()
        }

        when {
            // A single-cell collage only takes over loaded content; anything else is handled like a plain meme
            newMeme is CollageCanvas &&
            layout.collageSchemaType == CollageType.single &&
            content != null &&
            content.state?.content is LoadedContent -> {
                // Non-null here, because the condition above already read state's content.
                val state = content.state!!

                (state.content as? LoadedContent)?.template?.let { template ->
                    newMeme.collage.elements[0].content = content
                    // The collage takes the canvas' render size before the cell refreshes.
                    newMeme.collage.renderSize = newMeme.renderSize
                    newMeme.collage.elements[0].refresh()
                    newMeme.loadTexts(template)
                }
            }

            // A quote meme takes the whole content state rather than a cell's content.
            newMeme is QuoteMeme && content != null && content.state != null -> {
                newMeme.setContentState(content.state!!)
                // Reassigning renderSize to its own value runs its setter with the current size
                // before the refresh.
                newMeme.renderSize = newMeme.renderSize
                newMeme.background.elements[0].refresh()
            }
            else -> {
                content?.let {
                    newMeme.background.elements[0].content = it
                }
                newMeme.renderSize = newMeme.renderSize
                newMeme.background.elements[0].refresh()
                newMeme.updateLayer()
            }
        }

        newMeme.redrawLayer()

        // With an owner already present, applyStateTo sets the owner instead.
        if (meme == null) {
            notifyListener(newMeme)
        }

        return newMeme
    }

    fun applyStateTo(newMeme: Layer) {
        meme?.apply {
            if (this is CollageHost) {
                val updatedContent = mutableListOf<BackgroundContent>()
                // Unused cells come first, then secondary ones; placeholders are skipped, so only
                // filled content is collected, in that order.
                for (i in collage.layout.unusedCellIndices + collage.layout.secondaryCellIndices) {
                    with(collage.elements[i]) {
                        if (
                            content is FillContent ||
                            content is MediaContent
                        ) {
                            updatedContent.add(content)
                        }
                    }
                }
                savedFixedWidth = collage.fixedWidth
                savedFixedHeight = collage.fixedHeight
                savedFixedSpacing = collage.fixedSpacing
                savedBackgroundSource = collage.backgroundSource

                // Keep the surplus of previously stored content when fewer cells are filled now
                if (items.size > updatedContent.size) {
                    // Example: items holds 3 entries and 2 cells are filled now, so entries 0 and
                    // 1 are overwritten and the third is kept; with 4 filled, the list is
                    // replaced.
                    updatedContent.forEachIndexed { index, content ->
                        items[index] = content
                    }
                } else {
                    items = updatedContent
                }
            } else {
                items[0] = background.elements[0].content
            }

            savedSize = size

            if (this is CollageCanvas) {
                savedCanvas = this
            } else if (this is AdviceTextLayer) {
                topText = getFirstText()
                bottomText = getSecondText()
            } else if (this is DemotivationalMeme) {
                // Inside apply, the unqualified names are the meme's own texts, so they are copied
                // into the controller's fields.
                this@MemeController.topText = topText
                this@MemeController.bottomText = bottomText
            }
        }

        when (val meme = newMeme) {
            is CollageHost -> {
                // index walks items, while i is the matching cell index; cells past the end of
                // items keep their content.
                for ((index, i) in (meme.collage.layout.unusedCellIndices + meme.collage.layout.secondaryCellIndices).withIndex()) {
                    if (index < items.size) {
                        meme.collage.elements[i].content = items[index]
                    } else {
                        break
                    }
                }

                // Copied even when the old meme was no collage; the values then come from an
                // earlier collage, or are null if none was saved.
                meme.collage.fixedWidth = savedFixedWidth
                meme.collage.fixedHeight = savedFixedHeight
                meme.collage.fixedSpacing = savedFixedSpacing
                meme.collage.backgroundSource = savedBackgroundSource
            }

            else -> items.firstOrNull()?.let { newMeme.background.elements[0].content = it }
        }

        newMeme.apply {
            // A saved size is reused unless none was saved or its type is EditMode.original; in
            // those cases the layer keeps its own size and is reset.
            savedSize?.takeIf { it.type != EditMode.original }?.let {
                newMeme.renderSize = it
            } ?: run {
                newMeme.renderSize = newMeme.renderSize
                resetLayer()
            }
            // savedCanvas can come from an earlier canvas, even when the current meme is another
            // type.
            if (this is CollageCanvas && savedCanvas != null) {
                setElements(savedCanvas!!.extraItems)
            } else if (this is AdviceTextLayer) {
                setFirstText(topText)
                setSecondText(bottomText)
            } else if (this is DemotivationalMeme) {
                // Here the unqualified names are the new meme's texts, and the controller's saved
                // texts are written into them.
                topText = this@MemeController.topText
                bottomText = this@MemeController.bottomText
            }
            redrawLayer()
            notifyListener(this)
        }
    }

    fun notifyListener(layer: Layer) {
        // Does nothing without a colour group.
        colorGroup?.owner = layer
    }
}
