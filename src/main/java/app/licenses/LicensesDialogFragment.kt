package app.licenses

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.LicensesBinding
import app.util.getResourceString
import app.util2.setDebouncedClickListener
import net.syririx.mematic.R
import net.syririx.mematic.helpers.App

/** Dialog that lists the licenses of the bundled dependencies and fonts. */
class LicensesDialogFragment : DialogFragment() {
    // VIEW BINDING  -----------------------------------------------------------------------------

    lateinit var binding: LicensesBinding

    // LIFECYCLE  --------------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LicensesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Spans the full width and fits the height to the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Clears the window background so only the card shows.
        dialog?.window?.decorView?.background?.alpha = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.card.clipToOutline = true

        // Title from resources, license texts from assets
        binding.titleText.setText(R.string.general_licenses_text)
        binding.licensesText.text = loadLicenses()
        binding.licensesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        binding.closeButton.setDebouncedClickListener {
            dismissDialog()
        }
    }

    // UI  ---------------------------------------------------------------------------------------
    /** Dismisses this fragment. */
    private fun dismissDialog() {
        dismiss()
    }

    /** Load licenses from assets */
    private fun loadLicenses(): String {
        var htmls = String.getResourceString(R.string.general_meme_copyright)

        App.appContext.assets.list("licenses-dependencies")?.also { licenses ->
            val files = LinkedHashMap<String,String>() // keeps elements in insertion order
            // Files appear in the order assets.list returns them, which the LinkedHashMap keeps.
            for (license in licenses) {
                val inputStream = App.appContext.assets.open("licenses-dependencies/$license")
                val html = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                // The key is the name before the first dot, e.g. "a.b.txt" gives "a". A name
                // without a dot makes indexOf return -1 and substring throw, and two files sharing
                // a prefix keep only the later text.
                val name = license.substring(0, license.indexOf('.'))
                files[name] = html
            }
            for (file in files){
                htmls += "\n\n-----------------------------" + "\n" +  file.key +  "\n-----------------------------\n\n" + file.value + "\n"
            }
        }
        App.appContext.assets.list("licenses-fonts")?.also { licenses ->
            val files = LinkedHashMap<String,String>() // keeps elements in insertion order
            // Appended as soon as the listing is non-null, so an empty licenses-fonts folder still
            // shows the header; a null listing skips the whole section.
            htmls += "\n\n=============================\nFonts \n=============================\n\n"
            for (license in licenses) {
                val inputStream = App.appContext.assets.open("licenses-fonts/$license")
                val html = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                val name = license.substring(0, license.indexOf('.'))
                files[name] = html
            }
            for (file in files){
                htmls += "\n\n-----------------------------" + "\n" +  file.key +  "\n-----------------------------\n\n" + file.value + "\n"
            }
        }
        return htmls
    }


}
