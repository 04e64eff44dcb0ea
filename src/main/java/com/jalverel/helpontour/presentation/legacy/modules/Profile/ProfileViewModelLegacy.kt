/*
 * Builds and drives a profile screen by turning configured profile items and the stored user into
 * row UI models. It also loads user details, achievements and a loyalty balance, and sends edits
 * back through update requests. View actions enter through executeAction and lead to reload,
 * reset, avatar upload or country change, while results land in LiveData fields the screen
 * observes and navigation goes out through a SingleLiveEvent. userRepository.user holds the shared
 * state: success callbacks store the returned user there and then call reloadProfileItems, which
 * rebuilds every row from it, so that call must follow each state change. Failures are logged and
 * passed to handleError with a retry action whose block sets the error text.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.ResourcesProvider
import com.jalverel.helpontour.core.SingleLiveEvent
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.extensions.decodeJson
import com.jalverel.helpontour.core.featureFlags.FeatureFlag
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.UserRepositoryLegacy
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserAvatarRequestInterface
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserRequestInterface
import com.jalverel.helpontour.data.legacy.api.services.UpdateCurrentUserService
import com.jalverel.helpontour.data.models.UserDTO
import com.jalverel.helpontour.domain.achievement.Achievement
import com.jalverel.helpontour.domain.achievement.GetAchievementsUseCase
import com.jalverel.helpontour.domain.configuration.EnableLoyaltyProgramUseCase
import com.jalverel.helpontour.domain.configuration.profile.achievements.AchievementPopupUI
import com.jalverel.helpontour.domain.configuration.profile.achievements.toUI
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.domain.loyalty.balance.GetLoyaltyBalanceUseCase
import com.jalverel.helpontour.presentation.core.BaseHandleErrorViewModel
import com.jalverel.helpontour.presentation.features.main.profile.ProfileAnalytics
import com.jalverel.helpontour.presentation.legacy.misc.CountryInfo
import com.jalverel.helpontour.presentation.legacy.misc.ImagePickerResult
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCase
import com.jalverel.helpontour.presentation.usecase.compress.ConvertToByteArrayUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Typed on ProfileViewActionLegacy so that handleError can be given an action to replay; the last
 * two constructor parameters are only forwarded to the base class.
 */
class ProfileViewModelLegacy(
    private val userRepository: UserRepositoryLegacy,
    private val updateUserRequest: UpdateUserRequestInterface,
    private val updateCurrentUserService: UpdateCurrentUserService,
    private val updateAvatarRequest: UpdateUserAvatarRequestInterface,
    private val convertToByteArrayUseCase: ConvertToByteArrayUseCase,
    private val featureFlagsProvider: FeatureFlagsProvider,
    private val enableLoyaltyProgramUseCase: EnableLoyaltyProgramUseCase,
    private val getLoyaltyBalanceUseCase: GetLoyaltyBalanceUseCase,
    private val getAchievementsUseCase: GetAchievementsUseCase,
    private val resourcesProvider: ResourcesProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val handleLoggingUseCase: HandleLoggingUseCase,
    handleApiServerBusyErrorUseCase: HandleApiServerBusyErrorUseCase,
    pendingActionRepository: PendingActionRepository,
) : BaseHandleErrorViewModel<ProfileViewActionLegacy>(
    handleApiServerBusyErrorUseCase,
    pendingActionRepository,
) {
    /**
     * A country the user picked that the server has not yet confirmed. _countryTitle prefers it
     * over the stored code so the row shows the new country at once, and updateCountryCodeTo
     * clears it when updateUserData runs its completion.
     */
    private var temporaryCountryCode: String? = null

    /**
     * A single-event holder, so a navigation is meant to reach the observer once rather than being
     * replayed like the plain LiveData fields.
     */
    private val _navigator = SingleLiveEvent<ProfileNavigation>()
    // Null clears each of these; the screen's observers take the nullable values as they come.
    private val _error = MutableLiveData<String?>()

    private val _avatarUrl = MutableLiveData<String?>()
    private val _memberCardName = MutableLiveData<String?>()
    private val _userNumber = MutableLiveData<String?>()
    /**
     * Always replaced as a whole list by reloadProfileItems, never edited in place.
     */
    private val _profileItems = MutableLiveData<List<ProfileItemUIModelLegacy>>()
    private val _loyaltyBalance = MutableLiveData<String?>()
    /**
     * A non-null pair is the popup config plus the achievement to show in it; reloadProfileItems
     * and onAchievementDismiss both reset it to null.
     */
    private val _showAchievementInfoAlert =
        MutableLiveData<Pair<AchievementPopupUI, Achievement>?>()

    /**
     * Built once at construction from the first ACHIEVEMENTS entry in getItems(). It stays null
     * when the flag is off, no such entry is configured, or its style does not decode to
     * AchievementsStyle. The entry must carry achievementsParams and the config an
     * achievementPopup, or construction throws. Later loads replace it with copies. While it is
     * null, reloadProfileItems drops the achievements row and onItemClick leaves it out of index
     * counting.
     */
    private var achievementsItem: ProfileAchievementsItemUIModelLegacy? =
        if (featureFlagsProvider.get(FeatureFlag.Boolean.ShowProfileAchievements)) {
            getItems().firstOrNull {
                it.type == ProfileItem.ItemType.ACHIEVEMENTS
            }?.let { item ->
                item.style.let { style ->
                    style.toString().decodeJson<ProfileItem.AchievementsStyle>()
                }?.let { style ->
                    ProfileAchievementsItemUIModelLegacy(
                        achievementsConfigUI = style.toUI(
                            item.achievementsParams!!.title,
                            ArtistConfig.shared.privateProfile.achievementPopup!!
                        ),
                        achievements = emptyList(),
                        loading = false,
                        error = null,
                    )
                }
            }
        } else {
            null
        }

    val error: LiveData<String?> = _error
    val avatarUrl: LiveData<String?> = _avatarUrl
    val memberCardName: LiveData<String?> = _memberCardName
    val userNumber: LiveData<String?> = _userNumber
    val profileItems: LiveData<List<ProfileItemUIModelLegacy>> = _profileItems
    val loyaltyBalance: LiveData<String?> = _loyaltyBalance
    val showAchievementInfoAlert: LiveData<Pair<AchievementPopupUI, Achievement>?> =
        _showAchievementInfoAlert

    /**
     * Both read the repository on every access, so they reflect the latest stored user without any
     * reload.
     */
    val username: String? get() = userRepository.user?.username
    val userCountryCode: String? get() = userRepository.user?.countryCode

    val navigator: LiveData<ProfileNavigation> = _navigator

    /**
     * Signed-in users get nativeProfileItems and others get anonymousNativeProfileItems.
     * ACHIEVEMENTS entries survive only while the ShowProfileAchievements flag is on.
     * reloadProfileItems and onItemClick both start from this list, so their filtering must stay
     * aligned for click indices to match the rows.
     */
    private fun getItems(): List<ProfileItem> {
        return (if (App.credentialsStore.isSignedIn()) {
            ArtistConfig.shared.privateProfile.nativeProfileItems
        } else {
            ArtistConfig.shared.privateProfile.anonymousNativeProfileItems
        }).filter {
            if (it.type == ProfileItem.ItemType.ACHIEVEMENTS) {
                featureFlagsProvider.get(FeatureFlag.Boolean.ShowProfileAchievements)
            } else {
                true
            }
        }
    }

    override fun executeAction(viewAction: ProfileViewActionLegacy) {
        when (viewAction) {
            // Resume wraps reload in the base class's handleAfterNavigationViewAction, while
            // Refresh reloads directly. Resume is also the retry action most failures pass to
            // handleError, so a retry reruns the full reload.
            ProfileViewActionLegacy.Resume -> handleAfterNavigationViewAction { reload() }
            ProfileViewActionLegacy.Refresh -> reload()
            ProfileViewActionLegacy.ResetToSavedState -> resetToSavedState()
            is ProfileViewActionLegacy.UpdateAvatar -> updateAvatar(viewAction.imagePickerResult)
            is ProfileViewActionLegacy.UpdateCountryCode -> updateCountryCodeTo(viewAction.countryCode)
        }
    }

    /**
     * Drops unsaved edits on screen by copying avatar, name and number back from the stored user;
     * failed updates call it to undo what the screen showed.
     */
    private fun resetToSavedState() {
        _avatarUrl.value = userRepository.user?.avatarUrl
        _memberCardName.value = userRepository.user?.name
        _userNumber.value = userRepository.user?.number
    }

    /**
     * For a signed-in user it starts the achievements load, the user refresh and, when the loyalty
     * program is enabled, the balance load. These finish later, so the final reloadProfileItems
     * draws rows at once from the cached user and each callback redraws them. Anonymous users only
     * get that immediate redraw.
     */
    private fun reload() {
        if (App.credentialsStore.isSignedIn()) {
            handleLoadAchievements()

            // The success callback ignores its argument and reads the fresh values back from
            // userRepository.user.
            updateCurrentUserService.update(
                { _ ->
                    _avatarUrl.value = userRepository.user?.avatarUrl
                    _memberCardName.value = userRepository.user?.name
                    _userNumber.value = userRepository.user?.number
                    reloadProfileItems()
                },
                { error ->
                    handleLoggingUseCase.log(
                        message = error.description,
                        analyticsType = ProfileAnalytics.PrivatePage.ErrorLoadingUserInfo(error.description),
                        error.throwable
                    )

                    handleError(error, ProfileViewActionLegacy.Resume) {
                        _error.value = it.description
                    }
                }
            )

            if (enableLoyaltyProgramUseCase()) {
                loadLoyaltyBalance()
            }
        }

        reloadProfileItems()
    }

    /**
     * Does nothing when the flag is off or achievementsItem is null. Otherwise it marks the item
     * as loading with no error, collects the use case on the main dispatcher with upstream work
     * moved to io, and updates the item per emission. LiveData values are then set from the main
     * thread.
     */
    private fun handleLoadAchievements() {
        if (featureFlagsProvider.get(FeatureFlag.Boolean.ShowProfileAchievements)) {
            achievementsItem?.let { achievementsItem ->
                viewModelScope.launch(context = dispatcherProvider.main) {
                    this@ProfileViewModelLegacy.achievementsItem = achievementsItem.copy(
                        loading = true,
                        error = null
                    )

                    getAchievementsUseCase()
                        .flowOn(context = dispatcherProvider.io)
                        .collect { response ->
                            when (response) {
                                is DomainResponse.Success -> {
                                    // The property was non-null when the coroutine started and is
                                    // only ever replaced by copies, so the non-null assertion
                                    // holds here.
                                    this@ProfileViewModelLegacy.achievementsItem = this@ProfileViewModelLegacy.achievementsItem!!.copy(
                                        achievements = response.response,
                                        loading = false,
                                    )
                                }

                                is DomainResponse.Error -> {
                                    handleLoggingUseCase.log(
                                        message = response.error.description,
                                        analyticsType = ProfileAnalytics.PrivatePage.ErrorLoadingAchievements(response.error.description),
                                        throwable = response.error.throwable,
                                    )

                                    // Error text is set only when the item captured at launch had
                                    // no achievements. If an earlier load already filled the list,
                                    // error stays null and the old achievements remain visible
                                    // with loading cleared.
                                    handleError(response.error, ProfileViewActionLegacy.Resume) {
                                        this@ProfileViewModelLegacy.achievementsItem = this@ProfileViewModelLegacy.achievementsItem!!.copy(
                                            loading = false,
                                            error = if (achievementsItem.achievements.isEmpty()) {
                                                resourcesProvider.getString(R.string.experiences_error)
                                            } else {
                                                null
                                            }
                                        )
                                    }
                                }
                            }

                            // Runs after both Success and Error, so every emission redraws the
                            // whole list.
                            reloadProfileItems()
                        }
                }
            }
        }
    }

    /**
     * orEmpty makes null and "" compare equal. For example, a stored name of null with input ""
     * sends nothing. When either value differs, both are sent and country code is left null.
     */
    fun updateNameAndNumber(name: String?, number: String?) {
        if (userRepository.user?.name.orEmpty() != name.orEmpty() || userRepository.user?.number.orEmpty() != number.orEmpty()) {
            updateUserData(name, number, null)
        }
    }

    /**
     * Returns early when no user id is stored or no image was picked. Otherwise it converts the
     * picked image to bytes on IO, uploads them, stores the returned user, shows its avatar URL
     * and redraws the rows.
     */
    private fun updateAvatar(avatar: ImagePickerResult?) {
        var id: Int = userRepository.user?.id ?: return
        if (avatar == null) return

        viewModelScope.launch(context = Dispatchers.Main) {
            convertToByteArrayUseCase(avatar)
                .flowOn(context = Dispatchers.IO)
                .collect { response ->
                    when (response) {
                        is DomainResponse.Success -> {
                            updateAvatarRequest.execute(id, response.response, object :
                                UpdateUserRequestInterface.Completion {
                                override fun success(user: UserDTO) {

                                    userRepository.user = user

                                    _avatarUrl.value = userRepository.user?.avatarUrl
                                    reloadProfileItems()
                                }

                                override fun failure(error: ApiError) {
                                    handleLoggingUseCase.log(
                                        message = error.description,
                                        analyticsType = ProfileAnalytics.PrivatePage.ErrorUploadingAvatar(error.description),
                                        error.throwable
                                    )

                                    // The retry action carries the same picker result, so a retry
                                    // repeats both the conversion and the upload.
                                    handleError(error, ProfileViewActionLegacy.UpdateAvatar(avatar)) {
                                        _error.value = error.description
                                    }
                                }
                            })
                        }

                        is DomainResponse.Error -> {
                            // Conversion failures show the error's message directly, without
                            // logging or handleError.
                            _error.value = response.error.message
                        }
                    }
                }
        }
    }

    /**
     * The first redraw shows the picked country before the request runs. The request carries only
     * country_code. Its completion clears the temporary code and redraws, so the row then shows
     * the stored user's code: the saved one on success, the previous one after a failure.
     */
    private fun updateCountryCodeTo(countryCode: String?) {
        temporaryCountryCode = countryCode

        reloadProfileItems()

        updateUserData(null, null, countryCode) {
            temporaryCountryCode = null

            reloadProfileItems()
        }
    }

    fun dismissErrorMessage() {
        _error.value = null
    }

    fun onItemClick(index: Int) {
        // The extra row is appended after every shown row, so its position equals the number of
        // configured items that yield a row in reloadProfileItems.
        val items = getItems().filter {
            it.type != ProfileItem.ItemType.ACHIEVEMENTS || achievementsItem != null
        }
        if (index == items.size) { //User has clicked on the "copy push token" item
            _navigator.value = ProfileNavigation.CopyPushToken
            return
        }
        // Negative indices, and any past the extra row, are ignored.
        if (index < 0 || index >= items.size) {
            return
        }

        val item = items[index]

        when(item.type) {
            ProfileItem.ItemType.AVATAR -> _navigator.value = ProfileNavigation.ChangeAvatar
            ProfileItem.ItemType.PASSWORD -> _navigator.value = ProfileNavigation.ChangePassword
            ProfileItem.ItemType.EMAIL -> _navigator.value = ProfileNavigation.ChangeEmail
            ProfileItem.ItemType.COUNTRY -> _navigator.value = ProfileNavigation.ChangeCountry
            ProfileItem.ItemType.PHONE_NUMBER -> {
                // Fixed English captions are passed along with the user's current phone and its
                // country code, either of which may be null.
                _navigator.value = ProfileNavigation.ChangePhone(
                    "Phone number",
                    "Enter your phone number",
                    "Phone",
                    "UPDATE",
                    userRepository.user?.phoneNumber,
                    userRepository.user?.phoneNumberCountryCode
                )
            }
            ProfileItem.ItemType.ATTRIBUTE -> {
                // Navigates only when the item has updateAttributeParams and a user is stored. The
                // first argument is true for multi-line input because it negates
                // isInputTypeSingleLine.
                item.updateAttributeParams?.let { updateAttributeParams ->
                    userRepository.user?.let { user ->
                        _navigator.value = ProfileNavigation.ChangeAttribute(
                            !updateAttributeParams.editScreenParams.isInputTypeSingleLine,
                            updateAttributeParams.attribute,
                            user.getStringPropertyValue(updateAttributeParams.attribute),
                            updateAttributeParams.editScreenParams.description,
                            updateAttributeParams.editScreenParams.placeholder,
                            updateAttributeParams.editScreenParams.saveButtonCaption,
                            updateAttributeParams.caption
                        )
                    }
                }
            }
            ProfileItem.ItemType.BUTTON -> {
                // Needs both buttonParams and an action; OPEN_LINK also needs a url, and any other
                // action does nothing.
                item.buttonParams?.let { buttonItem ->
                    buttonItem.action?.let { action ->
                        when (action) {
                            ProfileItem.ButtonParams.Action.OPEN_PUBLIC_PROFILE -> {
                                _navigator.value = ProfileNavigation.OpenPublicProfile
                            }
                            ProfileItem.ButtonParams.Action.LOG_OUT -> {
                                _navigator.value = ProfileNavigation.Logout
                            }

                            ProfileItem.ButtonParams.Action.SHOW_LIVE_CHAT -> {
                                _navigator.value = ProfileNavigation.OpenLivechat
                            }
                            ProfileItem.ButtonParams.Action.DELETE_ACCOUNT -> {
                                _navigator.value = ProfileNavigation.DeleteAccount
                            }
                            ProfileItem.ButtonParams.Action.OPEN_LINK -> {
                                buttonItem.url?.let { url ->
                                    _navigator.value = ProfileNavigation.OpenWebLink(url)
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
            ProfileItem.ItemType.DATE_OF_BIRTH -> {
                _navigator.value = ProfileNavigation.OpenDateOfBirth
            }
            else ->{}
        }
    }

    /**
     * Stores the balance's formattedValue. onLoyaltyBalanceClick passes this cached value on,
     * which is null until a load succeeds.
     */
    private fun loadLoyaltyBalance() {
        viewModelScope.launch(context = dispatcherProvider.main) {
            getLoyaltyBalanceUseCase()
                .flowOn(context = dispatcherProvider.io)
                .collect {  response ->
                    when (response) {
                        is DomainResponse.Success -> {
                            _loyaltyBalance.value = response.response.formattedValue
                        }

                        is DomainResponse.Error -> {
                            handleLoggingUseCase.log(
                                message = response.error.description,
                                analyticsType = ProfileAnalytics.PrivatePage.ErrorLoadingBalance(response.error.description),
                                throwable = response.error.throwable,
                            )

                            handleError(response.error, ProfileViewActionLegacy.Resume) {
                                _error.value = response.error.description
                            }
                        }
                    }
                }
        }
    }

    /**
     * The map always holds all three keys, with null for fields that are not being changed. With
     * no stored user nothing is sent and afterCompletion never runs.
     */
    private fun updateUserData(
        name: String?,
        number: String?,
        countryCode: String?,
        afterCompletion: () -> Unit = {}
    ) {
        val id = userRepository.user?.id ?: return

        val params = mapOf(
            "first_name" to name,
            "number" to number,
            "country_code" to countryCode
        )

        updateUserRequest.execute(id, params, object : UpdateUserRequestInterface.Completion {
            override fun success(dto: UserDTO) {
                // Storing the returned user lets every later redraw read the server's values.
                userRepository.user = dto
                afterCompletion()
            }

            override fun failure(error: ApiError) {
                handleLoggingUseCase.log(
                    message = error.description,
                    analyticsType = ProfileAnalytics.PrivatePage.ErrorUpdatingUser(error.description),
                    throwable = error.throwable,
                )

                // Inside the handleError block the error is shown, the fields are restored from
                // the stored user and the caller's completion runs.
                handleError(error, ProfileViewActionLegacy.Resume) {
                    _error.value = error.description
                    resetToSavedState()
                    afterCompletion()
                }
            }
        })
    }

    /**
     * For example, with a temporary "FR" and a stored "DE", the title is built from "FR". It is
     * null when both are null, and the country row then shows "".
     */
    private val _countryTitle: String?
        get() {
            return (temporaryCountryCode ?: userRepository.user?.countryCode)?.let {
                CountryInfo(it).titleWithFlag()
            }
        }

    /**
     * Clears any open achievement popup, then maps each configured item to a row. mapNotNull drops
     * the ACHIEVEMENTS row while achievementsItem is null. Styles are decoded from JSON on every
     * redraw, and an avatar, attribute or button item whose style is missing or fails to decode
     * throws.
     */
    private fun reloadProfileItems() {
        _showAchievementInfoAlert.value = null

        val profileItems = getItems().mapNotNull { item ->
            when (item.type) {
                ProfileItem.ItemType.ACHIEVEMENTS -> {
                    achievementsItem
                }

                ProfileItem.ItemType.AVATAR -> {

                    val style = item.style.toString().decodeJson<ProfileItem.AvatarItemStyle>()!!

                    ProfileAvatarItemUIModelLegacy(userRepository.user?.avatarUrl, style)
                }

                ProfileItem.ItemType.MEMBER_CARD -> {
                    ProfileMemberCardItemUIModelLegacy()
                }

                ProfileItem.ItemType.SEPARATOR -> {
                    ProfileSeparatorItemUIModelLegacy()
                }

                ProfileItem.ItemType.PASSWORD,
                ProfileItem.ItemType.EMAIL,
                ProfileItem.ItemType.COUNTRY,
                ProfileItem.ItemType.PHONE_NUMBER,
                ProfileItem.ItemType.DATE_OF_BIRTH,
                ProfileItem.ItemType.ATTRIBUTE -> {
                    // Fixed English labels per type; ATTRIBUTE rows use the configured caption and
                    // require updateAttributeParams.
                    val left = when {
                        item.type == ProfileItem.ItemType.EMAIL -> {
                            "Email"
                        }
                        item.type == ProfileItem.ItemType.PASSWORD -> {
                            "Password"
                        }
                        item.type == ProfileItem.ItemType.COUNTRY -> {
                            "Country"
                        }
                        item.type == ProfileItem.ItemType.PHONE_NUMBER -> {
                            "Phone number"
                        }
                        item.type == ProfileItem.ItemType.DATE_OF_BIRTH -> {
                            "Date of birth"
                        }
                        else -> {
                            item.updateAttributeParams!!.caption
                        }
                    }

                    // Values come from the stored user and fall back to ""; the password row
                    // always shows a fixed mask rather than any stored value.
                    val right = when {
                        item.type == ProfileItem.ItemType.EMAIL -> {
                            userRepository.user?.email ?: ""
                        }
                        item.type == ProfileItem.ItemType.PASSWORD -> {
                            "************"
                        }
                        item.type == ProfileItem.ItemType.COUNTRY -> {
                            _countryTitle ?: ""
                        }
                        item.type == ProfileItem.ItemType.PHONE_NUMBER -> {
                            userRepository.user?.phoneNumber ?: ""
                        }
                        item.type == ProfileItem.ItemType.DATE_OF_BIRTH -> {
                            userRepository.user?.dateOfBirth ?: ""
                        }
                        else -> {
                            userRepository.user?.getStringPropertyValue(item.updateAttributeParams!!.attribute)
                                ?: ""
                        }
                    }

                    val style = item.style.toString().decodeJson<ProfileItem.ItemStyle?>()

                    ProfileAttributeItemUIModelLegacy(left, right, style!!)
                }

                ProfileItem.ItemType.BUTTON -> {
                    item.buttonParams!!.let { button ->
                        ProfileButtonItemUIModelLegacy(
                            caption = button.title,
                            style = item.style.toString().decodeJson<ProfileItem.ButtonStyle>()!!
                        )
                    }
                }
            }
        }.toMutableList()

        // Appends the copy-token row with the last button row's style. When no button row exists,
        // nothing is appended.
        if (featureFlagsProvider.get(flag = FeatureFlag.Boolean.DisplaySystemTools)) {
            val lastButtonItem = profileItems.findLast { it.type == ProfileItemUIModelLegacy.Type.BUTTON } as? ProfileButtonItemUIModelLegacy

            if (lastButtonItem != null) {
                profileItems.add(
                    ProfileButtonItemUIModelLegacy(
                        "Tap to copy the FCM registration token",
                        lastButtonItem.style
                    )
                )
            }
        }

        // A single assignment, so observers receive the complete list at once.
        _profileItems.value = profileItems
    }

    fun onLoyaltyBalanceClick() {
        _navigator.value = ProfileNavigation.Loyalty(_loyaltyBalance.value)
    }

    /**
     * Requires achievementsItem to be non-null, which holds while the achievements row it comes
     * from is shown.
     */
    fun onAchievementClick(achievement: Achievement) {
        _showAchievementInfoAlert.value = Pair(
            first = achievementsItem!!.achievementsConfigUI.achievementPopupUI,
            second = achievement,
        )
    }

    fun onAchievementDismiss() {
        _showAchievementInfoAlert.value = null
    }
}
