/*
 * Backs a comment thread screen for one URL: pages of messages are fetched through the request
 * objects, cached in MessagesStore under urlString, converted to MessageUIModel off the main
 * thread and exposed to the view as LiveData. resetState shows whatever is cached, and a
 * successful loadMessages replaces the cache with the first page and starts a loop that polls that
 * page every five seconds and merges it into the cache. Older pages are appended through
 * nextPageUrl. The input text, cursor position, reply target and mention filter are kept here and
 * drive the send button, the reply header and a mention picker fed by debounced name lookups.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.GetMessagesRequest
import com.jalverel.helpontour.API.Requests.GetMessagesRequestImpl
import com.jalverel.helpontour.API.Requests.MentionNamesRequest
import com.jalverel.helpontour.API.Requests.PostMessageRequest
import com.jalverel.helpontour.API.Requests.PostMessageRequestImpl
import com.jalverel.helpontour.API.Requests.PostReportRequest
import com.jalverel.helpontour.API.Requests.PostReportRequestImpl
import com.jalverel.helpontour.Data.MessagesStore
import com.jalverel.helpontour.Extensions.elementsEqual
import com.jalverel.helpontour.Extensions.withQueryParam
import com.jalverel.helpontour.Misc.Debouncer
import com.jalverel.helpontour.Models.Message
import com.jalverel.helpontour.Models.UIModels.MessageUIModel

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

import kotlin.properties.Delegates

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * When mentionNamesRequest is null, loadMentionNames never runs its completion, so
 * mentionPickerValues is never set.
 */
class CommentsViewModel constructor(private val urlString: String,
                                    private val messagesStore: MessagesStore,
                                    private val getMessagesRequest: GetMessagesRequest = GetMessagesRequestImpl(),
                                    private val postMessageRequest: PostMessageRequest = PostMessageRequestImpl(),
                                    private val postReportRequest: PostReportRequest = PostReportRequestImpl(),
                                    private val mentionNamesRequest: MentionNamesRequest? = null) : ViewModel() {

  companion object {
    /**
     * Used both as the size query value of the first-page URL and, in mergePageMessages, to tell
     * whether a polled first page is full.
     */
    private const val pageSize = 10
    private const val checkForUpdatesIntervalInMillis = 5000L
  }

  //region Properties
  private val _comments = MutableLiveData<List<MessageUIModel>>()
  val comments: LiveData<List<MessageUIModel>>
    get() = _comments

  private val _isNoItemsVisible = MutableLiveData<Boolean>()
  val isNoItemsVisible: LiveData<Boolean>
    get() = _isNoItemsVisible

  private val _isNextPageActivityIndicatorVisible = MutableLiveData<Boolean>()
  val isNextPageActivityIndicatorVisible: LiveData<Boolean>
    get() = _isNextPageActivityIndicatorVisible

  private val _isProgressBarVisible = MutableLiveData<Boolean>()
  val isProgressBarVisible: LiveData<Boolean>
    get() = _isProgressBarVisible

  private val _isSendButtonEnabled = MutableLiveData<Boolean>()
  val isSendButtonEnabled: LiveData<Boolean>
    get() = _isSendButtonEnabled

  private val _isTextInputEnabled = MutableLiveData<Boolean>()
  val isTextInputEnabled: LiveData<Boolean>
    get() = _isTextInputEnabled

  private val _error = MutableLiveData<String>()
  val error: LiveData<String>
    get() = _error

  private val _replyingToUserName = MutableLiveData<String>()
  val replyingToUserName: LiveData<String>
    get() = _replyingToUserName

  private var _isMentionPickerVisible = MutableLiveData<Boolean>()
  val isMentionPickerVisible: LiveData<Boolean>
    get() = _isMentionPickerVisible

  private val _isMentionPickerActivityIndicatorVisible = MutableLiveData<Boolean>()
  val isMentionPickerActivityIndicatorVisible: LiveData<Boolean>
    get() = _isMentionPickerActivityIndicatorVisible

  private val _mentionPickerValues = MutableLiveData<List<String>>()
  val mentionPickerValues: LiveData<List<String>>
    get() = _mentionPickerValues

  /**
   * Set by the view; (text, range) asks it to put text over range in its field, and ("", null) is
   * used to clear the field.
   */
  var replaceInputValue: ((String, IntRange?) -> Unit)? = null
  var scrollToLastComment: (() -> Unit)? = null

  /**
   * Null means there is no further page, so loadNextPage does nothing; it also lets loadNextPage
   * drop a response whose request link is no longer current.
   */
  private var nextPageUrl: String? = null

  /**
   * Each updateComments call takes a new number, and only the call holding the latest number may
   * publish its result.
   */
  private val commentsUpdateGeneration = AtomicInteger()

  /**
   * Cursor position from the last selection change; it is the end of the mention filter range and
   * the insertion point for reply prefixes, and must not exceed inputText's length.
   */
  private var lastSelectionStart: Int = 0

  /**
   * Mirror of the text field, kept in step only through onInputTextChanged.
   */
  private var inputText: String = ""

  /**
   * Setting an equal value, including null again, does nothing, so moving the cursor inside the
   * same filter triggers no new lookup; any other value shows or hides the picker and fetches
   * names.
   */
  private var usernameFilter: String? by Delegates.observable<String?>(null) { _, oldValue, newValue ->
    if (oldValue != newValue) {
      _isMentionPickerVisible.value = newValue != null
      fetchMentions()
    }
  }

  private var replyToMessage: MessageUIModel? by Delegates.observable<MessageUIModel?>(null) { _, oldValue, newValue ->
    if (oldValue != newValue) {
      _replyingToUserName.value = newValue?.let { "@${newValue.author}" }
    }
  }

  private val userLookupDebouncer = Debouncer(300L)
  //endregion

  //region Constructor
  init {
    // usernameFilter is still null here, so names are first fetched with an empty lookup before
    // any '@' is typed.
    fetchMentions()
  }
  //endregion

  //region Public Methods
  fun resetState() {
    // Restores UI flags to their defaults; replyToMessage, lastSelectionStart and nextPageUrl are
    // left as they are.
    inputText = ""
    _isProgressBarVisible.value = false
    _isNextPageActivityIndicatorVisible.value = true
    _error.value = null
    _isSendButtonEnabled.value = false
    _isTextInputEnabled.value = true
    _isNoItemsVisible.value = false
    _isMentionPickerVisible.value = false

    // With nothing cached the list is empty and isNoItemsVisible becomes true once the mapping
    // finishes.
    updateComments(messagesStore.getMessages(urlString))
  }

  fun dismissErrorMessage() {
    _error.value = null
  }

  fun onInputTextChanged(text: String) {
    inputText = text
    // Send is enabled for any non-empty text, including text of only spaces.
    _isSendButtonEnabled.value = text.isNotEmpty()
  }

  fun onInputTextSelectionChanged(selStart: Int, selEnd: Int) {
    lastSelectionStart = selStart
    // selEnd is ignored; for "hi @jo" with the cursor at 6 the range is 4 until 6, so the filter
    // becomes "jo", and without a preceding '@' it becomes null.
    usernameFilter = findMentionNameFilterRange()?.let { range -> inputText.substring(range) }
  }

  fun onMentionNameSelected(name: String) {
    // The range is recomputed from the current text and cursor, so nothing happens if the cursor
    // is no longer inside a mention.
    val range = findMentionNameFilterRange() ?: return
    val text = "$name "

    // For "hi @jo" and name "john" the text becomes "hi @john "; once the cursor passes the added
    // space, the filter contains a space and becomes null, closing the picker.
    onInputTextChanged(inputText.replaceRange(range, text))
    replaceInputValue?.invoke(text, range)
  }

  fun loadMessages() {
    // A successful load overwrites the whole cache with the first page and its next link.
    val url = getFirstPortionUrl()

    getMessagesRequest.execute(url, object : GetMessagesRequest.Completion {

      override fun success(messages: List<Message>?, nextPage: String?) {
        nextPageUrl = nextPage
        _isNextPageActivityIndicatorVisible.value = nextPage != null

        // A null list is stored as empty, and updateComments maps null to an empty list too.
        messagesStore.saveMessages(urlString, messages ?: listOf())
        updateComments(messages)

        // Start checking if there are new messages from the server
        this@CommentsViewModel.scheduleUpdatesCheck(WeakReference(this@CommentsViewModel))
      }

      override fun failure(error: ApiError) {
        // On failure the cache, nextPageUrl and the polling state stay as they were.
        _error.value = error.description
      }
    })
  }

  fun loadNextPage() {
    val loadedPageUrl = nextPageUrl ?: return

    getMessagesRequest.execute(loadedPageUrl, object : GetMessagesRequest.Completion {

      override fun success(messages: List<Message>?, nextPage: String?) {

        // Do not process the result if the next page url on request call and response is different
        // E.g. loadNextPage is called several times in a row
        if (nextPageUrl != loadedPageUrl) {
          return
        }

        nextPageUrl = nextPage
        _isNextPageActivityIndicatorVisible.value = nextPage != null

        // The cache keeps newest messages first, so an older page goes to the end of the cached
        // list.
        appendPreviousMessages(messages)
      }

      override fun failure(error: ApiError) {
        _error.value = error.description
      }
    })
  }

  fun sendMessage() {
    // The text is captured now; edits made while the request runs are not sent.
    val message = inputText

    if (message.isEmpty()) {
      return
    }

    // Input and send stay disabled until the request completes, so the same text cannot be posted
    // twice.
    _isTextInputEnabled.value = false
    _isSendButtonEnabled.value = false

    // The reply target's id goes with the post, or null when this is not a reply.
    postMessageRequest.execute(urlString, message, replyToMessage?.id, object : PostMessageRequest.Completion {
      override fun success(message: Message?) {
        _isTextInputEnabled.value = true
        _isSendButtonEnabled.value = false

        replyToMessage = null
        // The view is cleared first, then the mirror; onInputTextChanged("") also keeps send
        // disabled.
        replaceInputValue?.invoke("", null)

        onInputTextChanged("")

        appendNewMessage(message)
      }

      override fun failure(error: ApiError) {
        _isTextInputEnabled.value = true
        // The typed text is kept on failure, so send is enabled again for a retry.
        _isSendButtonEnabled.value = true

        _error.value = error.description
      }
    })
  }

  fun reportComment(commentId: Int) {
    // A successful report only hides the progress bar; the comment list is not changed.
    _isProgressBarVisible.value = true

    postReportRequest.reportComment(commentId, object : PostReportRequest.Completion {

      override fun success() {
        _isProgressBarVisible.value = false
      }

      override fun failure(error: ApiError) {
        _isProgressBarVisible.value = false
        _error.value = error.description
      }
    })
  }

  fun replyToMessageAtPosition(position: Int) {
    // Position indexes the comments list as last published; an out-of-range index or an unloaded
    // list leaves everything unchanged.
    val message = comments.value?.getOrNull(position) ?: return

    replyToMessage = message

    val replyText = "@${message.author} "
    // An empty range inserts without replacing; with input "ok" and the cursor at 2, replying to
    // alice gives "ok@alice ".
    val replaceRange = lastSelectionStart until lastSelectionStart

    onInputTextChanged(inputText.replaceRange(replaceRange, replyText))

    replaceInputValue?.invoke(replyText, lastSelectionStart until lastSelectionStart)
  }

  fun dismissReply() {
    replyToMessage = null
  }
  //endregion

  //region Private Methods
  private fun scheduleUpdatesCheck(viewModelReference: WeakReference<CommentsViewModel>) {
    // Each run waits 5000 ms, starts a first-page request and reschedules itself at once, so polls
    // do not wait for the previous response and stop when viewModelScope is cancelled.
    viewModelScope.launch {
      delay(checkForUpdatesIntervalInMillis)

      // Only a weak reference is kept so the check stops once the view model is gone
      val viewModel = viewModelReference.get() ?: return@launch
      viewModel.updateFirstPage()
      viewModel.scheduleUpdatesCheck(viewModelReference)
    }
  }

  private fun updateFirstPage() {
    val url = getFirstPortionUrl()

    getMessagesRequest.execute(url, object : GetMessagesRequest.Completion {

      override fun success(messages: List<Message>?, nextPage: String?) {
        mergePageMessages(messages, nextPage)

        // nextPageUrl here is whatever mergePageMessages left, which is the old link when the
        // cache was kept or merged.
        _isNextPageActivityIndicatorVisible.value = nextPageUrl != null
      }

      override fun failure(error: ApiError) {
        _error.value = error.description
      }
    })
  }

  private fun appendPreviousMessages(messages: List<Message>?) {
    val previousMessages = messagesStore.getMessages(urlString) ?: listOf()
    val newMessages = previousMessages + (messages ?: listOf())

    messagesStore.saveMessages(urlString, newMessages)
    updateComments(newMessages)
  }

  private fun mergePageMessages(loadedMessages: List<Message>?, nextPage: String?) {
    // A null list leaves the cache, nextPageUrl and the UI untouched.
    loadedMessages ?: return

    // Replaces every cached page with the loaded one and adopts its next link, dropping older
    // pages already fetched.
    fun saveLoadedMessages() {
      messagesStore.saveMessages(urlString, loadedMessages)
      nextPageUrl = nextPage
    }

    if (loadedMessages.size == pageSize) {
      val messages = messagesStore.getMessages(urlString) ?: listOf()

      val oldFirstPage = messages.take(pageSize)
      val newFirstPage = loadedMessages

      // If the cached first page equals the loaded one, then merging is not required
      if (oldFirstPage == newFirstPage) {
        return
      }

      // Messages of the cached first page that also appear in the loaded one, in cached order,
      // matched with Message equality.
      val commonElements = oldFirstPage.filter { loadedMessages.contains(it) }

      // If there are no common elements and loaded page size equals to the page size,
      // then it is necessary to clear cache
      if (commonElements.isEmpty()) {
        saveLoadedMessages()
      } else {
        // If top elements of the old page are not the same as common elements
        val oldPageTop = oldFirstPage.take(commonElements.size)

        // The shared messages must sit at the top of the cached page, meaning only newer messages
        // pushed them down.
        if (!oldPageTop.elementsEqual(commonElements)) {
          saveLoadedMessages()
        } else {

          // If end elements of the new page are not the same as common elements
          val newPageEnd = newFirstPage.takeLast(commonElements.size)

          // They must also end the loaded page; otherwise the two pages do not line up and the
          // cache is replaced.
          if (!newPageEnd.elementsEqual(commonElements)) {
            saveLoadedMessages()
          } else {

            // Otherwise merge new and cached versions
            val newCommonElements = (newFirstPage + messages.takeLast(messages.size - commonElements.size))

            messagesStore.saveMessages(urlString, newCommonElements)
          }
        }
      }
    } else {
      // To avoid interruptions in data and errors, rewrite cached messages
      saveLoadedMessages()
    }

    // Reached after every replace or merge; the early return for an unchanged page skips this
    // refresh.
    updateComments(messagesStore.getMessages(urlString))
  }

  private fun appendNewMessage(message: Message?) {
    // A success without a message changes nothing and triggers no re-poll.
    if (message == null) return

    val newMessages = listOf(message) + (messagesStore.getMessages(urlString) ?: listOf())

    messagesStore.saveMessages(urlString, newMessages)
    updateComments(newMessages)

    scrollToLastComment?.invoke()

    // The local prepend is followed at once by a first-page fetch, so the cache is merged with the
    // server's order instead of waiting for the next poll.
    updateFirstPage()
  }

  private fun getFirstPortionUrl(): String {
    // withQueryParam is applied with "size" and pageSize; the resulting URL is used for the
    // initial load and for every poll.
    return Uri.parse(urlString)
      .withQueryParam("size", pageSize)
      .toString()
  }

  private fun updateComments(messages: List<Message>?) {
    // The number is taken on the caller's thread before mapping starts, so a slower earlier
    // mapping that finishes after a newer call finds a stale number and publishes nothing.
    val generation = commentsUpdateGeneration.incrementAndGet()
    GlobalScope.launch {
      val uiModels = messages?.map { message -> MessageUIModel(message) } ?: listOf()

      synchronized(commentsUpdateGeneration) {
        if (commentsUpdateGeneration.get() == generation) {
          _comments.postValue(uiModels)
          // postValue is used because this runs on a GlobalScope coroutine, not the main thread.
          _isNoItemsVisible.postValue(uiModels.isEmpty())
        }
      }
    }
  }
  //endregion

  //region Mention Names
  private fun fetchMentions() {
    // A null filter, meaning no active mention, looks up with an empty string.
    val lookup = usernameFilter ?: ""

    val values = mentionPickerValues.value ?: listOf()

    // The indicator appears only when the picker has no names yet, so existing names stay shown
    // while a refresh runs.
    if (values.isEmpty()) {
      // Notify if we do not have any previous values
      _isMentionPickerActivityIndicatorVisible.value = true
    }

    // The lookup string is captured before the debouncer, so a delayed action still uses the
    // filter that triggered it.
    userLookupDebouncer.debounceAction {
      loadMentionNames(lookup) { mentions ->
        _isMentionPickerActivityIndicatorVisible.value = false
        _mentionPickerValues.value = mentions
      }
    }
  }

  private fun findMentionNameFilterRange(): IntRange? {
    // Find range from the last mention name in the string to cursor
    val range = 0 until lastSelectionStart
    val text = inputText.substring(range)
    val startIdx = text.lastIndexOf("@").takeUnless { idx -> idx < 0 } ?: return null
    val filter = text.substring(startIdx)

    // Checks if there are no spaces in the filter and return range after '@'
    if (filter.drop(1).contains(" ")) {
      return null
    }

    return (startIdx + 1) until lastSelectionStart
  }

  /**
   * A failure is reported as an empty list, so the picker clears and its indicator hides without
   * setting error.
   */
  private fun loadMentionNames(query: String, completion: (List<String>) -> Unit) {
    mentionNamesRequest?.execute(query, object : MentionNamesRequest.Completion {
      override fun success(names: List<String>?) {
        completion(names ?: listOf())
      }

      override fun failure(error: ApiError) {
        completion(listOf())
      }
    })
  }
  //endregion
}
