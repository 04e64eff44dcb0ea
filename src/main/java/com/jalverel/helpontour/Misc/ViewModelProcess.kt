package com.jalverel.helpontour.Misc

enum class ViewModelResourceStatus { LOADING, SUCCESS, ERROR }

/**
 * The state of a view model's running process: loading, done (with optional data) or failed with
 * a message.
 */
class ViewModelProcess<T>(val status: ViewModelResourceStatus, val data: T?, val error: String?) {

    companion object {
        fun <T> loading(): ViewModelProcess<T> = ViewModelProcess(ViewModelResourceStatus.LOADING, null, null)
        fun <T> success(data: T? = null): ViewModelProcess<T> = ViewModelProcess(ViewModelResourceStatus.SUCCESS, data, null)
        fun <T> error(message: String?): ViewModelProcess<T> = ViewModelProcess(ViewModelResourceStatus.ERROR, null, message)
    }
}
