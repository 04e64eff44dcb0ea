package com.jalverel.helpontour.presentation.features.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.SignUpRequest
import com.jalverel.helpontour.API.Requests.SignUpRequestInterface
import com.jalverel.helpontour.API.Requests.verification.ResendEmailVerificationCodeRequest
import com.jalverel.helpontour.API.Requests.verification.ResendEmailVerificationCodeRequestImpl
import com.jalverel.helpontour.API.Requests.verification.SuccessMessageResponse
import com.jalverel.helpontour.Data.AppConfigurationRepository
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.RegionInfoProvider
import com.jalverel.helpontour.Models.User
import com.jalverel.helpontour.presentation.legacy.misc.CountryInfo

import kotlin.properties.Delegates

/**
 * Holds the sign-up form fields, sends them with the injected request, and reports the outcome
 * through LiveData. Each field and the loading flag has a private mutable holder and a public
 * read-only view.
 */
class SignUpViewModel (
    private val userRepository: UserRepository,
    private val appConfigurationRepository: AppConfigurationRepository,
    private val regionInfoProvider: RegionInfoProvider,
    private val credentialsStore: CredentialsStore,
    private val request: SignUpRequestInterface = SignUpRequest(),
    private val sendVerificationCodeRequest: ResendEmailVerificationCodeRequest = ResendEmailVerificationCodeRequestImpl()
): ViewModel() {
    /**
     * Assigning a code publishes its flag-and-title text to selectedCountry, and assigning null
     * clears that text. Unlike the other fields, changing the country does not clear errors.
     */
    var countryCode by Delegates.observable<String?>(null) { _, _, newCountry ->
        newCountry.let {
            _selectedCountry.value = it?.let { CountryInfo(it).titleWithFlag() }
        }
    }
    /**
     * Any edit to a field clears every error message, not only the one for that field, so server
     * messages vanish as soon as the user types.
     */
    var username by Delegates.observable<String?>(null) { _, _, _ -> resetErrors() }
    var email by Delegates.observable<String?>(null) { _, _, _ -> resetErrors() }
    var password by Delegates.observable<String?>(null) { _, _, _ -> resetErrors() }
    var postalCode by Delegates.observable<String?>(null) { _, _, _ -> resetErrors() }

    /**
     * The view assigns this callback. Until it does, link taps are dropped without effect.
     */
    var onOpenWebPage: (text: String, link: String) -> Unit = { _, _ -> }

    fun resetCountry() {
        // If the provider has no current country, countryCode becomes null and signUp will send
        // nothing until a code is assigned.
        countryCode = regionInfoProvider.currentCountry()?.code
    }
    /**
     * The loading flag is set first. The request is sent only when countryCode is non-null.
     */
    fun signUp(onSuccess: () -> Unit = {}) {
        _isLoading.value = true
        countryCode?.let {
            // Null fields are sent as empty strings, so validation of missing values is left to
            // the server response.
            request.execute(
                username ?: "",
                email ?: "",
                password ?: "",
                it,
                postalCode ?: "",
                object : SignUpRequestInterface.Completion {
                    override fun success(user: User?) {
                        // The user must be stored before sendVerificationCode runs, because that
                        // method reads the id back from the repository. The credentials saved are
                        // whatever the fields hold when the response arrives.
                        userRepository.setUser(user)
                        credentialsStore.set(
                            email ?: "",
                            password ?: "",
                        )
                        // onSuccess runs before the loading flag is cleared.
                        resetErrors()
                        onSuccess()
                        _isLoading.value = false
                        // Verification is sent only after a successful sign-up, and only when the
                        // configuration enables it.
                        if (shouldSendVerificationCode) {
                            sendVerificationCode()
                        }
                    }

                    override fun failure(error: ApiError) {
                        // Field errors are filled in before loading ends, so the view can show
                        // them when the spinner stops.
                        handleError(error)
                        _isLoading.value = false
                    }

                }
            )
        }
    }

    fun resetErrors() {
        _baseError.value = null
        _usernameError.value = null
        _emailError.value = null
        _passwordError.value = null
        _postalCodeError.value = null
        _countryCodeError.value = null
    }

    fun onLinkTap(text: String, link: String) {
        onOpenWebPage(text, link)
    }
    private val _baseError = MutableLiveData<String?>()
    val baseError : LiveData<String?> = _baseError
    private val _usernameError = MutableLiveData<String?>()
    val usernameError : LiveData<String?> = _usernameError
    private val _emailError = MutableLiveData<String?>()
    val emailError : LiveData<String?> = _emailError
    private val _passwordError = MutableLiveData<String?>()
    val passwordError : LiveData<String?> = _passwordError
    private val _postalCodeError = MutableLiveData<String?>()
    val postalCodeError : LiveData<String?> = _postalCodeError
    private val _countryCodeError = MutableLiveData<String?>()
    val countryCodeError : LiveData<String?> = _countryCodeError
    /**
     * Declared internal rather than private, so code in the same module can set it directly.
     */
    internal val _selectedCountry = MutableLiveData<String?>()
    val selectedCountry : LiveData<String?> = _selectedCountry
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    /**
     * For a detailed error, every field LiveData is overwritten with the result of errorForKey for
     * its server key. Any other error sets only baseError and leaves the field errors as they
     * were.
     */
    private fun handleError(error: ApiError) {
        when (error) {
            is ApiDetailedError -> {
                _baseError.value = error.errorMessage.baseError
                _usernameError.value = error.errorMessage.errorForKey("username")
                _emailError.value = error.errorMessage.errorForKey("email")
                _passwordError.value = error.errorMessage.errorForKey("password")
                _postalCodeError.value = error.errorMessage.errorForKey("postal_code")
                _countryCodeError.value = error.errorMessage.errorForKey("country_code")
            }
            else -> _baseError.value = error.description
        }
    }

    private fun sendVerificationCode() {
        // With no stored user or no id, nothing is sent.
        userRepository.getUser()?.id?.let { id ->
            sendVerificationCodeRequest.execute(id, object : ResendEmailVerificationCodeRequest.Completion {
                override fun success(response: SuccessMessageResponse) {
                    // No need to handle success here
                }

                override fun failure(error: String) {
                    // Failures are ignored
                }
            })
        }
    }

    /**
     * The configuration is read again on each access. A missing configuration counts as false.
     */
    private val shouldSendVerificationCode: Boolean
        get() = appConfigurationRepository.getAppConfiguration()?.enableEmailVerificationAfterSignup ?: false

    /**
     * Initializers and init blocks run in declaration order. Because this block comes last,
     * _selectedCountry already exists when resetCountry fires the countryCode observer.
     */
    init {
        resetCountry()
    }
}
