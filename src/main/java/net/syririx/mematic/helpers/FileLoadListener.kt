package net.syririx.mematic.helpers

/** Hears when a NewsLoader has its file, or failed to get it. */
interface FileLoadListener {
    fun onFileLoaded(fileLoader: NewsLoader, response: NewsLoader.NewsLoaderResult)
}
