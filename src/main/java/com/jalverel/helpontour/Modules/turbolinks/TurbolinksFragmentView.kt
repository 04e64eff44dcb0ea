/*
 * Frame layout holding one Turbolinks view, added as its child when the layout is constructed.
 */
package com.jalverel.helpontour.Modules.turbolinks

import android.content.Context
import com.basecamp.turbolinks.TurbolinksView
import org.jetbrains.anko._FrameLayout

class TurbolinksFragmentView(context: Context) : _FrameLayout(context) {
  val turbolinksView = TurbolinksView(context)

  init {
    addView(turbolinksView)
  }
}
