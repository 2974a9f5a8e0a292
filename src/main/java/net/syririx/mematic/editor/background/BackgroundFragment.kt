/*
 * Runs the background-editing screen of the meme editor. It connects its own action bar, the
 * element view and the edge view to the current Layer, and turns taps, drags, pinches and edge
 * drags into changes of meme.background. Two small state machines drive it. selectionState decides
 * which element actions, colors and media apply to, and it swaps in a context action bar.
 * interactionState keeps the background captured when a gesture began, so each gesture update is
 * rebuilt from that snapshot. Media comes from ContentSelectionDialog into onMediaSelected,
 * optionally goes through a UCrop round trip to handleCropResult, and then reaches applyMedia.
 * onViewCreated must run before any callback, because it sets meme, editorContext, drawerHost,
 * delegate and actionBar.
 */
package net.syririx.mematic.editor.background

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import actionbar.ActionBarDelegate
import actionbar.ActionBarListener
import actionbar.ActionBarView
import actionbar.ActionType
import app.meme.ui.BackgroundEdgeDelegate
import app.meme.ui.BackgroundElementDelegate
import app.meme.ui.BackgroundElementView
import app.meme.ui.CollageView
import app.meme.ui.SizePickerFragment
import com.bugsnag.android.Bugsnag
import com.yalantis.ucrop.UCrop
import app.ui.binding.MemeEditorBinding
import app.meme.editor3.CaptionColorFragment
import app.meme.editor3.CollageFragment
import app.meme.editor3.ColorEditorFragment
import app.meme.editor.DrawerHost
import app.meme.editor.EditorActionListener
import app.meme.editor.EditorContext
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.collage2.CollageCanvas
import app.media.ContentItemState
import app.collage.Background
import app.collage.BackgroundElement
import app.collage.BorderFill
import app.collage.CollageHost
import app.collage.CollageType
import app.collage.EditMode
import app.collage.HSBColor
import app.collage.HandleEdge
import app.collage.Layer
import app.collage.MemeType
import app.collage.getLayoutFor
import net.syririx.mematic.R
import net.syririx.mematic.helpers.BitmapLoader
import net.syririx.mematic.helpers.ImageScaler
import net.syririx.mematic.helpers.PreferenceStore
import quote.QuoteMeme
import app.meme.dialog.ContentSelectionDialog
import app.meme.dialog.ContentSelectionListener
import app.meme.dialog.MediaSelectionListener
import java.io.File
import java.io.FileOutputStream

/**
 * Implements the delegate interfaces of the element view, the edge view, the action bars and the
 * content selection dialog, so every gesture, button press or pick reaches this class as a
 * callback.
 */
class BackgroundFragment: Fragment(), BackgroundElementDelegate, ActionBarDelegate, ActionBarListener,
 MediaSelectionListener, ContentSelectionListener,
    BackgroundEdgeDelegate, EditorActionListener {
    /**
     * Inflated in onCreateView. onDestroy checks isInitialized because the fragment can be
     * destroyed without ever creating its view.
     */
    private lateinit var binding: MemeEditorBinding
    /**
     * Set in onViewCreated by casting the hosting context's meme to Layer. Because it is lateinit,
     * a callback that arrives before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var meme: Layer
    lateinit var editorContext: EditorContext
    private lateinit var drawerHost: DrawerHost

    /**
     * The hosting activity, cast in onViewCreated. It is used for applyTemplate, playVideo and
     * showLayouts.
     */
    lateinit var delegate: BackgroundFragmentDelegate

    /**
     * The per-selection bar added by replaceActionBar, or null before the first selection.
     * restoreActionBar removes it from the layout but keeps the reference.
     */
    private var contextActionBar: ActionBarView? = null
    /**
     * The main bar built in onViewCreated from layerStyle. While a context bar is shown it is
     * hidden with GONE rather than removed.
     */
    private lateinit var actionBar: ActionBarView
    /**
     * The media picker dialog that was open when a crop started. It is dismissed and cleared only
     * by a RESULT_OK crop result.
     */
    private var pendingDialog: DialogFragment? = null
    /**
     * Remembers the source of the media sent to UCrop, because the crop result carries no source
     * back.
     */
    private var pendingSource = ContentItemState.MediaSource.unknown

    private var selectionState: SelectionState = SelectionState.None
    private var interactionState: InteractionState = InteractionState.Idle

    /**
     * registerForActivityResult has to be called before the fragment is started. A field
     * initializer meets that because it runs during construction.
     */
    private val cropLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleCropResult(result) }

    /**
     * Replaces the selected element's content with a color fill. When nothing is selected it
     * changes nothing and posts no event, which is why showColorMixer selects element 0 before
     * calling it.
     */
    private fun applyColor(color: HSBColor) {
        when (val state = selectionState) {
            is SelectionState.Element -> {
                val idx = state.elementIndex
                meme.background.elements[idx].content = BackgroundElement.BackgroundContent.FillContent(
                    BorderFill.ColorBorderFill(color)
                )
                // Only EditMode.original reassigns the render size and resets the layer. Other
                // modes keep the layer as it is.
                if (meme.renderSize.type == EditMode.original) {
                    meme.renderSize = meme.renderSize
                    meme.resetLayer()
                }
                NotificationBus.post(MemeEvent.memeDidChange)
            }
            is SelectionState.None -> {}
        }
    }

    /**
     * Media from famousPeople on a QuoteMeme goes into quoteMedia, and the element at index is
     * left untouched. Every other media is stored on that element. A single-layout collage given
     * loaded content hands off to delegate.applyTemplate and returns early, so that path skips the
     * redraw, playVideo, the selection reset and memeDidChange.
     */
    private fun applyMedia(media: ContentItemState, index: Int) {
        // A local val allows the smart cast to QuoteMeme; the mutable lateinit property cannot be
        // smart-cast.
        val meme = this.meme
        if (meme is QuoteMeme && media.source == ContentItemState.MediaSource.famousPeople) {
            meme.quoteMedia = media
        } else {
            meme.background.elements[index].media = media
        }
        // Shadows meme again so the branch can smart-cast it to CollageCanvas.
        when (val meme = this.meme) {
            is CollageCanvas -> {
                if (meme.collage.layout.type == CollageType.single &&
                    media.content is ContentItemState.ItemContent.LoadedContent) {
                    val template = media.content.template
                    delegate.applyTemplate(this, template, media)
                    return
                }
                if (meme.renderSize.type == EditMode.original) {
                    meme.renderSize = meme.renderSize
                    meme.resetLayer()
                }
            }
            else -> {
                if (meme.renderSize.type == EditMode.original) {
                    meme.renderSize = meme.renderSize
                    meme.resetLayer()
                }
            }
        }
        meme.redrawLayer()
        delegate.playVideo()
        setSelectionState(SelectionState.None)
        NotificationBus.post(MemeEvent.memeDidChange)
    }


    /**
     * While an element is being dragged, the element view highlights the drop target and the
     * display hides the dragged origin. For example, dragging element 2 over element 0 highlights
     * 0 and hides 2. Any other state clears both.
     */
    private fun setInteractionState(state: InteractionState) {
        interactionState = state
        when (state) {
            is InteractionState.DraggingElement -> {
                binding.backgroundView.backgroundElementView.highlightedElementIndex = state.targetIndex
                binding.backgroundView.memeDisplayView.setHiddenElementIndex(state.originIndex)
            }
            else -> {
                binding.backgroundView.backgroundElementView.highlightedElementIndex = null
                binding.backgroundView.memeDisplayView.setHiddenElementIndex(null)
            }
        }
    }

    /**
     * Keeps the highlight, the action bar, the drawer and the alignment control consistent with
     * the new selection. Every call closes the drawer and recomputes the alignment, whichever
     * state is set.
     */
    private fun setSelectionState(state: SelectionState) {
        selectionState = state
        when (state) {
            is SelectionState.None -> {
                binding.backgroundView.backgroundEdgeView.highlightedElementIndex = null
                restoreActionBar()
            }
            is SelectionState.Element -> {
                // A new context bar is built for each selection, and replaceActionBar swaps it for
                // the previous one.
                binding.backgroundView.backgroundEdgeView.highlightedElementIndex = state.elementIndex
                val actionBar = ActionBarView(requireContext(), null)
                // These actions are provisional: updateElementActions replaces them right away,
                // based on the element's content.
                actionBar.actions = arrayOf(ActionType.replace, ActionType.flip, ActionType.rotate)
                actionBar.delegate = this
                replaceActionBar(actionBar)
                updateElementActions()
            }
        }
        // Closing the drawer here is why callers that open a drawer change the selection first.
        drawerHost.close()
        updateAlignment()
    }

    /**
     * Without a selection, element 0 is selected first so that applyColor and the color fragment
     * both have an element to act on. Black is added to the color collection when one exists,
     * applied to the element, and then edited in CaptionColorFragment.
     */
    private fun showColorMixer() {
        val index = when (val state = selectionState) {
            is SelectionState.Element -> state.elementIndex
            is SelectionState.None -> {
                setSelectionState(SelectionState.Element(0))
                0
            }
        }
        val color = HSBColor.black()
        editorContext.colorCollection?.addColor(color)
        applyColor(color)
        val cf = CaptionColorFragment(meme, index, editorContext)
        drawerHost.openDrawer(cf, null)
    }

    /**
     * Picks the dialog mode from mediaIndex. For example, with mediaIndex 1, picking for element 1
     * (or with mediaIndex null) uses selectBackgroundMedia, while picking for element 0 uses
     * selectStillBackgroundMedia.
     */
    private fun openMediaPicker(index: Int) {
        val dialog = ContentSelectionDialog()
        val args = Bundle()
        val mediaIndex = meme.background.mediaIndex
        if (mediaIndex == null || mediaIndex == index) {
            args.putString("mode", "selectBackgroundMedia")
        } else {
            args.putString("mode", "selectStillBackgroundMedia")
        }
        args.putString("style", meme.layerStyle.name)
        // The dialog is also told the layer style and how many elements the background has.
        args.putInt("imageCount", meme.background.elements.size)
        dialog.arguments = args
        // This fragment receives both the media picks and the content callbacks, such as color,
        // random color and dismissal.
        dialog.setSelectionListener(this)
        dialog.setContentListener(this)
        val ft = parentFragmentManager.beginTransaction()
        dialog.show(ft, "ContentSelectionDialog")
    }

    /**
     * Fill content gets replace and color; any other content gets replace, flip and rotate. Each
     * action is then enabled or disabled by the content's isActionAvailable. Without a context bar
     * or a selected element nothing happens.
     */
    private fun updateElementActions() {
        contextActionBar?.let { ab ->
            when (val state = selectionState) {
                is SelectionState.Element -> {
                    val idx = state.elementIndex
                    val content = meme.background.elements[idx].content
                    ab.actions = if (content is BackgroundElement.BackgroundContent.FillContent) {
                        arrayOf(ActionType.replace, ActionType.color)
                    } else {
                        arrayOf(ActionType.replace, ActionType.flip, ActionType.rotate)
                    }
                    for (action in ab.actions) {
                        ab.setActionEnabled(action,
                            meme.background.elements[idx].content.isActionAvailable(action))
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Offers an alignment option only when all of these hold: an element is selected, the meme is
     * a CollageHost with a single layout, its first element holds MediaContent, the size mode is
     * not original or the media is not loaded, and that element has an axis. An element aligned to
     * fill is offered fit along its axis. Otherwise fill is offered, and the displayed axis keeps
     * its last value. Every other case sets the option to null.
     */
    private fun updateAlignment() {
        val state = selectionState
        var alignment: BackgroundElement.Alignment? = null
        if (state is SelectionState.Element) {
            // A local val allows the smart cast to CollageHost.
            val meme = this.meme
            if (meme is CollageHost) {
                val collage = meme.collage
                if (collage.layout.type == CollageType.single && collage.elements.firstOrNull() != null &&
                    collage.elements.first().content is BackgroundElement.BackgroundContent.MediaContent) {
                    if (meme.background.renderSize.type != EditMode.original ||
                        !(collage.elements.first().content as BackgroundElement.BackgroundContent.MediaContent).item.source.isLoaded) {
                        if (collage.elements.first().axis != null) {
                            if (collage.elements.first().alignment == BackgroundElement.Alignment.fill) {
                                binding.backgroundView.backgroundElementView.displayedAlignmentOption = BackgroundElement.Alignment.fit
                                collage.elements.first().axis?.let {
                                    binding.backgroundView.backgroundElementView.displayedAlignmentAxis = it
                                }
                                return
                            }
                            alignment = BackgroundElement.Alignment.fill
                        }
                    }
                }
            }
        }
        binding.backgroundView.backgroundElementView.displayedAlignmentOption = alignment
    }

    /**
     * Shows the dialog in a new transaction on the parent fragment manager.
     */
    override fun showDialog(dialog: DialogFragment, tag: String) {
        val ft = parentFragmentManager.beginTransaction()
        dialog.show(ft, tag)
    }

    /**
     * Removing the previous context bar before adding the new one keeps at most one context bar in
     * the layout.
     */
    override fun replaceActionBar(actionBar: ActionBarView) {
        this.actionBar.visibility = View.GONE
        contextActionBar?.let { binding.linearLayout.removeView(it) }
        contextActionBar = actionBar
        binding.linearLayout.addView(actionBar)
    }

    /**
     * Puts back the main bar. contextActionBar still points at the removed bar afterwards.
     */
    override fun restoreActionBar() {
        contextActionBar?.let { binding.linearLayout.removeView(it) }
        actionBar.visibility = View.VISIBLE
    }

    /**
     * dropIndex starts equal to the origin, so a drag that ends without moving sees the target
     * equal to the origin and only refreshes. The selection is cleared as the drag begins.
     */
    override fun onDragStarted(backgroundElementView: BackgroundElementView, elementIndex: Int, collagePoint: PointF) {
        setInteractionState(InteractionState.DraggingElement(elementIndex, meme.background, elementIndex))
        setSelectionState(SelectionState.None)
    }

    /**
     * The drop target is worked out on startBackground, not on meme.background, and a new
     * DraggingElement replaces the old one so the highlight follows the finger.
     */
    override fun onDragMoved(backgroundElementView: BackgroundElementView, collagePoint: PointF) {
        val state = interactionState
        if (state is InteractionState.DraggingElement) {
            val idx = state.elementIndex
            val bg = state.startBackground
            // indexAt may return null when the point is outside every element. A null
            // target makes the drop a no-op.
            val targetIndex = bg.indexAt(collagePoint)
            setInteractionState(InteractionState.DraggingElement(idx, bg, targetIndex))
        }
    }

    /**
     * The two cells are swapped only when the finger ends over a different element. For example,
     * dragging 0 onto 2 gives swapCells(0, 2). Dropping on the origin or outside every element
     * only refreshes the view.
     */
    override fun onDragEnded(backgroundElementView: BackgroundElementView) {
        val state = interactionState
        if (state is InteractionState.DraggingElement &&
            state.targetIndex != null && state.targetIndex != state.originIndex) {
            val idx = state.elementIndex
            val bg = state.startBackground
            // The non-null assertion holds because targetIndex returns dropIndex, which the
            // condition above has already checked for null.
            val target = state.dropIndex!!
            meme.background = bg.swapCells(idx, target)
            NotificationBus.post(MemeEvent.memeDidChange)
            setInteractionState(InteractionState.Idle)
        } else {
            binding.backgroundView.refresh()
            setInteractionState(InteractionState.Idle)
        }
    }

    override fun onDragCancelled(backgroundElementView: BackgroundElementView) {
        setInteractionState(InteractionState.Idle)
    }

    /**
     * A transform starts only from Idle, so a pinch during an element drag or an edge drag is
     * ignored. The background at that moment is kept as the base.
     */
    override fun onTransformStarted(backgroundElementView: BackgroundElementView, elementIndex: Int) {
        if (interactionState is InteractionState.Idle) {
            setInteractionState(InteractionState.TransformingElement(elementIndex, meme.background))
        }
    }

    /**
     * Applies the final transform with the interactive flag set to false to a copy of the start
     * background and installs it. The state goes back to Idle first, so later transform callbacks
     * are ignored.
     */
    override fun onTransformEnded(backgroundElementView: BackgroundElementView, scale: Float, translation: PointF) {
        val state = interactionState
        if (state is InteractionState.TransformingElement) {
            val idx = state.elementIndex
            val bg = state.startBackground
            setInteractionState(InteractionState.Idle)
            val newBg = bg.copy()
            newBg.elements[idx].transform(translation, scale, false)
            meme.background = newBg
            NotificationBus.post(MemeEvent.memeDidChange)
        }
    }

    /**
     * Cancelling a transform puts back the background captured when the transform started.
     */
    override fun onTransformCancelled(backgroundElementView: BackgroundElementView) {
        val state = interactionState
        if (state is InteractionState.TransformingElement) {
            val bg = state.startBackground
            setInteractionState(InteractionState.Idle)
            meme.background = bg
            NotificationBus.post(MemeEvent.memeDidChange)
        }
    }

    /**
     * The interactive flag is passed as true here, and the state stays TransformingElement.
     */
    override fun onTransformUpdated(backgroundElementView: BackgroundElementView, scale: Float, translate: PointF) {
        val state = interactionState
        if (state is InteractionState.TransformingElement) {
            val idx = state.elementIndex
            // Each update starts again from startBackground.copy() rather than from the current
            // meme.background.
            val newBg = state.startBackground.copy()
            newBg.elements[idx].transform(translate, scale, true)
            meme.background = newBg
            NotificationBus.post(MemeEvent.memeDidChange)
        }
    }

    /**
     * Media and fill elements can be dragged; placeholders cannot. A meme that is not a
     * CollageHost never allows a drag. The index is looked up in collage.elements.
     */
    override fun canStartDrag(backgroundElementView: BackgroundElementView, elementIndex: Int): Boolean {
        val meme = this.meme
        if (meme is CollageHost) {
            return meme.collage.elements[elementIndex].content.let {
                when (it) {
                    is BackgroundElement.BackgroundContent.MediaContent -> true
                    is BackgroundElement.BackgroundContent.FillContent -> true
                    is BackgroundElement.BackgroundContent.PlaceholderContent -> false
                }
            }
        }
        return false
    }

    /**
     * Always changes element 0, which fits updateAlignment only offering options for a single
     * layout. An empty element list changes nothing. The alignment is marked as chosen with
     * aligned = true.
     */
    override fun onAlignmentSelected(backgroundElementView: BackgroundElementView, alignment: BackgroundElement.Alignment) {
        val element = meme.background.elements.firstOrNull()
        if (element != null) {
            element.alignment = alignment
            element.aligned = true
            meme.background.elements[0] = element
            NotificationBus.post(MemeEvent.memeDidChange)
            updateAlignment()
        }
    }

    // Selects the element and opens the media picker for it right away
    override fun onDoubleTap(backgroundElementView: BackgroundElementView, elementIndex: Int) {
        setSelectionState(SelectionState.Element(elementIndex))
        when (val state = selectionState) {
            is SelectionState.Element -> openMediaPicker(state.elementIndex)
            else -> throw IllegalStateException()
        }
        binding.backgroundView.refresh()
    }


    /**
     * Needs a selected element; without one it returns and the dialog stays open. A placeholder is
     * refused when another element holds mediaIndex. For example, with mediaIndex 1, choosing a
     * placeholder for element 0 shows the alert, but for element 1 it is accepted. Accepted media
     * is either cropped first or applied directly, depending on the layout's needsCrop.
     */
    override fun onMediaSelected(mediaSelectionDialog: DialogFragment, media: ContentItemState) {
        val state = selectionState as? SelectionState.Element ?: return
        val idx = state.elementIndex
        val mediaIndex = meme.background.mediaIndex
        if (media.isPlaceholder && mediaIndex != null && mediaIndex != idx) {
            mediaSelectionDialog.dismiss()
            val alertDialogBuilder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            alertDialogBuilder.setTitle(R.string.empty_image_not_allowed)
            alertDialogBuilder.setMessage(R.string.empty_image_not_allowed_message)
            alertDialogBuilder.setPositiveButton(R.string.empty_image_not_allowed_action, null)
            alertDialogBuilder.show()
        } else {
            val layout = meme.getLayoutFor()
            // The bitmap is written as a JPEG at quality 100 into a cache temp file for UCrop. The
            // source name and index travel as extras, but the crop's result brings none back, so
            // the source is remembered for handleCropResult, as is the picker dialog it dismisses.
            if (layout.needsCrop(media)) {
                // Both temp files are created in the app cache directory: one holds the compressed
                // source, the other receives UCrop's output.
                val cacheDir = requireContext().cacheDir
                val tempOriginal = File.createTempFile("Mematic_", null, cacheDir)
                val tempDestination = File.createTempFile("Mematic_", null, cacheDir)
                FileOutputStream(tempOriginal).use { media.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                val uri = Uri.fromFile(tempOriginal)
                val destinationUri = Uri.fromFile(tempDestination)
                val crop = UCrop.of(uri, destinationUri)
                val cropOptions = UCrop.Options()
                cropOptions.setFreeStyleCropEnabled(true)
                crop.withOptions(cropOptions)
                val intent = crop.getIntent(requireContext())
                intent.putExtra("mediaSource", media.source.name)
                intent.putExtra("index", idx)
                pendingDialog = mediaSelectionDialog
                pendingSource = media.source
                cropLauncher.launch(intent)
            } else {
                applyMedia(media, idx)
                // Deselects explicitly, because applyMedia's template path returns before its own
                // reset.
                setSelectionState(SelectionState.None)
            }
            mediaSelectionDialog.dismiss()
        }
    }

    /**
     * The mixer selects element 0 when nothing is selected.
     */
    override fun onRandomColorRequested(mediaSelectionDialog: DialogFragment) {
        mediaSelectionDialog.dismiss()
        showColorMixer()
    }

    override fun onDialogDismissed(mediaSelectionDialog: DialogFragment) {
        mediaSelectionDialog.dismiss()
        setSelectionState(SelectionState.None)
    }

    /**
     * The color goes to the selected element, if any, before the selection is cleared.
     */
    override fun onColorPicked(mediaSelectionDialog: DialogFragment, color: HSBColor) {
        applyColor(color)
        setSelectionState(SelectionState.None)
        mediaSelectionDialog.dismiss()
    }

    /**
     * An edge drag starts only from Idle, and the background at that moment is kept as the base.
     */
    override fun onEdgeDragStart(backgroundEdgeView: CollageView, edge: HandleEdge) {
        if (interactionState is InteractionState.Idle) {
            setInteractionState(InteractionState.DraggingEdge(edge, meme.background))
        }
    }

    /**
     * Each offset is applied to the start snapshot rather than to the current background. For
     * example, offsets 10 and then 25 yield one resize by 25 from the start, not a total of 35.
     */
    override fun onEdgeDrag(backgroundEdgeView: CollageView, offset: Float) {
        val state = interactionState
        if (state is InteractionState.DraggingEdge) {
            val edge = state.edgeIndex
            val bg = state.startBackground
            meme.background = bg.resizeCell(offset, edge)
            NotificationBus.post(MemeEvent.memeDidChange)
        }
    }

    /**
     * No event is posted here; the last onEdgeDrag has already posted one.
     */
    override fun onEdgeDragEnd(backgroundEdgeView: CollageView) {
        setInteractionState(InteractionState.Idle)
    }

    /**
     * Tapping the selected element again deselects it. Tapping another element selects it and, for
     * a placeholder, opens the picker at once. A null index (a tap outside every element)
     * deselects. For example, with 1 selected, tapping 1 gives None and tapping 2 gives
     * Element(2).
     */
    override fun onSingleTap(backgroundElementView: BackgroundElementView, index: Int?) {
        when (val state = selectionState) {
            is SelectionState.Element -> {
                if (state.elementIndex == index) {
                    setSelectionState(SelectionState.None)
                    binding.backgroundView.refresh()
                    return
                }
            }
            else -> {}
        }
        index?.let { idx ->
            setSelectionState(SelectionState.Element(idx))
            val content = meme.background.elements[idx].content
            if (content is BackgroundElement.BackgroundContent.PlaceholderContent) {
                openMediaPicker(idx)
            }
        } ?: setSelectionState(SelectionState.None)
        binding.backgroundView.refresh()
    }

    /**
     * replace, flip and rotate come from the context bar and require a selected element; otherwise
     * they throw IllegalStateException. layout, canvas and collageBorder come from the main bar.
     * color serves both bars, and any action not handled here returns.
     */
    override fun onActionSelected(actionBar: ActionBarView, action: ActionType) {
        when (action) {
                ActionType.replace -> {
                    when (val state = selectionState) {
                        is SelectionState.Element -> {
                            val idx = state.elementIndex
                            openMediaPicker(idx)
                        }
                        else -> throw IllegalStateException()
                    }
                }
                ActionType.flip -> {
                    when (val state = selectionState) {
                        is SelectionState.Element -> {
                            val idx = state.elementIndex
                            meme.background.elements[idx].flip()
                            NotificationBus.post(MemeEvent.memeDidChange)
                        }
                        else -> throw IllegalStateException()
                    }
                }
                ActionType.rotate -> {
                    when (val state = selectionState) {
                        is SelectionState.Element -> {
                            val idx = state.elementIndex
                            meme.background.elements[idx].rotate()
                            NotificationBus.post(MemeEvent.memeDidChange)
                            // Rotation is followed by updateAlignment so the alignment control
                            // matches the rotated element; flip does not recompute it.
                            updateAlignment()
                        }
                        else -> throw IllegalStateException()
                    }
                }
                ActionType.filter -> {
                    TODO("Add in v2.1+")
                }
                ActionType.adjust -> {
                    TODO("Add in v2.1+")
                }
                ActionType.layout -> delegate.showLayouts(this)
                ActionType.canvas -> {
                    val sizePicker = SizePickerFragment(meme)
                    drawerHost.openDrawer(sizePicker, null)
                }
                ActionType.color -> {
                    when (val state = selectionState) {
                        is SelectionState.Element -> {
                            val idx = state.elementIndex
                            val cf = CaptionColorFragment(meme, idx, editorContext)
                            drawerHost.openDrawer(cf, null)
                        }
                        is SelectionState.None -> {
                            val cf = ColorEditorFragment(meme, editorContext)
                            drawerHost.openDrawer(cf, null)
                        }
                    }
                }
            ActionType.collageBorder -> {
                // Throws ClassCastException when meme is not a CollageHost. onViewCreated adds
                // this button only for MemeType.free.
                val cf = CollageFragment(meme as CollageHost, editorContext)
                drawerHost.openDrawer(cf, null)
            }
            else -> return
        }
    }

    /**
     * Any result code other than RESULT_OK leaves the element and the pending dialog as they are.
     */
    private fun handleCropResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // A missing intent or a missing output URI returns early and keeps pendingDialog.
                val data = result.data ?: return
                val source = pendingSource
                // The cast throws if the selection was cleared while the crop activity was open.
                val idx = (selectionState as SelectionState.Element).elementIndex
                val outputUri = UCrop.getOutput(data) ?: return
                val bitmap = BitmapLoader.loadFromUri(outputUri)
                // The cropped bitmap is wrapped with the remembered source and the current element
                // count before being applied.
                applyMedia(ContentItemState(ImageScaler.createSource(meme.background.elements.size, bitmap, source)), idx)
                pendingDialog?.dismiss()
                pendingDialog = null
            }
            else -> {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Bugsnag.leaveBreadcrumb("BackgroundFragment.onCreateView")
        // Inflates from the context's inflater and attaches to no container; the caller places the
        // returned root.
        binding = MemeEditorBinding.inflate(LayoutInflater.from(context))
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        NotificationBus.observe(MemeEvent.memeDidChange, viewLifecycleOwner) { _: Long? ->
            binding.memeDisplay.invalidate()
            binding.backgroundView.refresh()
        }
        NotificationBus.observe(MemeEvent.showColorMixerForRandomColor, viewLifecycleOwner) { _: Long? ->
            binding.memeDisplay.invalidate()
            binding.backgroundView.refresh()
            // Opening the mixer is gated by the stored preference, and the value is written as
            // false when the mixer is opened.
            if (PreferenceStore.contains("showColorMixerForRandomColor")) {
                PreferenceStore.put(false, "showColorMixerForRandomColor")
                showColorMixer()
            }
            updateElementActions()
        }
        return binding.root
    }

    /**
     * Cancels any running gesture and resets the selection, which restores the main bar and closes
     * the drawer. Both steps need the view binding, so they are skipped when no view was created.
     */
    override fun onDestroy() {
        if (::binding.isInitialized) {
            binding.backgroundView.backgroundElementView.cancelInteraction()
            setSelectionState(SelectionState.None)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Bugsnag.leaveBreadcrumb("BackgroundFragment.onViewCreated")
        // The hosting context must implement EditorContext and DrawerHost, and the activity must
        // implement BackgroundFragmentDelegate; each cast throws otherwise.
        meme = (context as EditorContext).meme as Layer
        editorContext = context as EditorContext
        drawerHost = context as DrawerHost
        delegate = activity as BackgroundFragmentDelegate
        binding.memeDisplay.setMeme((context as EditorContext).meme)
        binding.memeDisplay.setFadeCaptions(true)
        binding.memeDisplay.setShowEmptyElementIcons(true)
        binding.backgroundView.memeDisplayView = binding.memeDisplay
        binding.backgroundView.setMeme((context as EditorContext).meme)
        actionBar = ActionBarView(requireContext(), null)
        // The main bar's buttons depend on the layer style: quote, billboard and adviceAnimalBars
        // get canvas, layout and color; adviceAnimal drops color; free swaps color for
        // collageBorder; demotivational drops canvas. Any other style throws.
        when (meme.layerStyle) {
            MemeType.quote, MemeType.billboard, MemeType.adviceAnimalBars ->
                actionBar.actions = arrayOf(ActionType.canvas, ActionType.layout, ActionType.color)
            MemeType.adviceAnimal ->
                actionBar.actions = arrayOf(ActionType.canvas, ActionType.layout)
            MemeType.free ->
                actionBar.actions = arrayOf(ActionType.canvas, ActionType.layout, ActionType.collageBorder)
            MemeType.demotivational ->
                actionBar.actions = arrayOf(ActionType.layout, ActionType.color)
            else -> throw IllegalStateException()
        }
        actionBar.delegate = this
        binding.linearLayout.addView(actionBar)
        // The view delegates are set last, so no gesture callback arrives before the fields above
        // are ready.
        binding.backgroundView.backgroundEdgeView.delegate = this
        binding.backgroundView.backgroundElementView.delegate = this
    }

    companion object

    // State classes
    private sealed class SelectionState {
        object None: SelectionState()
        class Element(val elementIndex: Int): SelectionState()
    }

    /**
     * Each gesture state other than Idle keeps the background from when the gesture began, so
     * updates are rebuilt from it and a cancelled transform can restore it.
     */
    private sealed class InteractionState {
        object Idle: InteractionState()
        /**
         * dropIndex is null while the finger is over no element.
         */
        class DraggingElement(val elementIndex: Int, val startBackground: Background, val dropIndex: Int?): InteractionState() {
            /**
             * Aliases that onDragEnded compares against each other.
             */
            val originIndex: Int get() = elementIndex
            val targetIndex: Int? get() = dropIndex
        }
        class TransformingElement(val elementIndex: Int, val startBackground: Background): InteractionState()
        class DraggingEdge(val edgeIndex: HandleEdge, val startBackground: Background): InteractionState()
    }
}
