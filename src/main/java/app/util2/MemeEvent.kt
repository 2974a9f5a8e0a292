/*
 * Each constant names one kind of app-wide notification; the set is closed.
 */
package app.util2

/** The app's events that NotificationBus carries. */
enum class MemeEvent {
    memeDidChange,
    memeDidChange_appearance,
    upgradesDidUpdate,
    productsDidUpdate,
    newsDidUpdate,
    colorCollectionDidChange,
    showColorMixerForRandomColor,
}
