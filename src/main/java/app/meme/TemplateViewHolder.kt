/*
 * Holds one template row. It loads the template's thumbnail into the row image through Glide and
 * keeps the bound template for click handling.
 */
package app.meme

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import net.syririx.mematic.R

class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var thumbnail: ImageView? = itemView.findViewById(R.id.template_image)

    var template: MemeTemplate? = null
        private set

    fun bindTemplate(template: MemeTemplate?) {
        this.template = template

        // A null template only clears the stored template; the image keeps whatever it last
        // showed.
        if (template != null) {
            val url = TemplateRepository.getThumbnailUrl(template)
            val thumbnail = thumbnail ?: return
            val params = thumbnail.layoutParams as ConstraintLayout.LayoutParams
            // The w prefix makes ConstraintLayout derive the width from the height using the
            // template's ratio, so a 600 by 400 template gives w,600:400.
            params.dimensionRatio = "w,${template.size.width}:${template.size.height}"
            thumbnail.layoutParams = params

            // The same drawable shows while loading and when the load fails.
            Glide.with(itemView.context)
                .load(url)
                .placeholder(R.drawable.ic_mema)
                .error(R.drawable.ic_mema)
                .into(thumbnail)
        }
    }
}
