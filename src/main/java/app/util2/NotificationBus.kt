/*
 * An in-process event bus: each supported MemeEvent has its own MutableLiveData channel. observe
 * registers a lifecycle-bound observer on that channel, and post sets the channel to the current
 * time in milliseconds, so the value is only a change marker. LiveData keeps the last value, so an
 * observer added after a post receives that timestamp once its owner becomes active. Several posts
 * while the owner is inactive arrive as one latest value. MemeEvent values without a channel fall
 * through to else and are ignored by both methods.
 */
package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object NotificationBus {
    /**
     * Every channel starts with no value, so observers are not called until the first post for
     * that event.
     */
    private val memeChangedData = MutableLiveData<Long?>()
    private val memeAppearanceData = MutableLiveData<Long?>()

    private val upgradesData = MutableLiveData<Long?>()
    private val productsData = MutableLiveData<Long?>()
    private val newsData = MutableLiveData<Long?>()
    private val colorCollectionData = MutableLiveData<Long?>()
    private val colorMixerData = MutableLiveData<Long?>()

    /** Observe notifications. */
    fun observe(notification: MemeEvent, owner: LifecycleOwner, observer: Observer<Long?>) {
        when (notification) {
            MemeEvent.memeDidChange -> memeChangedData.observe(owner, observer)
            MemeEvent.memeDidChange_appearance -> memeAppearanceData.observe(owner, observer)

            MemeEvent.upgradesDidUpdate -> upgradesData.observe(owner, observer)
            MemeEvent.productsDidUpdate -> productsData.observe(owner, observer)
            MemeEvent.newsDidUpdate -> newsData.observe(owner, observer)
            MemeEvent.colorCollectionDidChange -> colorCollectionData.observe(owner, observer)
            MemeEvent.showColorMixerForRandomColor -> colorMixerData.observe(owner, observer)
            else -> Unit
        }
    }

    fun post(notification: MemeEvent) {
        when (notification) {
            // Each branch uses setValue, which LiveData requires on the main thread and rejects
            // with an IllegalStateException elsewhere.
            MemeEvent.memeDidChange -> memeChangedData.value = System.currentTimeMillis()
            MemeEvent.memeDidChange_appearance -> memeAppearanceData.value = System.currentTimeMillis()

            MemeEvent.upgradesDidUpdate -> upgradesData.value = System.currentTimeMillis()
            MemeEvent.productsDidUpdate -> productsData.value = System.currentTimeMillis()
            MemeEvent.newsDidUpdate -> newsData.value = System.currentTimeMillis()
            MemeEvent.colorCollectionDidChange -> colorCollectionData.value = System.currentTimeMillis()
            MemeEvent.showColorMixerForRandomColor -> colorMixerData.value = System.currentTimeMillis()
            else -> Unit
        }
    }
}
