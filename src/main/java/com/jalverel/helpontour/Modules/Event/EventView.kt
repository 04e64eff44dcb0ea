/*
 * Builds an event screen in code with Anko. It stacks a full-screen error view above a scrolling
 * content view, and setErrorState shows exactly one of them. The content view holds a progress
 * bar, a title, a subtitle, a fixed pool of 20 hidden link buttons and an information text.
 * setLinks stores the link models and reveals one button per link, in order. A tap on a button
 * reads the link at that slot's index and passes its URL to onLinkTap. Taps on the error view's
 * back button and support link go to onBackButtonTap and onContactSupportTap.
 */
package com.jalverel.helpontour.Modules.Event

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.emptyScreenView
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.Misc.addLink
import com.jalverel.helpontour.R

import java.net.URL

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout

@SuppressLint("ViewConstructor")
class EventView (context: Context): _LinearLayout(context) {
  /**
   * These callbacks are read when a tap happens, so assigning them after construction still takes
   * effect. While one is null, its tap does nothing.
   */
  var onLinkTap: ((URL) -> Unit)? = null
  var onBackButtonTap: (() -> Unit)? = null
  var onContactSupportTap: (() -> Unit)? = null

  private lateinit var errorView: ViewGroup
  private lateinit var contentView: ViewGroup

  private lateinit var titleView: TextView
  private lateinit var subtitleView: TextView
  private lateinit var progressIndicator: ProgressBar
  private lateinit var informationView: TextView
  private var buttonLayouts: ArrayList<LinearLayout> = arrayListOf()
  private var links: List<LinkUIModelInterface> = listOf()

  companion object {
    // Every pooled button shares this id. Lookups stay unambiguous because findViewById is called
    // on a single slot layout, never on the whole view.
    private val kButtonId = R.id.event_view_button_id
    private const val maxLinkCount = 20
  }

  init {
    clipToPadding = false
    backgroundColor = AppConfig.uiConfig.primaryBgColor.hexToColor()
    orientation = LinearLayout.VERTICAL

    // These calls must run before any setter, because they assign the lateinit views that the
    // setters write. The error view starts hidden, so the content view shows by default.
    errorView = createErrorView()
    contentView = createContentView()
    errorView.visibility = View.GONE
  }

  fun setTitle(title: String) {
    titleView.text = title
  }

  fun setSubtitle(subtitle: String) {
    subtitleView.text = subtitle
  }

  fun setInformation(information: String) {
    informationView.text = information
  }

  fun setLinks(newLinks: List<LinkUIModelInterface>) {
    links = newLinks
    updateLinkButtons()
  }

  fun setProgressBarVisible(isVisible: Boolean) { progressIndicator.visibility = when {
    isVisible -> View.VISIBLE
    else -> View.GONE
  }}

  fun setErrorState(errorState: Boolean) {
    errorView.visibility = when {
      errorState -> View.VISIBLE
      else -> View.GONE
    }

    contentView.visibility = when {
      errorState -> View.GONE
      else -> View.VISIBLE
    }
  }

  private fun createErrorInfo() : SpannableString {
    val text = context.getString(R.string.event_error_message)
    val spannableString = SpannableString(text)
    val titleText = context.getString(R.string.event_error_support_link_title)

    // onContactSupportTap is looked up when the link is tapped, not when the span is built.
    spannableString.addLink(titleText, R.color.white.toColor(), Font.semiboldTF()) {
      onContactSupportTap?.invoke()
    }
    return spannableString
  }

  private fun createErrorView(): _RelativeLayout = emptyScreenView {
    fillText(createErrorInfo())
    fillTitle(context.getString(R.string.event_error_title))
    showEventBackButton { onBackButtonTap?.invoke() }
  }.lparams(matchParent, matchParent)

  private fun createContentView(): ScrollView = scrollView {
    verticalLayout {
      topPadding = dip(32)
      horizontalPadding = dip(16)

      progressIndicator = progressBar {
        setIndeterminateIndicatorTint(ContextCompat.getColor(context, R.color.white0_6))
        visibility = View.GONE
      }

      titleView = textView {
        setupConfig(AppConfig.uiConfig.event.titleLabel)
      }

      subtitleView = textView {
        setupConfig(AppConfig.uiConfig.event.dateAndLocationLabel)
      }.lparams {
        topMargin = dip(8)
        bottomMargin = dip(16)
      }

      // Link buttons are created once here and reused; maxLinkCount gives 20 slots.
      buttonLayouts = ArrayList()

      // Hidden link buttons, shown as links arrive
      for (index in 0 until maxLinkCount) {
        // Each slot's lambda captures its own index, so slot 3 always reads links[3]. The offset
        // of 16 becomes that slot's top padding in dp.
        val layout = buttonLayout("", 16) {
          handleLinkButtonTap(index)
        }

        layout.visibility = View.GONE
        buttonLayouts.add(layout)
      }

      informationView = textView {
        id = R.id.event_info
        setupConfig(AppConfig.uiConfig.event.infoLabel)
        setLineSpacing(9f, 1f)
      }.lparams {
        topMargin = dip(32)
      }

      // Empty 30 dp spacer that leaves room below the information text at the end of the scroll.
      view().lparams(wrapContent, dip(30))
    }
  }

  private fun updateLinkButtons() {
    links.forEachIndexed { index, link ->
      if (index >= buttonLayouts.count()) {
        // This return leaves updateLinkButtons itself, not just this iteration. With more than 20
        // links, the remaining links are not shown, and the hiding and margin steps below do not
        // run.
        return
      }

      buttonLayouts[index].visibility = View.VISIBLE
      // The lookup is scoped to this slot, and each slot built by buttonLayout holds a button with
      // kButtonId.
      buttonLayouts[index].findViewById<Button>(kButtonId)!!.text = link.title
    }

    // Sets GONE the slots from links.count() to the last one; with 3 links and 20 slots, that is
    // slots 3 to 19.
    if (links.count() < buttonLayouts.count()) {
      (links.count() until buttonLayouts.count()).forEach { index ->
        buttonLayouts[index].visibility = View.GONE
      }
    }

    // With no links, the information text drops its 32 dp top margin and sits right under the
    // subtitle's 16 dp bottom margin. With one or more links, it keeps 32 dp.
    informationView.lparams {
      topMargin = if (links.isEmpty()) 0 else dip(32)
    }
  }

  // Callbacks
  internal fun handleLinkButtonTap(position: Int) {
    // position is a slot index. Visible slots map one-to-one onto links, and links is read at tap
    // time, so the latest setLinks list decides the URL.
    onLinkTap?.invoke(links[position].url)
  }

  /**
   * Each slot is a vertical layout holding one full-width, 56 dp PrimaryButton. The button's title
   * starts as an empty string and is replaced by updateLinkButtons.
   */
  private fun ViewManager.buttonLayout(buttonTitle: String, offset: Int, onButtonTap: () -> Unit): LinearLayout = verticalLayout {
    topPadding = dip(offset)

    ankoView({ PrimaryButton(it) }, 0) {
      id = kButtonId
      setOnClickListener { onButtonTap() }
    }.apply {
      fill(buttonTitle, null)
    }.lparams(matchParent, dip(56))
  }
}
