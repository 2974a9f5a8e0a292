/*
 * Connects the item handles view, the action bar host, the drawer host and the overlay host around
 * a single current selection. Gestures from the handles view (select, drag, move end, delete) and
 * calls from outside go through selectItem. That method stores the item, rebuilds the action bar
 * from actionsFor, pushes the selection back to the handles view, closes drawer content that no
 * longer fits, and tells the listener. Action bar taps land in onActionSelected, which shows the
 * subscription dialog for locked pro actions, opens a drawer fragment, or changes the canvas's
 * extra items directly and posts memeDidChange. The canvas's own item is routed to the watermark
 * editor dialog, whose callbacks come back here through the EditorEventDelegate methods.
 */
package app.editor.selection

import actionbar.ActionBarDelegate
import actionbar.ActionBarListener
import actionbar.ActionBarView
import actionbar.ActionType
import android.graphics.PointF
import androidx.lifecycle.LifecycleOwner
import app.collage.CollageItem
import app.collage.ExtendedItem
import app.collage.ItemUpdater
import app.collage.MemeItem
import app.collage.MemeType
import app.collage.StickerItem
import app.collage.TextAttributes
import app.collage.TextAttributes.TextStyle
import app.collage.TextItem
import app.geometry.GeometryUtils.clampPointToRect
import app.geometry.GeometryUtils.offsetBy
import app.meme.editor.BaseFragment
import app.meme.editor.DrawerHost
import app.meme.editor.EditorActionListener
import app.meme.editor.EditorContext
import app.meme.editor.ItemFilter
import app.meme.editor3.BlendModeFragment
import app.meme.editor3.FontListFragment
import app.meme.editor3.MemeItemDelegate
import app.meme.editor3.MemeStylePresetFragment
import app.meme.editor3.NudgeFragment
import app.meme.editor3.ShadowCommand
import app.meme.editor3.SizeSliderFragment
import app.meme.editor3.StickerEditorFragment
import app.meme.editor3.StickerEditorFragment2
import app.meme.editor3.TextEditFragment
import app.meme.editor3.TextPresetFragment
import app.meme.editor3.TextStyleEditorFragment
import app.meme.editor3.TextStyleFragment
import app.meme.editor3.TextStyleFragment2
import app.meme.editor3.TextStyleFragment4
import app.meme.editor3.TextStyleFragment5
import app.meme.editor3.TextStyleFragment6
import app.paywall.SubscriptionDialog
import app.paywall.UpgradeManager
import app.util2.ExpertModeSettings
import app.util2.MemeEvent
import app.util2.NotificationBus
import app.util2.asSetter
import app.util2.composeGetterSources
import app.util2.composeSourceWithSetter
import editor.overlay.EditorEventDelegate
import editor.overlay.TextOverlayDialog
import net.syririx.mematic.helpers.App

/**
 * Routes the selection between item handles, action bar and drawer. The canvas's own item
 * (canvas.selectedItem) is special: it can't be deselected or removed, and editing it opens
 * the watermark editor.
 */
class ItemActionController(
    private val itemLayoutView: ItemHandlesView,
    private val actionBarHost: ActionBarListener,
    private val drawerHost: DrawerHost,
    private val overlayHost: EditorActionListener,
    private val editorContext: EditorContext,
    private val canvas: CollageItem,
    lifecycleOwner: LifecycleOwner,
) : ItemLayoutDelegate, ActionBarDelegate, MemeItemDelegate, EditorEventDelegate {

    // Actions that are locked without a subscription
    private val proActions = arrayOf(
        ActionType.stickerFrame,
        ActionType.opacity,
    )

    /**
     * May differ from canvas.selectedItem; the checks below compare the two to pick
     * behaviour.
     */
    private var selectedItem: MemeItem? = null
    /**
     * The most recent text item selected that was not the canvas's own item; it is set only in
     * selectItem and cleared only by reset.
     */
    private var lastTextItem: TextItem? = null
    /**
     * Every forward to the listener uses a safe call, so while this is null those events are
     * dropped.
     */
    private var listener: CanvasListener? = null

    init {
        // Makes this controller receive the handles view's select, drag, move-end and delete
        // callbacks.
        itemLayoutView.delegate = this

        // A change in subscription status alters which pro actions are locked, so the meme is
        // republished and the action bar is rebuilt with fresh pro labels; observers are bound to
        // lifecycleOwner.
        NotificationBus.observe(MemeEvent.upgradesDidUpdate, lifecycleOwner) {
            publishMemeChange()
        }

        NotificationBus.observe(MemeEvent.memeDidChange_appearance, lifecycleOwner) {
            // An appearance change can switch a text item's box type, which changes the action
            // list that actionsFor builds.
            rebuildActionBar()
        }
    }

    /**
     * Builds the list in this order: an optional edit, the type-specific actions, one reorder
     * action, then duplicate; non-expert mode then filters it. Example: in expert mode, a plain
     * text item that is not last in extraItems gives 10 style actions plus moveToFront and
     * duplicate, 12 in all. Without expert mode, only preset, fontSize, font, color and opacity
     * remain.
     */
    private fun actionsFor(item: MemeItem): List<ActionType> {
        val result = ArrayList<ActionType>()
        // Holds the single reorder entry, which is appended after the type-specific actions.
        var actions: Array<ActionType>

        // Reordering is offered only when the canvas holds extra items. The last entry is the
        // front one, matching moveToFront appending to the end.
        val extendedCollageItem: ExtendedItem? = canvas as? ExtendedItem
        // If the canvas is not an ExtendedItem or has no extra items, no reorder action is
        // offered. Any item that is not the last entry, including one absent from the list, gets
        // moveToFront.
        if (extendedCollageItem != null && extendedCollageItem.extraItems.isNotEmpty()) {
            if (item === extendedCollageItem.extraItems.last()) {
                actions = arrayOf(
                    ActionType.moveToBack,
                )
            } else {
                actions = arrayOf(
                    ActionType.moveToFront,
                )
            }
        } else {
            actions = arrayOf()
        }

        // Edit appears only when the current selection equals the canvas's own item. This reads
        // the field rather than the parameter, and the two match when called from
        // rebuildActionBar.
        if (selectedItem != null && selectedItem == canvas.selectedItem) {
            result.add(ActionType.edit)
        }

        when (item) {
            is TextItem -> {
                // Box types outside the three listed add no style actions but still receive the
                // reorder and duplicate entries below.
                when (item.getBoxType()) {
                    TextStyle.plain -> {
                        result.addAll(
                            arrayOf(
                                ActionType.preset,
                                ActionType.fontSize,
                                ActionType.style,
                                ActionType.font,
                                ActionType.color,
                                ActionType.textOutline,
                                ActionType.shadow,
                                ActionType.opacity,
                                ActionType.blendMode,
                                ActionType.nudge,
                            )
                        )
                    }
                    TextStyle.box, TextStyle.flowBackdrop -> {
                        result.addAll(
                            arrayOf(
                                ActionType.preset,
                                ActionType.fontSize,
                                ActionType.style,
                                ActionType.font,
                                ActionType.color,
                                ActionType.textFrame,
                                ActionType.itemBorder,
                                ActionType.shadow,
                                ActionType.opacity,
                                ActionType.blendMode,
                                ActionType.nudge,
                            )
                        )
                    }
                    TextStyle.bubble -> {
                        result.addAll(
                            arrayOf(
                                ActionType.preset,
                                ActionType.fontSize,
                                ActionType.style,
                                ActionType.font,
                                ActionType.color,
                                ActionType.bubbleShape,
                                ActionType.itemBorder,
                                ActionType.shadow,
                                ActionType.opacity,
                                ActionType.blendMode,
                                ActionType.nudge,
                            )
                        )
                    }
                    else -> {

                    }
                }

                result.addAll(actions)
                result.add(ActionType.duplicate)
            }
            is StickerItem -> {
                result.addAll(
                    arrayOf(
                        ActionType.stickerFrame,
                        ActionType.itemBorder,
                        ActionType.shadow,
                        ActionType.opacity,
                        ActionType.blendMode,
                        ActionType.flip,
                        ActionType.nudge,
                    )
                )

                result.addAll(actions)
                result.add(ActionType.duplicate)
            }
            else -> {
                // Any item that is neither text nor sticker throws here, and the exception passes
                // out through rebuildActionBar and selectItem, so a new item type needs its own
                // branch.
                throw IllegalStateException("Unexpected item type")
            }
        }

        // Edit, preset, fontSize, font, color, opacity, bubbleShape and flip are absent from this
        // list and stay visible in non-expert mode.
        val hiddenActionsForNoobs = arrayOf(
            ActionType.style,
            ActionType.textOutline,
            ActionType.textFrame,
            ActionType.stickerFrame,
            ActionType.itemBorder,
            ActionType.shadow,
            ActionType.blendMode,
            ActionType.nudge,
            ActionType.moveToBack,
            ActionType.moveToFront,
            ActionType.duplicate,
        )

        if (!ExpertModeSettings.isExpertModeActive) {
            // Filtering keeps the original order of the remaining actions.
            val filtered = ArrayList<ActionType>()
            for (action in result) {
                if (!hiddenActionsForNoobs.contains(action)) {
                    filtered.add(action)
                }
            }
            return filtered
        }

        return result
    }

    fun onItemTapped(item: MemeItem) {
        // Only forwards the tap; the selection is not changed here.
        listener?.onItemTapped(item)
    }

    override fun onSelected(item: MemeItem?) {
        selectItem(item)
    }

    override fun onMoveEnded(item: MemeItem) {
        // When a move ends on the canvas's own item, the watermark editor opens. For other text
        // items the listener is asked to start text editing, and stickers trigger nothing.
        if (item === canvas.selectedItem) {
            showWatermarkEditor()
        } else {
            val textItem = item as? TextItem
            if (textItem != null) {
                listener?.onTextEditRequested(textItem)
            }
        }
    }

    fun canDeselect(item: MemeItem): Boolean {
        // Can deselect all items except the canvas item
        return item !== canvas.selectedItem
    }

    fun handleClickGone() {
        // Always posts the change. Only with an active subscription is the selection moved to the
        // canvas's own item, which also rebuilds the bar and notifies the listener.
        NotificationBus.post(MemeEvent.memeDidChange)
        if (UpgradeManager.hasActiveSubscription()) {
            selectItem(canvas.selectedItem)
        }
    }

    override fun canDelete(item: MemeItem): Boolean {
        // Protects the canvas's own item from deletion by identity.
        return item !== canvas.selectedItem
    }

    override fun onDeleted(item: MemeItem) {
        // Removal is left to the listener; this controller neither edits extraItems nor clears the
        // selection here.
        listener?.onDeleteRequested(item)
    }

    override fun onDragged(item: MemeItem) {
        // Redraws the handles on every drag step. When the canvas's own item is dragged, it is
        // also recomputed against containerBounds before the change is posted.
        itemLayoutView.invalidateView()
        if (item === canvas.selectedItem) {
            applyCurrentItem()
        }
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    fun onEditorCleared() {
        // Closes the drawer only; the selection and the action bar stay as they are.
        drawerHost.close()
    }

    fun selectItem(item: MemeItem?) {
        // Must be assigned first, because selectedText and rebuildActionBar both read this field.
        selectedItem = item

        val selectedTextItem = selectedText()
        if (selectedTextItem != null) {
            // Selecting a sticker, null, or the canvas's own item leaves lastTextItem unchanged.
            // Note that this check uses equality, where most other checks use identity.
            if (selectedTextItem != canvas.selectedItem) {
                lastTextItem = selectedText()
            }
        }

        rebuildActionBar()
        itemLayoutView.selectedItem = selectedItem
        // The first BaseFragment that rejects the new item triggers one closeUnmatched call and
        // stops the loop; a null selection counts as rejected. Fragments that are not BaseFragment
        // are ignored.
        for (f in drawerHost.fragments()) {
            val bf: ItemFilter? = f as? BaseFragment
            if (bf != null) {
                val item = selectedItem
                if (item == null || !bf.accepts(item)) {
                    drawerHost.closeUnmatched()
                    break
                }
            }
        }
        // The listener is told last, after the bar, handles and drawer already reflect the new
        // selection.
        listener?.onItemSelected(this, selectedItem)
    }

    /** Returns the last selected text item other than the canvas item */
    fun getLastTextItem(): TextItem? = lastTextItem

    fun reset() {
        // Passing null restores the host's default action bar and closes item-bound drawer
        // content. lastTextItem is cleared afterwards because selectItem(null) does not touch it.
        selectItem(null)
        lastTextItem = null
    }

    override fun onActionSelected(actionBar: ActionBarView, action: ActionType) {
        // The lock check runs before dispatch, so a locked pro action never reaches the branches
        // below and only shows the subscription dialog, tagged with the action's name.
        if (isLockedAction(action)) {
            val d = SubscriptionDialog()
            d.feature = "Action ${action.name}"
            overlayHost.showDialog(d, "SubscriptionDialog")
            return
        }

        when (action) {
            // The opacity slider works for any item type.
            ActionType.opacity -> {
                val item = selectedItem
                if (item != null) {
                    val f = SizeSliderFragment(item)
                    drawerHost.openDrawer(f, this)
                }
            }
            ActionType.edit -> {
                editSelected()
            }
            ActionType.itemBorder -> {
                val textItem = selectedText()
                if (textItem != null) {
                    // Plain text opens nothing here, and actionsFor never offers itemBorder for
                    // plain text. The boxed styles share one editor.
                    when (textItem.getBoxType()) {
                        TextStyle.plain -> {
                        }
                        TextStyle.box, TextStyle.flowBackdrop, TextStyle.bubble -> {
                            val f = TextStyleEditorFragment(textItem, editorContext)
                            drawerHost.openDrawer(f, this)
                        }
                        else -> {

                        }
                    }
                } else {
                    // Stickers use their own border editor; any other type does nothing.
                    val stickerItem = selectedSticker()
                    if (stickerItem != null) {
                        val f = StickerEditorFragment(stickerItem, editorContext)
                        drawerHost.openDrawer(f, this)
                    }
                }
            }
            ActionType.textFrame -> {
                val textItem = selectedText()
                if (textItem == null) {
                    return
                }
                // Only box and flowBackdrop have a frame editor, each its own; every other box
                // type returns without opening anything.
                when (textItem.getBoxType()) {
                    TextStyle.box -> {
                        val f = TextStyleFragment5(textItem, editorContext)
                        drawerHost.openDrawer(f, this)
                    }
                    TextStyle.flowBackdrop -> {
                        val f = TextStyleFragment6(textItem, editorContext)
                        drawerHost.openDrawer(f, this)
                    }
                    else -> {
                        return
                    }
                }
            }
            ActionType.duplicate -> {
                // Needs both a selection and an ExtendedItem canvas; otherwise the action is
                // ignored.
                val item = selectedItem ?: return
                val ext = canvas as? ExtendedItem ?: return
                val duplicate = item.copy()
                duplicate.position.offsetBy(PointF(20f, 10f))
                // Clamping keeps the copy's position within containerBounds, so a duplicate of an
                // item near the edge still lands inside the container.
                duplicate.position = clampPointToRect(duplicate.position, canvas.containerBounds)
                // Appending places the copy at the front, and selecting it makes actionsFor offer
                // moveToBack.
                ext.extraItems.add(duplicate)
                selectItem(duplicate)
                NotificationBus.post(MemeEvent.memeDidChange)
            }
            ActionType.moveToBack, ActionType.moveToFront -> {
                val item = selectedItem ?: return
                val ext = canvas as? ExtendedItem ?: return
                // The end of extraItems is the front and index 0 is the back. The bar is rebuilt
                // afterwards because the choice between moveToFront and moveToBack depends on that
                // position.
                ext.extraItems.remove(item)
                if (action == ActionType.moveToFront) {
                    ext.extraItems.add(item)
                } else {
                    ext.extraItems.add(0, item)
                }
                NotificationBus.post(MemeEvent.memeDidChange)
                rebuildActionBar()
            }
            ActionType.style -> {
                // The style action opens the preset list fragment; the preset action further down
                // opens a different fragment.
                val textItem = selectedText() ?: return
                val f = TextPresetFragment(textItem)
                drawerHost.openDrawer(f, this)
            }
            ActionType.stickerFrame -> {
                // stickerFrame is a pro action, so with no subscription the lock check above stops
                // it first.
                val sticker = selectedSticker()
                if (sticker == null) {
                    return
                }
                val f = StickerEditorFragment2(sticker, editorContext)
                drawerHost.openDrawer(f, this)
            }
            ActionType.color -> {
                val textItem = selectedText() ?: return
                // Plain text and boxed styles use different colour editors; other box types open
                // nothing.
                when (textItem.getBoxType()) {
                    TextStyle.plain -> {
                        val f = TextStyleFragment(textItem, editorContext)
                        drawerHost.openDrawer(f, this)
                    }
                    TextStyle.box, TextStyle.flowBackdrop, TextStyle.bubble -> {
                        val f = TextStyleFragment4(textItem, editorContext)
                        drawerHost.openDrawer(f, this)
                    }
                    else -> {

                    }
                }
            }
            ActionType.font -> {
                val textItem = selectedText() ?: return
                // The composed setter gives the fragment access to just the font inside the item's
                // attributes.
                val f = FontListFragment(
                    MemeType.free,
                    textItem,
                    TextItem::attributes.composeSourceWithSetter(TextAttributes::font)
                )
                drawerHost.openDrawer(f, this)
            }
            ActionType.textOutline -> {
                // The predicate passed in reports whether an item's box type is plain.
                val selectedText = selectedItem as? TextItem ?: return
                val f = TextStyleFragment2(
                    selectedText,
                    { (it as TextItem).getBoxType() == TextStyle.plain },
                    TextItem::attributes.asSetter(),
                    editorContext
                )
                drawerHost.openDrawer(f, this)
            }
            ActionType.shadow -> {
                val item = selectedItem
                // Text items pass shadow, shadow offset scale and the shadow toggle, all drawn
                // from attributes. Stickers pass their own shadow fields with no offset-scale
                // source.
                if (item is TextItem) {
                    val f = ShadowCommand(
                        item,
                        TextItem::attributes.composeSourceWithSetter(TextAttributes::shadow),
                        TextItem::attributes.composeGetterSources(TextAttributes::shadowOffsetScale),
                        TextItem::attributes.composeSourceWithSetter(TextAttributes::hasShadow),
                        editorContext,
                    )
                    drawerHost.openDrawer(f, this)
                } else if (item is StickerItem) {
                    val f = ShadowCommand(
                        item,
                        StickerItem::shadow.asSetter(),
                        null,
                        StickerItem::hasShadow.asSetter(),
                        editorContext,
                    )
                    drawerHost.openDrawer(f, this)
                }
            }
            ActionType.preset -> {
                val textItem = selectedText() ?: return
                // Besides the attributes, this also gets an opacity setter and the canvas itself.
                val f = MemeStylePresetFragment(
                    MemeType.free,
                    textItem,
                    TextItem::attributes.asSetter(),
                    TextItem::opacity.asSetter(),
                    canvas,
                )
                drawerHost.openDrawer(f, this)
            }
            ActionType.blendMode -> {
                val item = selectedItem
                if (item == null) {
                    return
                }
                val f = BlendModeFragment(item)
                drawerHost.openDrawer(f, this)
            }
            ActionType.fontSize -> {
                // Only text items open the size editor; the last argument is passed as null.
                val textItem = selectedText()
                if (textItem != null) {
                    val f = TextEditFragment(
                        MemeType.free,
                        textItem,
                        TextItem::attributes.asSetter(),
                        null,
                    )
                    drawerHost.openDrawer(f, this)
                }
            }
            ActionType.flip -> {
                val sticker = selectedSticker()
                if (sticker == null) {
                    return
                }
                // Flips the sticker in place with no drawer, then posts the change so it is
                // redrawn.
                sticker.flipped = !sticker.flipped
                NotificationBus.post(MemeEvent.memeDidChange)
            }
            ActionType.nudge -> {
                val item = selectedItem
                if (item == null) {
                    return
                }
                // The nudge editor receives both the canvas and the item.
                val f = NudgeFragment(canvas, item)
                drawerHost.openDrawer(f, this)
            }
            else -> {

            }
        }
    }

    /**
     * Recomputes the canvas's own item against containerBounds; it does nothing when the canvas
     * has no item.
     */
    fun applyCurrentItem() {
        val item = canvas.selectedItem
        if (item != null) {
            ItemUpdater.update(item, canvas.containerBounds)
        }
    }

    // Edit either the watermark or the selected item
    fun editSelected() {
        // Without a subscription, edit always opens the watermark editor. With one, the first edit
        // selects the canvas's own item, and an edit while that item is already selected opens the
        // editor. If the canvas has no item, the editor opens directly.
        if (!UpgradeManager.hasActiveSubscription()) {
            showWatermarkEditor()
            return
        }

        if (selectedItem == null) {
            if (canvas.selectedItem != null) {
                // Canvas has an item of its own
                selectItem(canvas.selectedItem)
            } else {
                showWatermarkEditor()
            }
        } else if (selectedItem === canvas.selectedItem) {
            showWatermarkEditor()
        } else {
            // Any other selection is replaced by the canvas's own item rather than edited.
            selectItem(canvas.selectedItem)
        }
    }

    private fun publishMemeChange() {
        NotificationBus.post(MemeEvent.memeDidChange)
        // Posts the change before rebuilding, so listeners see the update before the bar reflects
        // the new lock state.
        rebuildActionBar()
    }

    /**
     * Creates a new bar view on each call using the application context. Each pro action is
     * labelled with its current lock state, and a null selection restores the host's default bar.
     */
    private fun rebuildActionBar() {
        val item = selectedItem
        if (item != null) {
            val actions = actionsFor(item)
            val actionBarView = ActionBarView(App.appContext, null)
            actionBarView.setActions(actions.toTypedArray())
            actionBarView.setDelegate(this)

            for (action in proActions) {
                actionBarView.setActionProLabel(action, isLockedAction(action))
            }

            actionBarHost.replaceActionBar(actionBarView)
        } else {
            actionBarHost.restoreActionBar()
        }
    }

    private fun selectedText(): TextItem? {
       return selectedItem as? TextItem
    }

    private fun selectedSticker(): StickerItem? {
        return selectedItem as? StickerItem
    }

    private fun showWatermarkEditor() {
        // Recomputes the canvas item first so the dialog starts from its current geometry. The
        // dialog reports back through onUpgradeRequested and onContentChanged.
        applyCurrentItem()
        val d = TextOverlayDialog()
        d.canvas = canvas
        d.listener = this
        overlayHost.showDialog(d, "WatermarkOverlay")
    }

    fun setListener(listener: CanvasListener?) {
        // Replaces any previous listener; passing null turns off forwarding.
        this.listener = listener
    }

    override fun onUpgradeRequested() {
        // Raised from the watermark dialog; the subscription dialog is tagged with a fixed feature
        // name.
        val d = SubscriptionDialog()
        d.feature = "Watermark"
        overlayHost.showDialog(d, "SubscriptionDialog")
    }

    override fun onContentChanged() {
        // Refreshes the canvas before posting the change, so observers see the updated content.
        canvas.refresh()
        NotificationBus.post(MemeEvent.memeDidChange)
    }

    private fun isLockedAction(action: ActionType): Boolean {
        // Evaluated at call time, so a change in subscription status takes effect on the next tap
        // or rebuild.
        return proActions.contains(action) && !UpgradeManager.hasActiveSubscription()
    }
}
