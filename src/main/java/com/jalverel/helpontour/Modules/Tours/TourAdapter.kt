/*
 * Feeds a RecyclerView with an optional art header followed by event rows. artCount, which is 0 or
 * 1, shifts every position: the view type, the dataset entry a row binds, and the index a tap
 * reports all account for it. dataset and art are plain fields, so whoever changes them must
 * notify the adapter. Event rows are built in code by EventCell and styled from AppConfig.
 */
package com.jalverel.helpontour.Modules.Tours

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The tour list: the tour's art on top when there is one, then one row per event. Selection
 * reports the event's index in dataset.
 */
class TourAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Public so TourItemOffsetDecorator can leave the art row without spacing.
         */
        const val kArtViewType = 1
        private const val kEventViewType = 0
    }

    var dataset: Array<EventUIModel> = arrayOf()
    var art: TourArtUIModel? = null
    private var onEventSelection: ((Int) -> Unit)? = null

    fun setOnEventSelection(handler: (Int) -> Unit) {
        onEventSelection = handler
    }

    /**
     * With art, position 0 is the art and position 3 binds dataset[2]. Without art, position 3
     * binds dataset[3].
     */
    private val artCount get() = if (art != null) 1 else 0

    override fun getItemCount() = artCount + dataset.size

    override fun getItemViewType(position: Int) = if (position < artCount) kArtViewType else kEventViewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == kArtViewType) ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        } else EventCell(parent.context)
        // Every row spans the list's full width; the art row's height is replaced when it is
        // bound.
        view.layoutParams = RecyclerView.LayoutParams(matchParent, RecyclerView.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (view is EventCell) {
            view.fill(dataset[position - artCount])
            view.setOnClickListener {
                // Read at tap time. NO_POSITION (-1) for a row already removed gives a negative
                // index, so the tap is dropped.
                val index = holder.bindingAdapterPosition - artCount
                if (index >= 0) onEventSelection?.invoke(index)
            }
        } else art?.let { art ->
            // The art keeps its aspect ratio across the full width of the list.
            view.layoutParams.height = view.resources.displayMetrics.widthPixels * art.height / art.width
            // The height set just above uses integer arithmetic: a 1080-pixel-wide screen with
            // 1200×800 art gives 1080*800/1200 = 720. Glide ties the load to the fragment's
            // lifecycle.
            Glide.with(fragment).load(art.imageUrl).into(view as ImageView)
        }
    }

    /**
     * Lays out a 56dp date column (day above month) next to a column that takes the remaining
     * width (venue above address).
     */
    private class EventCell(context: Context) : _LinearLayout(context) {
        private lateinit var dayView: TextView
        private lateinit var monthView: TextView
        private lateinit var venueView: TextView
        private lateinit var addressView: TextView

        init {
            orientation = LinearLayout.HORIZONTAL
            val textColor = AppConfig.uiConfig.primaryTextColor.hexToColor()
            verticalLayout {
                dayView = textView { textSize = 24f; setTextColor(textColor) }
                monthView = textView { setTextColor(textColor) }
            }.lparams(dip(56))
            verticalLayout {
                venueView = textView { setupConfig(AppConfig.uiConfig.event.titleLabel) }
                addressView = textView { setupConfig(AppConfig.uiConfig.event.dateAndLocationLabel) }
            }.lparams(0) { weight = 1f }
        }

        /**
         * Sets all four texts on every bind, so a recycled cell keeps nothing from the event it
         * showed before.
         */
        fun fill(event: EventUIModel) {
            dayView.text = event.day
            monthView.text = event.month
            venueView.text = event.venueName
            addressView.text = event.address
        }
    }
}
