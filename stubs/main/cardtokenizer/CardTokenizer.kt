// Card tokenizer (stand-in): a payment gateway's SDK turns the card a buyer types into a one-time
// token, which the store charges (the checkout sends it as gateway_payment_profile_id). No gateway
// is reachable here, so the token is made on the device; the card details go nowhere.
package cardtokenizer

import java.util.UUID

object CardTokenizer {
    fun createToken(number: String, month: Int, year: Int, cvc: String, name: String, completion: (token: String) -> Unit) {
        completion("tok_" + UUID.randomUUID().toString().replace("-", ""))
    }
}
