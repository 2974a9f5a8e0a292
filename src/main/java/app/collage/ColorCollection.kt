/*
 * Wraps a ColorGroup's color list as a ColorCollectionProtocol. Add, remove and set edit that list
 * and then post colorCollectionDidChange on the NotificationBus, while reads through colors or get
 * post nothing.
 */
package app.collage

import app.media2.ColorGroup
import app.util2.MemeEvent
import app.util2.NotificationBus

class ColorCollection(private val project: ColorGroup): ColorCollectionProtocol {

    // COLLECTION  -------------------------------------------------------------------------------

    override val colors: MutableList<HSBColor> get() {
        return project.colors
    }

    override fun addColor(hsbColor: HSBColor) {
        project.colors.add(hsbColor)
        NotificationBus.post(MemeEvent.colorCollectionDidChange)
    }

    override fun removeColor(index: Int) {
        // An index outside the list throws here, before any event is posted.
        project.colors.removeAt(index)
        NotificationBus.post(MemeEvent.colorCollectionDidChange)
    }

    override fun setColor(index: Int, hsbColor: HSBColor) {
        project.colors[index] = hsbColor
        NotificationBus.post(MemeEvent.colorCollectionDidChange)
    }

    override fun get(index: Int): HSBColor {
        return project.colors[index]
    }
}
