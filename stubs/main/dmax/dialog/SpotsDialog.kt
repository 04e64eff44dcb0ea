// Replaces SpotsDialog (dmax.dialog), which no registry serves: a small replacement written for
// this project from its callers.
package dmax.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A progress dialog: an AlertDialog showing a spinning indicator (and a message when one is set
 * through AlertDialog.setMessage).
 */
class SpotsDialog private constructor(context: Context) : AlertDialog(context) {
    init {
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        setView(ProgressBar(context).apply {
            isIndeterminate = true
            setPadding(padding, padding, padding, padding)
        })
    }

    class Builder {
        private var context: Context? = null

        fun setContext(context: Context?): Builder = apply { this.context = context }

        fun build(): AlertDialog = SpotsDialog(requireNotNull(context) { "SpotsDialog needs a context" })
    }
}
