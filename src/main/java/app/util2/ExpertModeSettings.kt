/*
 * Reads and writes the expert mode flag in PreferenceStore and records when it was first switched
 * on.
 */
package app.util2

import net.syririx.mematic.helpers.PreferenceStore

/**
 * A preference-backed flag that enables/disables the "expert mode".
 */
abstract class ExpertModeSettings {

    companion object {

        // ----- Expert mode master switch -----
        val isExpertModeActive: Boolean
            get() = PreferenceStore.getBoolean("expertModeActive")

        fun setExpertModeActive(value: Boolean) {
            PreferenceStore.set(value, "expertModeActive")
            // The timestamp is written only when switching on with no stored date, so later
            // activations keep the first date. Switching off never clears it.
            if (value && PreferenceStore.get("expertModeFirstActivationDate") == null) {
                PreferenceStore.set(System.currentTimeMillis(), "expertModeFirstActivationDate")
            }
        }
    }
}
