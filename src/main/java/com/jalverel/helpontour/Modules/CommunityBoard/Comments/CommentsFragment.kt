/*
 * Shows a paginated comment thread with a message input, reply banner and mention picker, and
 * relays all user actions to a CommentsViewModel. onCreate builds the view model from the
 * navigation arguments and subscribes to its LiveData, and each observer pushes the new state into
 * the adapter or into the CommentsView. The adapter and the input callbacks send taps, text edits
 * and page requests back to the view model. Callbacks and observers reach the UI through the
 * nullable commentsView, so they do nothing while no view exists.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Data.FileMessagesStore
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Misc.RecyclerViewCellVisibilityManager
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.CommentsView
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.cell_builder.CommunityBoardCellBuilder
import com.jalverel.helpontour.interfaces.FragmentNavigationManager
import java.lang.ref.WeakReference
import org.jetbrains.anko.AnkoContext

class CommentsFragment : Fragment() {

    /**
     * Created at field initialisation, before onCreate assigns viewModel; its callbacks touch
     * viewModel only when a cell is tapped, which can happen only after a view exists and onCreate
     * has already run.
     */
    private val adapter = CommentsAdapter(CommunityBoardCellBuilder(), AppConfig.uiConfig.communityBoardChat).apply {
        setOnMoreButtonTap {
            showReportDialog(it)
        }
        setOnReplyPressed {
            viewModel.replyToMessageAtPosition(it)
            commentsView?.setFocusToInputView()
        }
        // Mention links open inside the app, and every other link goes to the external browser.
        setOnLinkPressed { link ->
            if (link.isMention()) {
                (activity as? FragmentNavigationManager)?.openGlobalTurbolink(link.url)
            } else {
                (activity as? FragmentNavigationManager)?.openUrlInExternalBrowser(link.url)
            }
        }
        setOnUsernamePressed { username ->
            username?.let {
                (activity as? FragmentNavigationManager)?.openGlobalTurbolink(it)
            }
        }
    }

    /**
     * This is null before onCreateView and after the view is destroyed, so UI updates that arrive
     * then are dropped.
     */
    private val commentsView: CommentsView?
        get() = view as? CommentsView

    private lateinit var viewModel: CommentsViewModel
    private var cellVisibilityManager: RecyclerViewCellVisibilityManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws if the fragment was started without an arguments bundle.
        val args = CommentsFragmentArgs.fromBundle(arguments!!)
        val messagesStore = FileMessagesStore()
        val factory = CommentsViewModelFactory(args.link, args.usernamesUrl, messagesStore)
        // The provider keeps one instance per fragment across configuration changes, so the
        // factory only runs the first time.
        viewModel = ViewModelProviders.of(this, factory).get(CommentsViewModel::class.java)
        // resetState runs on every creation, including when a retained view model is reused, so
        // the screen always starts from a clean state before the observers attach.
        viewModel.resetState()
        // The observers use the fragment as lifecycle owner, not the view, so they survive view
        // recreation and are registered only once per fragment instance.
        addObservers()
        viewModel.loadMessages()
    }

    override fun onPause() {
        super.onPause()
        commentsView?.resignFocus()
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setTitle("Comments")
        (activity as? MainActivity)?.setBottomNavigationViewVisible(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            CommentsUi().createView(AnkoContext.create(inflater.context, this, false)).apply {
                setupView(this)
            }

    private fun addObservers() {
        viewModel.comments.observe(this, Observer {
            // Each emission replaces the whole list and redraws every row, with no diffing.
            adapter.setItems(it ?: listOf())
            adapter.notifyDataSetChanged()
        })
        viewModel.isNoItemsVisible().observe(this, Observer {
            adapter.setDisplayNoItems(it ?: false)
            adapter.notifyDataSetChanged()
        })
        viewModel.isNextPageActivityIndicatorVisible().observe(this, Observer {
            adapter.setDisplayLoadingCell(it ?: false)
            adapter.notifyDataSetChanged()
        })
        viewModel.isProgressBarVisible().observe(this, Observer {
            commentsView?.setProgressBarVisible(it)
        })
        viewModel.error.observe(this, CommentsErrorObserver(this))
        viewModel.isMentionPickerVisible().observe(this, Observer { mentionPickerVisible ->
            commentsView?.mentionPicker?.visibility = if (mentionPickerVisible) View.VISIBLE else View.GONE
        })
        viewModel.mentionPickerValues.observe(this,Observer { pickerValues ->
            commentsView?.mentionPicker?.setMentionNames(pickerValues ?: listOf())
        })
        viewModel.isMentionPickerActivityIndicatorVisible().observe(this, Observer { activityIndicatorVisible ->
            commentsView?.mentionPicker?.setLoadingMode(activityIndicatorVisible)
        })
        viewModel.isSendButtonEnabled().observe(this, Observer {
            // A null value is treated as enabled, so the input is usable until the view model says
            // otherwise.
            commentsView?.inputView?.setSendButtonEnabled(it ?: true)
        })
        viewModel.isTextInputEnabled().observe(this, Observer {
            commentsView?.inputView?.setInputTextEnabled(it ?: true)
        })
        // These are plain lambdas rather than LiveData, so they hold a reference to this fragment
        // inside the view model.
        viewModel.replaceInputValue = { input, split ->
            commentsView?.inputView?.replaceInputTextValue(input, split)
        }
        viewModel.scrollToLastComment = {
            commentsView?.recyclerView?.scrollToPosition(0)
        }
        viewModel.replyingToUserName.observe(this, Observer { username ->
            username?.let {
                commentsView?.inputView?.displayReplyTo(it)
            } ?: commentsView?.inputView?.dismissReplyTo()
        })
    }

    private fun setupView(view: CommentsView) {
        view.recyclerView.adapter = adapter
        // This seeds the adapter with comments already loaded, because a recreated view would
        // otherwise stay empty until the next emission.
        adapter.setItems(viewModel.comments.value ?: listOf())
        adapter.notifyDataSetChanged()
        // The RecyclerView is held weakly, so this manager does not keep a destroyed view alive.
        // The next page is requested only when the adapter's loading cell scrolls into view, and
        // that cell shows only while the next-page indicator is on.
        cellVisibilityManager = RecyclerViewCellVisibilityManager(WeakReference(view.recyclerView)).apply {
            setOnCellDisplayed {
                if (adapter.isLoadingCell(it)) {
                    viewModel.loadNextPage()
                }
            }
        }

        view.inputView.apply {
            setOnInputTextChanged { viewModel.onInputTextChanged(it) }
            setOnInputTextSelectionChanged { start, end ->
                viewModel.onInputTextSelectionChanged(start, end)
            }
            setOnSend {
                viewModel.sendMessage()
            }
        }
        view.mentionPicker?.apply {
            setOnNameSelected { viewModel.onMentionNameSelected(it) }
        }

        view.inputView.setOnDismissReplyTo { viewModel.dismissReply() }

    }

    /**
     * Cancel only closes the dialog. Reporting goes to the view model with the comment id that the
     * more button passed.
     */
    private fun showReportDialog(commentId: Int) {
        AlertDialog.Builder(context)
                .setMessage("Let us know if this comment is inappropriate")
                .setPositiveButton("Report comment") { _, _ ->
                    viewModel.reportComment(commentId)
                }
                .setNegativeButton("Cancel", null)
                .show()
    }

}
