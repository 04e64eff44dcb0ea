/*
 * Base view model for a checkout address form. It holds the text fields and a country/state
 * choice, loads country and state lists from the API, and publishes titles, selected names,
 * loading, error and submit-enabled state as LiveData. Every field or selection change ends in the
 * abstract onAddressFieldValuesChanged, where subclasses recompute their state;
 * addressFieldsFilled is the shared completeness check. reset() is what fetches countries, and
 * picking a country clears the state and fetches that country's states.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.CountryListRequest
import com.jalverel.helpontour.API.Requests.CountryListRequestInterface
import com.jalverel.helpontour.API.Requests.StateListRequest
import com.jalverel.helpontour.API.Requests.StateListRequestInterface
import com.jalverel.helpontour.Models.Country
import com.jalverel.helpontour.Models.State

import kotlin.properties.Delegates

abstract class CheckoutAbstractAddressViewModel: ViewModel() {

    // MARK: - Input data

    var firstname by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) onAddressFieldValuesChanged()
    }

    /**
     * Like firstname, each text field calls onAddressFieldValuesChanged only when the new value
     * differs, so reassigning the same text does not re-run validation.
     */
    var lastname by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) onAddressFieldValuesChanged()
    }

    var address by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) onAddressFieldValuesChanged()
    }

    var apartment by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) onAddressFieldValuesChanged()
    }

    var city by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) onAddressFieldValuesChanged()
    }

    var zip by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) onAddressFieldValuesChanged()
    }

    /**
     * The getter gives null when nothing is selected or countries are not loaded, and -1 (from
     * indexOfFirst) if the selected id is missing from the list. The setter uses getOrNull, so
     * with 3 countries, setting 5 clears the selection.
     */
    var selectedCountryIndex: Int?
        get() = selectedCountry?.let { country -> countries?.indexOfFirst { it.id == country.id } }
        set(value) {
            selectedCountry = value?.let {
                countries?.getOrNull(it)
            }

        }

    /**
     * Same as selectedCountryIndex, but resolved against statesForSelectedCountry.
     */
    var selectedStateIndex: Int?
        get() = selectedState?.let { state -> statesForSelectedCountry?.indexOfFirst { it.id == state.id } }
        set(value) {
            selectedState = value?.let {
                statesForSelectedCountry?.getOrNull(it)
            }

        }

    /**
     * Changes are detected by id, not by object. A new id drops the old states and state choice,
     * then fetches states for the new country. The name LiveData is updated on every assignment.
     */
    protected var selectedCountry: Country? by Delegates.observable<Country?>(null) { _, oldValue, newValue ->
        if (oldValue?.id != newValue?.id) {
//            if country changed, reset states as well
            statesForSelectedCountry = null
            // Goes through the index setter to null selectedState, whose observer also posts a
            // null state name and calls the hook.
            selectedStateIndex = null
            onAddressFieldValuesChanged()
            reloadStates()
        }
        if(newValue!=null){
            _selectedCountryName.value = newValue.name
        }else{
            _selectedCountryName.value = null
        }

    }
    /**
     * Every assignment, null included, updates the published name and re-runs the hook.
     */
    protected var selectedState: State? by Delegates.observable<State?>(null) { _, _, newValue ->

        if(newValue!=null){
            _selectedStateName.value = newValue.name
        }else{
            _selectedStateName.value = null
        }

        onAddressFieldValuesChanged()
    }

    // MARK: - Input data fill and representation

    /** Get all countries list and reset fields to initial values */
    fun reset() {
        // Fields are reset right away, while the country list arrives later through the async
        // callback.
        fillWithInitialValues()

        CountryListRequest().execute(object : CountryListRequestInterface.Completion {
            override fun success(countries: List<Country>?) {
                // selectedCountry is not cleared here, so its index can read -1 if the new list
                // lacks it.
                this@CheckoutAbstractAddressViewModel.countries = countries
            }

            override fun failure(error: ApiError) {
                _error.value = error.description
            }
        })
    }

    protected abstract fun fillWithInitialValues()

    private var countries: List<Country>? by Delegates.observable<List<Country>?>(null) { _, _, newValue ->
        if (newValue == null) {
            _countryTitles.value = null
        } else {
            // Missing names become empty strings so titles stay aligned with list indices.
            _countryTitles.value = newValue.map { it.name ?: "" }
        }
    }

    private val _countryTitles = MutableLiveData<List<String>>()
    private var _selectedCountryName = MutableLiveData<String>()
    private var _selectedStateName = MutableLiveData<String>()
    val countryTitles: LiveData<List<String>> get() = _countryTitles

    val selectedCountryName: LiveData<String> get() = _selectedCountryName
    val selectedStateName: LiveData<String> get() = _selectedStateName

    private val _stateTitles = MutableLiveData<List<String>>()
    val stateTitles: LiveData<List<String>> get() = _stateTitles

    protected var statesForSelectedCountry: List<State>? by Delegates.observable<List<State>?>(null) { _, _, newValue ->
        if (newValue == null) {
            _stateTitles.value = null
        } else {
            _stateTitles.value = newValue.map { it.name ?: "" }
        }
        // The hook runs because whether the list is null, empty or filled changes
        // addressFieldsFilled.
        onAddressFieldValuesChanged()
    }

    internal fun reloadStates() {
        selectedCountry?.also { country ->
            StateListRequest().execute(country.id, object : StateListRequestInterface.Completion {
                override fun success(states: List<State>?) {
                    // Replies for a country that is no longer selected are dropped, so a slow
                    // response cannot overwrite a newer choice. A null list becomes empty, which
                    // counts as "no state needed".
                    if (country.id == selectedCountry?.id) {
                        statesForSelectedCountry = states ?: listOf()
                    }

                }

                override fun failure(error: ApiError) {
                    _error.value = error.description
                }
            })
        }
    }

    protected val _submitButtonEnabled = MutableLiveData<Boolean>()
    protected val _error = MutableLiveData<String>()

    val submitButtonEnabled: LiveData<Boolean> get() = _submitButtonEnabled
    val error: LiveData<String> get() = _error

    /**
     * Clearing to null lets observers hide the shown error.
     */
    fun dismissError() {
        _error.value = null
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    protected var _allFieldsDisabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val allFieldsDisabled: LiveData<Boolean> get() = _allFieldsDisabled

    // MARK: - Aux functions

    abstract fun onAddressFieldValuesChanged()

    protected fun setLoading(isLoading: Boolean) {
        _isLoading.value = isLoading
        // Lets subclasses take the loading flag into account when recomputing their state.
        onAddressFieldValuesChanged()
    }

    /**
     * Apartment is optional. The state part passes with a selection or with a loaded empty list.
     * While states are still loading (null), the form is incomplete.
     */
    protected fun addressFieldsFilled() =
        firstname.isNotBlank() && lastname.isNotBlank() && address.isNotBlank() && city.isNotBlank() && zip.isNotBlank() &&
        selectedCountry != null &&
        (selectedStateIndex != null || statesForSelectedCountry?.isEmpty() == true)
}
