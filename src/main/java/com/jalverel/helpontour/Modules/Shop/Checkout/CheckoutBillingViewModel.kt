/*
 * Backs the checkout billing screen. It holds either the card typed by the user or the saved card
 * taken from the cart's order, validates it, and pushes errors, input filters, hint texts and the
 * submit button state to the view through LiveData. The view calls reset to load the saved card
 * and setupUiListeners to wire its fields and mode buttons. Each field write goes through an
 * observable property that recomputes the submit state. pay either charges the saved card directly
 * or first tokenizes the typed card; createPayment posts the payment, reloadOrder fetches the
 * updated order, and only then does onOpenReview run.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsService
import com.jalverel.helpontour.API.Requests.Store.OrderRequestsServiceInterface
import com.jalverel.helpontour.API.Requests.Store.PaymentRequest
import com.jalverel.helpontour.API.Requests.Store.PaymentRequestInterface
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Misc.CardType
import com.jalverel.helpontour.Misc.TextSpan
import com.jalverel.helpontour.Models.CardBrand
import com.jalverel.helpontour.Models.Order
import com.jalverel.helpontour.Models.Payment
import com.jalverel.helpontour.R
import cardtokenizer.CardTokenizer
import java.util.Calendar
import kotlin.properties.Delegates

class CheckoutBillingViewModel(
    private val cartRepository: CartRepository
) : ViewModel() {

    /**
     * Set by the view. onReloadView runs from reset and switchMode to redraw for the current mode,
     * and onOpenReview runs only after the paid order has been reloaded.
     */
    var onOpenReview : () -> Unit = {}
    var onReloadView : () -> Unit = {}

    private val _error = MutableLiveData<String>()
    val error : LiveData<String> = _error

    /**
     * This code sets only true or null here: true flags an invalid number and null clears the
     * flag, so an observer should treat null as no error.
     */
    private val _cardNumberError = MutableLiveData<Boolean?>()
    val cardNumberError : LiveData<Boolean?> = _cardNumberError

    private val _cardExpireDateError = MutableLiveData<Boolean?>()
    val cardExpireDateError : LiveData<Boolean?> = _cardExpireDateError

    /**
     * Unlike the card number error, this one uses false to clear.
     */
    private val _cardCVCError = MutableLiveData<Boolean?>()
    val cardCVCError : LiveData<Boolean?> = _cardCVCError

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean> = _isLoading

    private val _submitButtonEnabled = MutableLiveData<Boolean>()
    val submitButtonEnabled : LiveData<Boolean> = _submitButtonEnabled

    var useExistingCard = false
        private set

    /**
     * Derived from existingCardId, which only reset assigns, so this stays false until reset has
     * run.
     */
    val hasExistingCard : Boolean
        get() = existingCardId != null

    private var existingCardId : Int? = null

    var existingCardDigitsText : String? = null
        private set

    var existingCardBrandIconResource : Int? = null
        private set

    /**
     * Delegates.observable calls updateButtonState after every assignment, even of the same value.
     * Each listener write and each clear in switchMode therefore reevaluates the submit button.
     */
    var cardNumber by Delegates.observable("") { _, _, _ -> updateButtonState() }
        private set
    var cardholderName by Delegates.observable("") { _, _, _ -> updateButtonState() }
        private set
    var expireDate by Delegates.observable("") { _, _, _ -> updateButtonState() }
        private set
    var cvc by Delegates.observable("") { _, _, _ -> updateButtonState() }
        private set

    private val _cardInputFilters = MutableLiveData<Array<InputFilter>>()
    val cardInputFilters: LiveData<Array<InputFilter>> = _cardInputFilters

    private val _cvcInputFilters = MutableLiveData<Array<InputFilter>>()
    val cvcInputFilters: LiveData<Array<InputFilter>> = _cvcInputFilters

    private val _cvcHintText = MutableLiveData<String>()
    val cvcHintText: LiveData<String> = _cvcHintText

    private val _securityCodeName = MutableLiveData<String>()
    val securityCodeName: LiveData<String> = _securityCodeName

    private val _expireDateInputFilters = MutableLiveData<Array<InputFilter>>()
    val expireDateInputFilters: LiveData<Array<InputFilter>> = _expireDateInputFilters

    private val _cardBrandImageResource = MutableLiveData<Int?>()
    val cardBrandImageResource: LiveData<Int?> = _cardBrandImageResource

    /**
     * The expiry is typed as four bare digits, MMYY. getExpireDateMonth and getExpireDateYear
     * split it at index 2 and depend on this fixed width.
     */
    init {
        _expireDateInputFilters.value = arrayOf(InputFilter.LengthFilter(4), createOnlyDigitsInputFilter())
    }

    /**
     * Uses the last credit card on the order. With no card, existingCardId is null and
     * useExistingCard becomes false, but the digits text is still set to "..." alone. With
     * lastDigits "4242", it becomes "...4242".
     */
    fun reset() {
        val itemCreditCard = cartRepository.getOrder()?.creditCards?.lastOrNull()

        existingCardId = itemCreditCard?.id
        useExistingCard = hasExistingCard

        val itemCardDigits = itemCreditCard?.lastDigits ?: ""
        existingCardDigitsText = "...${itemCardDigits}"

        // A missing type becomes an empty brand name. If no brand is found, the else branch of
        // getIconResourceForCartType yields a null icon.
        val itemCardType =  CardBrand.getFromBrandName(itemCreditCard?.type?: "")?.cardType
        existingCardBrandIconResource = getIconResourceForCartType(itemCardType)

        // updateCvcInput(null, null) puts the CVC field back to its defaults, "CVC" and length 3,
        // because no card number is known yet.
        onReloadView()
        updateButtonState()
        updateCvcInput(null, null)
    }

    /**
     * Every argument is nullable, and a null field or button simply gets no listener. The card
     * number uses afterValueChanged because span formatting needs the Editable itself, not just
     * its text.
     */
    fun setupUiListeners(
        cardTF : TextInputField?,
        cardholderNameTF : TextInputField?,
        expireDateTF : TextInputField?,
        cvcTF : TextInputField?,
        useExistingCardButton : Button?,
        useNewCardButton : Button?
    )
    {
        setupCardNumberTFCallbacks(cardTF)
        setupExpireDateTFCallbacks(expireDateTF)
        setupCVCTFCallbacks(cvcTF)

        cardholderNameTF?.onValueChanged = {
            cardholderName = it
        }

        useExistingCardButton?.setOnClickListener {
            switchMode(useExistingCard = true)
        }

        useNewCardButton?.setOnClickListener {
            switchMode(useExistingCard = false)
        }
    }

    fun dismissError() {
        // The LiveData is typed String, but null is posted here to clear the shown error.
        _error.value = null
    }

    private fun switchMode(useExistingCard : Boolean) {
        // The mode is assigned before the fields are cleared so that each observable setter
        // computes the button state for the new mode. In new-card mode, the cleared fields keep
        // submit disabled until valid values are entered.
        this.useExistingCard = useExistingCard
        cardNumber = ""
        cardholderName = ""
        expireDate = ""
        cvc = ""

        onReloadView()
    }

    /**
     * Parses the first two characters as the month and rejects values outside 1..12. For example,
     * "0726" gives 7, "1326" gives null, and any length other than 4 gives null.
     */
    private fun getExpireDateMonth() : Int?
    {
        var value : Int?
        if (expireDate.length != 4) {
            value = null
        }
        else
        {
            value = expireDate.substring(0, 2).toIntOrNull()

            if (value != null && (value < 1 || value > 12)) {
                value = null
            }
        }

        return value
    }

    /**
     * Takes the last two characters with no range check, so "0726" gives 26.
     */
    private fun getExpireDateYear() : Int?
    {
        return if (expireDate.length != 4) null
            else
                 expireDate.substring(2, 4).toIntOrNull()
    }

    private fun getCurrentCardType() : CardType {
        return CardType.forCardNumber(cardNumber)
    }

    @DrawableRes
    private fun getIconResourceForCartType(cardType: CardType?) : Int? {
        return when(cardType) {
            CardType.VISA -> R.drawable.card_visa
            CardType.MASTERCARD -> R.drawable.card_mastercard
            CardType.DISCOVER -> R.drawable.card_discover
            CardType.AMEX -> R.drawable.card_amex
            CardType.UNIONPAY -> R.drawable.card_unionpay
            CardType.JCB -> R.drawable.card_jcb
            CardType.DINERS_CLUB -> R.drawable.card_dinersclub
            else -> null
        }
    }

    /**
     * The CharSequence returned by the filter replaces the inserted text, so a paste of "12-34" is
     * kept as "1234".
     */
    private fun createOnlyDigitsInputFilter() : InputFilter  {
        return InputFilter { source, _, _, _, _, _ ->
            source.filterTo(StringBuilder()) { ch -> ch.isDigit() }
        }
    }

    private fun setupCardNumberTFCallbacks(cardTF : TextInputField?) {
        // Focusing clears the error. Leaving the field flags it only when the number is non-empty
        // and invalid, so an empty field is never marked.
        cardTF?.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                _cardNumberError.value = null
            }
            else {
                if (!isValidCardNumber() && cardNumber.isNotEmpty()) {
                    _cardNumberError.value = true
                }
            }
        }

        cardTF?.afterValueChanged = { editable ->
            afterCardNumberValueChanged(editable)
        }
    }

    private fun setupCVCTFCallbacks(cvcTF : TextInputField?) {
        cvcTF?.onValueChanged = {
            cvc = it
        }

        // Focusing hides the error. Leaving the field flags only a non-empty CVC whose length does
        // not match the card type.
        cvcTF?.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                _cardCVCError.value = false
            }
            else {
                if (cvc.isNotEmpty()) {
                    _cardCVCError.value = !isCVCValid()
                }
                else {
                    _cardCVCError.value = false
                }
            }
        }
    }

    private fun setupExpireDateTFCallbacks(expireDateTF : TextInputField?) {
        // The error is checked live once four characters are present. While the user is still
        // typing, it is held at false.
        expireDateTF?.onValueChanged = {
            expireDate = it

            _cardExpireDateError.value = if (expireDate.length == 4) !isExpireDateValid()
                else false
        }

        expireDateTF?.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                _cardExpireDateError.value = false
            }
            else {
                // A blank field on blur keeps the false value set when focus was gained.
                if (expireDate.isNotBlank()) {
                    _cardExpireDateError.value = !isExpireDateValid()
                }
            }
        }
    }

    /**
     * Recomputes the card type from the current text on every edit. The type drives the
     * separators, the maximum length, the brand icon and the CVC settings.
     */
    private fun afterCardNumberValueChanged(editable : Editable) {
        cardNumber = editable.toString()

        val type = CardType.forCardNumber(editable.toString())

        val spaceIndices = type.spaceIndices
        updateCardNumberSpans(editable, spaceIndices)

        _cardInputFilters.value = arrayOf(InputFilter.LengthFilter(type.maxCardLength), createOnlyDigitsInputFilter())
        _cardBrandImageResource.value = getIconResourceForCartType(type)

        // At full length, an invalid number is flagged and a valid one leaves the error as it was.
        // Any shorter length clears it, so partial input never shows an error.
        if (type.maxCardLength == cardNumber.length) {
            if (!isValidCardNumber()) {
                _cardNumberError.value = true
            }
        }
        else {
            _cardNumberError.value = null
        }

        // The CVC length limit and error follow the newly detected type, so a stored CVC is
        // rechecked whenever the card type changes.
        updateCvcInput(type.securityCodeName, type.securityCodeLength)
    }

    private fun isValidCardNumber() : Boolean {
        // EMPTY and UNKNOWN types are never valid. Every other type delegates to its own validate.
        return when (val type = getCurrentCardType()) {
            CardType.EMPTY -> false
            CardType.UNKNOWN -> false
            else -> type.validate(cardNumber)
        }
    }

    private fun isExpireDateValid() : Boolean {

        val expireMonth = getExpireDateMonth() ?: return false
        val expireYear = getExpireDateYear() ?: return false

        // The comparison uses two-digit years only. With thisYear 30, "0731" passes at once,
        // "1229" fails, and "0630" falls through to the month check.
        val thisYear = (Calendar.getInstance()[Calendar.YEAR]).mod(100)
        if (expireYear > thisYear) {
            return true
        }
        if (expireYear < thisYear) {
            return false
        }

        // Calendar.MONTH is zero-based, hence the +1. The card stays valid through its expiry
        // month because the check uses >=.
        val thisMonth = (Calendar.getInstance()[Calendar.MONTH]) + 1

        return expireMonth >= thisMonth
    }

    /**
     * Checks only the length against the card type's security code length. The content is limited
     * to digits by the input filter.
     */
    private fun isCVCValid() : Boolean {
        return getCurrentCardType().securityCodeLength == cvc.length
    }

    private fun setLoading(loading : Boolean) {
        _isLoading.value = loading
        updateButtonState()
    }

    private fun updateButtonState() {
        // && binds tighter than ||. Submit therefore needs not loading and then either saved-card
        // mode or all four typed checks; saved-card mode needs no typed fields.
        _submitButtonEnabled.value = _isLoading.value != true &&
                (useExistingCard || cardholderName.isNotBlank() &&
                                    isValidCardNumber() && isCVCValid() && isExpireDateValid())
    }

    private fun updateCvcInput(placeholder : String?, validLength : Int?) {
        // Null arguments fall back to "CVC" and 3. reset passes null for both because no card type
        // is known yet.
        val placeholder = placeholder ?: "CVC"
        val validLength = (validLength ?: 3)

        _cvcInputFilters.value = arrayOf(InputFilter.LengthFilter(validLength), createOnlyDigitsInputFilter())
        val text = App.context.getString(R.string.billing_cvc_text_format)
        _cvcHintText.value = String.format(text, "$validLength")
        _securityCodeName.value = "$placeholder *"

        // Reapplies the CVC check with the current type, so an empty CVC is never flagged.
        _cardCVCError.value = if (cvc.isNotEmpty() && !isCVCValid()) true else false
    }

    // Renders group separators as spans so the stored card number stays digits only
    private fun updateCardNumberSpans(editable : Editable, spaceIndices : IntArray) {
        // Old separator spans are removed first so they do not pile up over repeated edits.
        val spans = editable.getSpans(0, editable.length, TextSpan::class.java)
        for (span in spans) {
            editable.removeSpan(span)
        }

        val length = editable.length
        for (index in spaceIndices) {
            // The span covers the character at index - 1, so a separator tied to index n appears
            // only once at least n characters exist. With index 4 and a length of 4, it covers the
            // character at position 3.
            if (index <= length) {
                editable.setSpan(TextSpan(" "), index - 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun reloadOrder() {
        // Returns silently, without loading, when the order has no number.
        val number = cartRepository.getOrder()?.number ?: return

        setLoading(true)

        OrderRequestsService().getOrder(number, object : OrderRequestsServiceInterface.Completion {
            override fun success(order: Order?) {
                setLoading(false)

                // A null order leaves the screen as it is, without opening the review.
                order ?: return

                cartRepository.setOrder(order)
                // setLoading(false) above re-enabled submit, so it is forced off again before
                // leaving the screen. This stops the already paid order from being submitted
                // twice.
                _submitButtonEnabled.value = false

                onOpenReview()
            }

            override fun failure(error: ApiError) {
                setLoading(false)
                _error.value = error.description
            }
        })
    }

    /**
     * Pays the order total with the saved card, or with a token for the typed card; once the
     * payment is made the order is reloaded and the review opens.
     */
    fun pay(ctx : Context) {
        // Any missing order, number, total or payment method makes this return without feedback.
        // Only the first payment method is used.
        val order = cartRepository.order ?: return
        val number = order.number ?: return
        val amount = order.total ?: return
        val paymentMethodId = order.paymentMethods?.firstOrNull()?.id ?: return

        if (useExistingCard) {
            // A null existingCardId in saved-card mode also returns without paying.
            createPayment(number, PaymentRequestInterface.Params(amount, paymentMethodId, existingCardId ?: return))
            return
        }
        // An invalid month or year returns silently. Submit is normally disabled in that case by
        // isExpireDateValid.
        val month = getExpireDateMonth() ?: return
        // The card's year is entered as YY.
        val year = 2000 + (getExpireDateYear() ?: return)
        // Loading is set before tokenizing so submit stays disabled while the token is being
        // created. createPayment sets it again when the request starts.
        setLoading(true)
        CardTokenizer.createToken(cardNumber, month, year, cvc, cardholderName) { token ->
            createPayment(number, PaymentRequestInterface.Params(amount, paymentMethodId, token,
                CardBrand.getFromCardType(getCurrentCardType())?.brandName, month, year, cardholderName, cardNumber.takeLast(4)))
        }
    }

    /**
     * Success ignores the returned payment and goes straight to reloadOrder, which sets loading
     * again for the order fetch. Failure shows the API error's description.
     */
    private fun createPayment(number: String, params: PaymentRequestInterface.Params) {
        setLoading(true)
        PaymentRequest().createPayment(number, params, object : PaymentRequestInterface.Completion {
            override fun success(payment: Payment?) {
                setLoading(false)
                reloadOrder()
            }

            override fun failure(error: ApiError) {
                setLoading(false)
                _error.value = error.description
            }
        })
    }
}
