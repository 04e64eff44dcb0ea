// Replacement of the app's server: the store (Solidus-style API under stores/api: products,
// countries, orders with line items and totals, checkout steps, payments), artist settings and
// in-app purchase products.
package com.jalverel.helpontour.backend

import java.util.Locale

class Variant(val id: Int, val productId: Int, val name: String, val price: Double, val options: String?, val image: String?)
class Product(val id: Int, val name: String, val description: String, val taxon: String, val master: Variant) {
    val variants = mutableListOf<Variant>()
}
class Country(val id: Int, val name: String, val iso: String, val states: List<Pair<Int, String>>)
class LineItem(val id: Int, val variant: Variant, var quantity: Int)
class Card(val id: Int, val userId: Int?, val attributes: Map<String, Any?>)
class Payment(val id: Int, val amount: Double, val card: Card) {
    var state = "checkout"
}
class Order(val id: Int, val number: String, val userId: Int?) {
    /** cart, address, delivery, payment, confirm, complete. */
    var state = "cart"
    val lineItems = mutableListOf<LineItem>()
    var billAddress: Map<String, Any?>? = null
    var shipAddress: Map<String, Any?>? = null
    val payments = mutableListOf<Payment>()
    var completedAt: String? = null
    val itemTotal get() = lineItems.sumOf { it.variant.price * it.quantity }
    /**
     * Shipping here is a flat 5.00 once the order is past the address step, and no delivery choice
     * is needed. Solidus instead computes shipping from the rates of the shipping methods chosen
     * for each shipment in the delivery step.
     */
    val shipTotal get() = if (state in setOf("cart", "address")) 0.0 else 5.0
    val total get() = itemTotal + shipTotal
}

private val steps = listOf("cart", "address", "delivery", "payment", "confirm", "complete")
private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
private fun display(v: Double) = "$" + money(v)

internal fun Backend.addProduct(name: String, description: String, taxon: String, price: Double, vararg options: String): Product {
    val id = nextId()
    val image = "sample.png"
    return Product(id, name, description, taxon, Variant(nextId(), id, name, price, null, image)).also { p ->
        options.forEach { p.variants += Variant(nextId(), id, name, price, "Size: $it", image) }
        products += p
    }
}

private fun Backend.variantJson(v: Variant, master: Boolean) = mapOf(
    "id" to v.id, "product_id" to v.productId, "name" to v.name, "price" to money(v.price), "display_price" to display(v.price),
    "options_text" to v.options, "option_values" to listOfNotNull(v.options?.let { mapOf("name" to it.substringAfter(": "), "presentation" to it.substringAfter(": ")) }),
    "is_master" to master, "in_stock" to true, "images" to listOfNotNull(v.image?.let { mediaUrl(it) }?.let { mapOf("url" to it, "product_url" to it, "large_url" to it) })
)

private fun Backend.productJson(p: Product) = mapOf(
    "id" to p.id, "name" to p.name, "description" to p.description, "slug" to p.name.lowercase().replace(' ', '-'),
    "price" to money(p.master.price), "display_price" to display(p.master.price), "has_variants" to p.variants.isNotEmpty(),
    "taxon" to p.taxon, "master" to variantJson(p.master, true), "variants" to p.variants.map { variantJson(it, false) }
)

private fun Backend.addressJson(a: Map<String, Any?>?) = a?.let {
    val country = countries.firstOrNull { c -> "${c.id}" == "${a["country_id"]}" }
    val state = country?.states?.firstOrNull { s -> "${s.first}" == "${a["state_id"]}" }
    a + mapOf(
        "full_name" to "${a["firstname"]} ${a["lastname"]}", "state_name" to state?.second,
        "country" to country?.let { c -> mapOf("id" to c.id, "name" to c.name, "iso" to c.iso, "iso_name" to c.name.uppercase()) },
        "state" to state?.let { s -> mapOf("id" to s.first, "name" to s.second, "abbr" to s.second.take(2).uppercase(), "country_id" to country.id) }
    )
}

private fun cardJson(c: Card) = mapOf("id" to c.id) + c.attributes

private fun Backend.orderJson(o: Order) = mapOf(
    "id" to o.id, "number" to o.number, "state" to o.state, "checkout_steps" to steps.drop(1),
    "email" to users.firstOrNull { it.id == o.userId }?.email, "currency" to "USD",
    "item_total" to money(o.itemTotal), "ship_total" to money(o.shipTotal), "tax_total" to money(0.0), "total" to money(o.total),
    "display_item_total" to display(o.itemTotal), "display_ship_total" to display(o.shipTotal),
    "display_tax_total" to display(0.0), "display_total" to display(o.total),
    "total_quantity" to o.lineItems.sumOf { it.quantity },
    "payment_state" to if (o.state == "complete") "paid" else null, "completed_at" to o.completedAt,
    "bill_address" to addressJson(o.billAddress), "ship_address" to addressJson(o.shipAddress),
    "line_items" to o.lineItems.map { lineItemJson(it) },
    "payments" to o.payments.map { paymentJson(it) },
    "payment_methods" to listOf(mapOf("id" to 1, "name" to "Credit Card", "method_type" to "gateway")),
    "credit_cards" to cards.filter { o.userId != null && it.userId == o.userId }.map { cardJson(it) }
)

private fun Backend.lineItemJson(l: LineItem) = mapOf(
    "id" to l.id, "quantity" to l.quantity, "price" to money(l.variant.price), "variant_id" to l.variant.id,
    "single_display_amount" to display(l.variant.price), "display_amount" to display(l.variant.price * l.quantity),
    "total" to money(l.variant.price * l.quantity), "variant" to variantJson(l.variant, false)
)

private fun paymentJson(p: Payment) = mapOf(
    "id" to p.id, "amount" to money(p.amount), "display_amount" to display(p.amount), "state" to p.state,
    "payment_method_id" to 1, "source_type" to "Spree::CreditCard", "source" to cardJson(p.card)
)

/** One checkout step forward, or the reason it cannot be taken. */
private fun Order.next(): String? {
    val reason = when (state) {
        "cart" -> "Your cart is empty".takeIf { lineItems.isEmpty() }
        "address" -> "Billing and shipping addresses are required".takeIf { billAddress == null || shipAddress == null }
        "payment" -> "A payment for the order total is required".takeIf { payments.filter { it.state != "failed" }.sumOf { it.amount } < total - 0.001 }
        "complete" -> "The order is already complete"
        else -> null
    }
    if (reason == null) state = steps[steps.indexOf(state) + 1]
    // Completing an order here only marks each payment "completed". Solidus processes each payment
    // through its payment method's gateway before the order becomes complete, so no card is
    // charged or declined in this stub.
    if (state == "complete" && reason == null) payments.forEach { it.state = "completed" }
    return reason
}

private fun cannotTransition(reason: String): Nothing = throw Reply(422, Backend.error(
    "The order could not be transitioned. Please fix the errors and try again.", mapOf("base" to listOf(reason))))

private fun Exchange.order(): Order {
    val order = backend.orders.firstOrNull { it.number == params["number"] } ?: notFound()
    if (order.userId != null && order.userId != user?.id) forbidden()
    return order
}

private fun Exchange.openOrder(): Order = order().also { if (it.state == "complete") invalid(mapOf("base" to listOf("The order is already complete"))) }

private fun Exchange.address(key: String): Map<String, Any?> {
    val a = (json.obj("order")?.obj(key) ?: invalid(mapOf(key to listOf("can't be blank")))).entrySet().associate { it.key to it.value.plain() }
    val country = backend.countries.firstOrNull { "${it.id}" == "${a["country_id"]}" }
    val errors = listOf("firstname", "lastname", "address1", "city", "zipcode").filter { a[it]?.toString().isNullOrBlank() }
        .associate { "${key.removeSuffix("_attributes")}.$it" to listOf("can't be blank") }.toMutableMap()
    if (country == null) errors["${key.removeSuffix("_attributes")}.country"] = listOf("can't be blank")
    if (country != null && country.states.isNotEmpty() && country.states.none { "${it.first}" == "${a["state_id"]}" }) {
        errors["${key.removeSuffix("_attributes")}.state"] = listOf("is invalid")
    }
    if (errors.isNotEmpty()) invalid(errors)
    return a + ("id" to backend.nextId())
}

internal fun Backend.storeRoutes() {
    on("GET", "api/artist_settings") {
        mapOf("store_products_url" to "${url}stores/api/products?taxon=store", "join_products_url" to "${url}stores/api/products?taxon=join", "currency" to "USD")
    }
    on("GET", "api/iap_products") {
        listOf(mapOf("id" to 1, "google_play_id" to "membership_monthly", "name" to "Monthly membership", "description" to "Members-only posts and audio"))
    }
    on("GET", "stores/api/products") {
        val found = products.filter { q("taxon") == null || it.taxon == q("taxon") }.map { productJson(it) }
        // Every matching product comes back on one page, and any page or per_page request is
        // ignored. Solidus's API paginates this list and reports the real page count.
        mapOf("products" to found, "count" to found.size, "total_count" to found.size, "current_page" to 1, "pages" to 1, "per_page" to 25)
    }
    on("GET", "stores/api/products/{id}") { products.firstOrNull { it.id == id() }?.let { productJson(it) } ?: notFound() }
    on("GET", "stores/api/countries") {
        val all = countries.map { mapOf("id" to it.id, "name" to it.name, "iso" to it.iso, "iso_name" to it.name.uppercase(), "states_required" to it.states.isNotEmpty()) }
        mapOf("countries" to all, "count" to all.size, "current_page" to 1, "pages" to 1)
    }
    on("GET", "stores/api/countries/{id}/states") {
        val country = countries.firstOrNull { it.id == id() } ?: notFound()
        mapOf("states" to country.states.map { mapOf("id" to it.first, "name" to it.second, "abbr" to it.second.take(2).uppercase(), "country_id" to country.id) },
            "states_required" to country.states.isNotEmpty())
    }
    on("POST", "stores/api/orders") {
        Reply(201, orderJson(Order(nextId(), "R%09d".format(100000000 + orders.size + 1), user?.id).also { orders += it }))
    }
    on("GET", "stores/api/orders/{number}") { orderJson(order()) }
    // {variant_id, quantity} (also under "line_item"); the same variant again adds to its quantity.
    on("POST", "stores/api/orders/{number}/line_items") {
        val order = openOrder()
        val variant = products.flatMap { it.variants + it.master }.firstOrNull { "${it.id}" == field("line_item", "variant_id")?.substringBefore('.') }
            ?: invalid(mapOf("variant_id" to listOf("is invalid")))
        val quantity = field("line_item", "quantity")?.toDoubleOrNull()?.toInt() ?: 1
        if (quantity < 1) invalid(mapOf("quantity" to listOf("must be greater than 0")))
        val item = order.lineItems.firstOrNull { it.variant == variant }?.also { it.quantity += quantity }
            ?: LineItem(nextId(), variant, quantity).also { order.lineItems += it }
        Reply(201, lineItemJson(item))
    }
    on("PATCH", "stores/api/orders/{number}/line_items/{id}") {
        val item = openOrder().lineItems.firstOrNull { it.id == id() } ?: notFound()
        val quantity = field("line_item", "quantity")?.toDoubleOrNull()?.toInt() ?: invalid(mapOf("quantity" to listOf("can't be blank")))
        if (quantity < 1) invalid(mapOf("quantity" to listOf("must be greater than 0")))
        item.quantity = quantity
        lineItemJson(item)
    }
    on("DELETE", "stores/api/orders/{number}/line_items/{id}") {
        val order = openOrder()
        if (!order.lineItems.removeAll { it.id == id() }) notFound()
        if (order.lineItems.isEmpty()) order.state = "cart"
        Unit
    }
    // Addresses: {"state":"address","order":{bill_address_attributes|ship_address_attributes, use_billing}}.
    on("PATCH", "stores/api/checkouts/{number}") {
        val order = openOrder()
        val orderParams = json.obj("order") ?: invalid(mapOf("order" to listOf("can't be blank")))
        if (orderParams.has("bill_address_attributes")) order.billAddress = address("bill_address_attributes")
        if (orderParams.has("ship_address_attributes")) order.shipAddress = address("ship_address_attributes")
        // Shipping to the billing address ships to that very address (same id), which the app
        // reads as "same as billing".
        if (orderParams.bool("use_billing") == true) {
            order.shipAddress = order.billAddress ?: invalid(mapOf("bill_address" to listOf("can't be blank")))
        }
        json.str("state")?.takeIf { steps.indexOf(it) in 0 until steps.indexOf(order.state) }?.let { order.state = it }
        orderJson(order)
    }
    on("PUT", "stores/api/checkouts/{number}/next") {
        val order = openOrder()
        order.next()?.let(::cannotTransition)
        orderJson(order)
    }
    // As far as the order can go without completing it.
    on("PUT", "stores/api/checkouts/{number}/advance") {
        val order = openOrder()
        while (order.state != "confirm" && order.next() == null) {}
        orderJson(order)
    }
    on("PUT", "stores/api/checkouts/{number}/complete") {
        val order = openOrder()
        while (order.state != "confirm" && order.next() == null) {}
        if (order.state != "confirm") cannotTransition(order.next() ?: "The order is not ready")
        order.next()
        order.completedAt = now()
        orderJson(order)
    }
    // {"payment":{amount, payment_method_id, source_attributes:{existing_card_id | gateway_payment_profile_id, cc_type, month, year, name, last_digits}}}
    on("POST", "stores/api/checkouts/{number}/payments") {
        val order = openOrder()
        if (order.state != "payment") cannotTransition("The order is not ready for payment")
        val payment = json.obj("payment") ?: invalid(mapOf("payment" to listOf("can't be blank")))
        if (payment.int("payment_method_id") != 1) invalid(mapOf("payment_method" to listOf("is invalid")))
        val source = payment.obj("source_attributes") ?: invalid(mapOf("source" to listOf("can't be blank")))
        val card = source.int("existing_card_id")?.let { cardId -> cards.firstOrNull { it.id == cardId && it.userId == order.userId && it.userId != null } }
            ?: source.str("gateway_payment_profile_id")?.let { _ ->
                Card(nextId(), order.userId, source.entrySet().filter { it.key != "gateway_payment_profile_id" }.associate { it.key to it.value.plain() })
                    .also { cards += it }
            }
            ?: invalid(mapOf("source" to listOf("is invalid")))
        val amount = payment.str("amount")?.toDoubleOrNull() ?: order.total
        Reply(201, paymentJson(Payment(nextId(), amount, card).also { order.payments += it }))
    }
}
