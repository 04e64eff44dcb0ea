/*
 * Runs the profile screen by relaying between a ProfileView built with Anko and an activity-scoped
 * ProfileViewModelLegacy. User input goes to the view model as ProfileViewActionLegacy actions or
 * direct calls, and LiveData from the view model flows back into the view, the member card and the
 * toolbar. The view model's navigator events are mapped to Navigator commands, dialogs or
 * MainActivity calls. The lifecycle order matters: onCreate obtains the view model and resets it,
 * onCreateView builds the view, onViewCreated adds observers, onResume reloads and wires the view
 * callbacks, and onDestroyView removes the observers bound to the fragment itself.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.navArgs
import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.ResourcesProvider
import com.jalverel.helpontour.core.Utils
import com.jalverel.helpontour.core.coroutines.DispatcherProvider
import com.jalverel.helpontour.core.extensions.copyFCMToken
import com.jalverel.helpontour.core.extensions.observe
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.core.featureFlags.FeatureFlagsProvider
import com.jalverel.helpontour.core.logging.HandleLoggingUseCase
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.configuration.models.isProfile
import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import com.jalverel.helpontour.data.legacy.PendingActionRepository
import com.jalverel.helpontour.data.legacy.UserRepositoryLegacy
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.Requests.DeleteAccountRequest
import com.jalverel.helpontour.data.legacy.api.Requests.DeleteAccountRequestImpl
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomApiImpl
import com.jalverel.helpontour.data.waitingRoom.WaitingRoomRepositoryImpl
import com.jalverel.helpontour.domain.configuration.ConfigurationRepository
import com.jalverel.helpontour.domain.configuration.EnableLoyaltyProgramUseCase
import com.jalverel.helpontour.domain.loyalty.balance.GetLoyaltyBalanceUseCase
import com.jalverel.helpontour.domain.achievement.GetAchievementsUseCase
import com.jalverel.helpontour.domain.waitingRoom.GetWaitingRoomInfoUseCaseImpl
import com.jalverel.helpontour.presentation.components.models.IconUI
import com.jalverel.helpontour.presentation.components.models.TextUI
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconState
import com.jalverel.helpontour.presentation.components.toolbar.ToolbarIconType
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import com.jalverel.helpontour.presentation.features.main.navigation.deeplink.BaseDeepLinkBuilder
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment
import com.jalverel.helpontour.presentation.legacy.misc.ImagePicker
import com.jalverel.helpontour.presentation.legacy.modules.CountryPicker.CountryPickerFragment
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.phone.ChangePhoneFragmentArguments
import com.jalverel.helpontour.presentation.legacy.modules.Profile.Views.ProfileView
import com.jalverel.helpontour.presentation.usecase.HandleApiServerBusyErrorUseCaseImpl
import com.jalverel.helpontour.presentation.usecase.compress.ConvertToByteArrayUseCase
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import org.jetbrains.anko.AnkoContext
import javax.inject.Inject

/**
 * The injected lateinit fields are filled by Hilt when the fragment attaches, so they can be read
 * from onCreate onward; reading one earlier throws UninitializedPropertyAccessException.
 */
@AndroidEntryPoint(Fragment::class)
class ProfileFragmentLegacy : Hilt_ProfileFragmentLegacy() {
    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var localPreferencesDataSource: LocalPreferencesDataSource

    @Inject
    lateinit var getLoyaltyBalanceUseCase: GetLoyaltyBalanceUseCase

    @Inject
    lateinit var pendingActionRepository: PendingActionRepository

    @Inject
    lateinit var resourcesProvider: ResourcesProvider

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var handleLoggingUseCase: HandleLoggingUseCase

    @Inject
    lateinit var featureFlagsProvider: FeatureFlagsProvider

    @Inject
    lateinit var enableLoyaltyProgramUseCase: EnableLoyaltyProgramUseCase

    @Inject
    lateinit var getAchievementsUseCase: GetAchievementsUseCase

    @Inject
    lateinit var convertToByteArrayUseCase: ConvertToByteArrayUseCase

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    /**
     * The busy-server handler is wired by hand from injected pieces, and it is lazy so its first
     * access in onCreate comes after injection. It is built once per fragment instance. The deep
     * link builder uses the fragment's context and falls back to App.context, and the !! throws if
     * both are null.
     */
    private val handleApiServerBusyErrorUseCase by lazy {
        HandleApiServerBusyErrorUseCaseImpl(
            getWaitingRoomInfoUseCase = GetWaitingRoomInfoUseCaseImpl(
                waitingRoomRepository = WaitingRoomRepositoryImpl(
                    waitingRoomApi = WaitingRoomApiImpl(
                        localPreferencesDataSource = localPreferencesDataSource,
                    )
                )
            ),
            deepLinkBuilder = BaseDeepLinkBuilder((context ?: App.context)!!),
            pendingActionRepository = pendingActionRepository,
            navigator = navigator,
            dispatcherProvider = dispatcherProvider,
        )
    }

    /**
     * Set in onCreate and scoped to the activity, so it outlives this fragment and is shared by
     * other fragments in the same activity; the factory's arguments matter only when the view
     * model is first created.
     */
    lateinit var viewModel: ProfileViewModelLegacy
    /**
     * Read only in configureToolbar, where openFromBottom picks the Close icon instead of Back.
     */
    private val args: ProfileFragmentLegacyArgs by navArgs()
    /**
     * Re-read from App on every access instead of being cached.
     */
    private val userRepository: UserRepositoryLegacy
        get() = App.userRepository

    /**
     * Each access builds a new DeleteAccountRequestImpl, so every deletion attempt uses a fresh
     * request object.
     */
    private val deleteAccountRequest: DeleteAccountRequest
        get() = DeleteAccountRequestImpl()

    /**
     * Null until onCreateView runs; every use goes through ?., so updates that arrive before then
     * are dropped.
     */
    private var profileView: ProfileView? = null
    /**
     * Stays null when the host isn't MainActivity, which makes avatar picking and its activity
     * result do nothing.
     */
    private var imagePicker: ImagePicker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imagePicker = (activity as? MainActivity)?.let { ImagePicker(it) }

        // activity!! throws if the fragment isn't attached; the factory passes App.userRepository
        // directly rather than through the userRepository getter.
        viewModel = ViewModelProviders.of(
            activity!!,
            ProfileViewModelFactory(
                App.userRepository,
                convertToByteArrayUseCase,
                featureFlagsProvider,
                enableLoyaltyProgramUseCase,
                getLoyaltyBalanceUseCase,
                getAchievementsUseCase,
                resourcesProvider,
                dispatcherProvider,
                handleLoggingUseCase,
                handleApiServerBusyErrorUseCase,
                pendingActionRepository,
            )
        ).get(ProfileViewModelLegacy::class.java)

        // The view model outlives this fragment, so each new fragment instance first asks it to
        // return to its saved state before any view exists.
        viewModel.executeAction(ProfileViewActionLegacy.ResetToSavedState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The toolbar is set up before the view exists and carries no right icon; the loyalty
        // balance observer adds that icon later.
        configureToolbar(HelpOnTourToolbarConfig.DefaultDesignTitle("Profile"))
        // The only callback given to the constructor sends Refresh; the other view callbacks are
        // assigned in onResume.
        profileView = ProfileView { viewModel.executeAction(ProfileViewActionLegacy.Refresh) }
        // Fills the view from whatever items the view model already holds, or an empty list when
        // profileItems has no value yet, before createView is called.
        fillView(viewModel.profileItems.value.orEmpty())
        return profileView!!.createView(AnkoContext.create(inflater.context, this, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are added only once the view exists, because their callbacks write into
        // profileView.
        addObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are added again in onViewCreated, so the two bound to this fragment go with the
        // view (the others follow the view's lifecycle already).
        viewModel.profileItems.removeObservers(this)
        viewModel.navigator.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including returns from screens opened here, sends Resume so the data is
        // reloaded.
        reloadData()
        // The callbacks are reassigned on each resume; before the first resume the view keeps its
        // own defaults.
        profileView?.let { profileView ->
            profileView.onUpdateNameAndNumber = { name, number -> viewModel.updateNameAndNumber(name, number) }
            profileView.onUpdateAvatar = { showImagePickerDialog() }
            profileView.onItemClick = { item -> viewModel.onItemClick(item) }
            profileView.onAchievementClick = { achievement -> viewModel.onAchievementClick(achievement) }
            profileView.onAchievementDismiss = { viewModel.onAchievementDismiss() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // selectedImage is null when there is no picker or the result isn't an image pick, and
        // UpdateAvatar is still sent, leaving the view model to handle null.
        val selectedImage = imagePicker?.getImageFromActivityResult(requestCode, resultCode, data)
        viewModel.executeAction(ProfileViewActionLegacy.UpdateAvatar(selectedImage))
    }

    private fun reloadData() {
        viewModel.executeAction(ProfileViewActionLegacy.Resume)
    }

    private fun showImagePickerDialog() {
        imagePicker?.showPickerDialog(this, getString(R.string.profile_select_avatar_title))
    }

    /**
     * Hosts a CountryPickerFragment inside a modal, with the user's current code preselected. A
     * selection sends UpdateCountryCode but does not dismiss the modal here; only the picker's
     * close callback does.
     */
    private fun changeCountry() {
        val modal = ModalDialogFragment()

        val countryPickerFragment = CountryPickerFragment()
        modal.setContentFragment(countryPickerFragment)
        countryPickerFragment.setOnClose { modal.dismiss() }
        countryPickerFragment.setSelectedCountryCode(viewModel.userCountryCode)
        countryPickerFragment.setOnItemSelection { countryCode -> updateCountryCodeTo(countryCode) }

        // The transaction is started here and handed to show, which commits it; with no
        // fragmentManager nothing is shown.
        fragmentManager?.beginTransaction()?.also { modal.show(it, "CountryPickerFragment") }
    }

    private fun updateCountryCodeTo(countryCode: String) {
        viewModel.executeAction(ProfileViewActionLegacy.UpdateCountryCode(countryCode))
    }

    /**
     * The member card is filled from the current .value of each LiveData, which may still be null.
     * Hiding the swipe-refresh indicator last means any items emission, including the first fill
     * from onCreateView, ends a refresh.
     */
    private fun fillView(items: List<ProfileItemUIModelLegacy>) {
        profileView?.fillProfileItems(items)
        profileView?.memberCard?.setAvatar(viewModel.avatarUrl.value)
        profileView?.memberCard?.setName(viewModel.memberCardName.value)
        profileView?.memberCard?.setNumber(viewModel.userNumber.value)
        profileView?.hideSwipeRefresh()
    }

    private fun addObservers() {
        // A null balance leaves the toolbar untouched. Otherwise the star icon and its text take
        // their style from the second line of the two-line navigation title config, and a click
        // goes back to the view model.
        observe(viewModel.loyaltyBalance) { loyaltyBalance ->
            loyaltyBalance?.let {
                (activity as? MainActivity)?.configureToolbarRightIcon(
                    rightIconState = ToolbarIconState(
                        iconType = ToolbarIconType.NoBackground(
                            title = TextUI(loyaltyBalance, ArtistConfig.shared.navigationTitle.twoLines.lines.secondLine.toUI()),
                            iconUI = IconUI.Resource(R.drawable.ic_star, ArtistConfig.shared.navigationTitle.twoLines.lines.secondLine.color.toColorComposable())
                        ),
                        onClick = { viewModel.onLoyaltyBalanceClick() }
                    )
                )
            }
        }

        // The dialog is shown only when the fragment has a context and the error is non-null;
        // dismissing it tells the view model to clear the message.
        observe(viewModel.error) { error ->
            context?.let { context ->
                error?.let {
                    Utils.displayDialog(context, error) { viewModel.dismissErrorMessage() }
                }
            }
        }

        // These three keep the member card current between full item refreshes.
        observe(viewModel.avatarUrl) { profileView?.memberCard?.setAvatar(it) }
        observe(viewModel.memberCardName) { profileView?.memberCard?.setName(it) }
        observe(viewModel.userNumber) { profileView?.memberCard?.setNumber(it) }

        // Lifecycle-owner variant of the observe extension for non-null values
        val owner: LifecycleOwner = this
        owner.observe(viewModel.profileItems) { fillView(it) }

        // Each event is turned into exactly one action. For ChangeAttribute, null texts become
        // empty strings, while ChangePhone passes its fields unchanged.
        owner.observe(viewModel.navigator) { navigation ->
            when (navigation) {
                is ProfileNavigation.ChangeAvatar -> showImagePickerDialog()
                is ProfileNavigation.ChangePassword -> navigateToChangePasswordFragment()
                is ProfileNavigation.ChangeEmail -> navigateToChangeEmailFragment()
                is ProfileNavigation.ChangeAttribute -> UpdateUserFieldScreenConfig(
                    navigation.attribute, navigation.isMultiline, navigation.value,
                    navigation.title.orEmpty(), navigation.description.orEmpty(), navigation.placeholder.orEmpty(), navigation.buttonCaption.orEmpty()
                ).also { config -> navigateToChangeAttributeFragment(config) }
                is ProfileNavigation.OpenWebLink -> navigateToModalWebBrowser(navigation.link)
                is ProfileNavigation.ChangeCountry -> changeCountry()
                is ProfileNavigation.ChangePhone -> ChangePhoneFragmentArguments(
                    navigation.title, navigation.description, navigation.placeholder, navigation.buttonCaption,
                    navigation.phoneNumber, navigation.phoneNumberCountryCode
                ).also { changePhoneFragmentArguments -> navigateToChangePhoneFragment(changePhoneFragmentArguments) }
                is ProfileNavigation.OpenPublicProfile -> navigateToPublicProfileFragment()
                is ProfileNavigation.OpenLivechat -> openLiveChat()
                is ProfileNavigation.CopyPushToken -> copyFMCToken()
                is ProfileNavigation.Logout -> logOut()
                is ProfileNavigation.DeleteAccount -> showDeleteAccountAlert()
                is ProfileNavigation.Loyalty -> navigateToLoyaltyRegardsFragment(navigation.formattedValue)
                // OpenDateOfBirth is matched by equality, without is, so it is compared as a
                // single instance.
                ProfileNavigation.OpenDateOfBirth -> navigateToDateOfBirthFragment()
            }
        }

        // The pair is passed through to the view unchanged.
        observe(viewModel.showAchievementInfoAlert) { pair ->
            profileView?.showAchievementInfoAlert(pair)
        }
    }

    /**
     * The left icon is left out when the configured tab bar already contains a profile tab.
     * Otherwise it shows Close when opened from the bottom and Back when not, and both pop with
     * NavigationCommand.Back.
     */
    private fun configureToolbar(toolbarConfig: HelpOnTourToolbarConfig) {
        (activity as? MainActivity)?.configureToolbar(
            config = toolbarConfig,
            leftIconState = if (isProfileInBottomNav()) null else ToolbarIconState(
                iconType = if (args.openFromBottom) ToolbarIconType.Close else ToolbarIconType.Back,
                onClick = { navigator.navigate(NavigationCommand.Back) }
            ),
            rightIconState = null
        )
    }

    private fun navigateToChangeEmailFragment() {
        // Every navigate helper wraps a generated direction from this fragment in
        // NavigationCommand.ToDirection and hands it to the injected Navigator.
        navigator.navigate(NavigationCommand.ToDirection(ProfileFragmentLegacyDirections.actionProfileFragmentLegacyToChangeEmailFragment()))
    }

    private fun navigateToChangePasswordFragment() {
        navigator.navigate(NavigationCommand.ToDirection(ProfileFragmentLegacyDirections.actionProfileFragmentLegacyToChangePasswordFragment()))
    }

    /**
     * The phone screen takes all six fields by name, copied one to one from
     * ChangePhoneFragmentArguments.
     */
    private fun navigateToChangePhoneFragment(changePhoneFragmentArguments: ChangePhoneFragmentArguments) {
        navigator.navigate(
            NavigationCommand.ToDirection(
                ProfileFragmentLegacyDirections.actionProfileFragmentLegacyToChangePhoneFragment(
                    title = changePhoneFragmentArguments.title,
                    description = changePhoneFragmentArguments.description,
                    placeholder = changePhoneFragmentArguments.placeholder,
                    buttonCaption = changePhoneFragmentArguments.buttonCaption,
                    phoneNumber = changePhoneFragmentArguments.phoneNumber,
                    phoneNumberCountryCode = changePhoneFragmentArguments.phoneNumberCountryCode,
                )
            )
        )
    }

    /**
     * The second argument of the web browser direction is always null here.
     */
    private fun navigateToModalWebBrowser(url: String) {
        navigator.navigate(
            NavigationCommand.ToDirection(
                ProfileFragmentLegacyDirections.actionProfileFragmentLegacyToModalWebBrowserFragment(url, null)
            )
        )
    }

    private fun navigateToPublicProfileFragment() {
        // The user is read when the event arrives, not when the profile was loaded.
        val user = userRepository.user
        navigator.navigate(
            NavigationCommand.ToDirection(
                ProfileFragmentLegacyDirections.actionProfileFragmentLegacyToPublicProfileFragment(
                    username = user?.username.toString(),
                    profileUrl = user?.publicProfileUrl.toString(),
                )
            )
        )
    }

    /**
     * balance comes from the Loyalty event's formattedValue and may be null.
     */
    private fun navigateToLoyaltyRegardsFragment(balance: String?) {
        navigator.navigate(
            NavigationCommand.ToDirection(
                ProfileFragmentLegacyDirections.actionProfileFragmentLegacyToLoyaltyRewardsFragment(balance)
            )
        )
    }

    /**
     * The config's field names differ from the direction's: subtitle maps to subtitle, hint to
     * hint, attribute to attributeName and initialValue to initialValue.
     */
    private fun navigateToChangeAttributeFragment(config: UpdateUserFieldScreenConfig) {
        navigator.navigate(
            NavigationCommand.ToDirection(
                ProfileFragmentLegacyDirections.actionProfileFragmentLegacyToChangeAttributeFragment(
                    title = config.title,
                    subtitle = config.subtitle,
                    hint = config.hint,
                    buttonTitle = config.buttonTitle,
                    isMultiline = config.isMultiline,
                    initialValue = config.initialValue,
                    attributeName = config.attribute,
                )
            )
        )
    }
    private fun navigateToDateOfBirthFragment() {
        navigator.navigate(
            NavigationCommand.ToDirection(
                ProfileFragmentLegacyDirections.actionProfileFragmentLegacyToDateOfBirthFragment()
            )
        )
    }

    /**
     * This is public, and it is also the follow-up to a successful account deletion. It does
     * nothing when the host isn't MainActivity.
     */
    fun logOut() {
        (activity as? MainActivity)?.signOut()
    }

    /**
     * The texts are fixed strings. Delete sits on the neutral button and dismisses before starting
     * deletion, while Cancel has no listener and only closes the dialog.
     */
    private fun showDeleteAccountAlert() {
        AlertDialog.Builder(requireContext())
            .setMessage("Delete your account?")
            .setNeutralButton("Delete") { dialog, _ ->
                dialog.dismiss()
                deleteAccount()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun deleteAccount() {
        // Without a current user id, nothing happens and no message is shown.
        userRepository.user?.id?.let { id ->
            val dialog = SpotsDialog.Builder().setContext(requireContext()).build()
            // The spinner blocks the screen until one of the two completion callbacks dismisses
            // it.
            dialog.show()

            deleteAccountRequest.execute(id, object : DeleteAccountRequest.Completion {
                // On success the user is signed out through the same path as Logout.
                override fun success() {
                    dialog.dismiss()
                    logOut()
                }

                // requireContext here needs the fragment to still be attached when the response
                // arrives, or it throws.
                override fun failure(error: ApiError) {
                    dialog.dismiss()
                    Utils.displayDialog(requireContext(), error.description)
                }
            })
        }
    }

    /**
     * Copies the stored push notification token through MainActivity; with another host it does
     * nothing.
     */
    private fun copyFMCToken() {
        (activity as? MainActivity)?.also { context ->
            context.copyFCMToken(localPreferencesDataSource.pushNotificationToken)
        }
    }

    private fun openLiveChat() {
        (activity as? MainActivity)?.onOpenLivechat()
    }

    /**
     * This is true if any tab bar item in the artist configuration is the profile tab, and
     * configureToolbar uses it to decide whether to show a left icon.
     */
    private fun isProfileInBottomNav(): Boolean =
        configurationRepository.artistConfiguration.tabbar.items.any { it.isProfile() }
}
