// Stand-in for the app's backend, for local runs and tests: a small HTTP server (the JDK's HttpServer)
// that serves every endpoint of ApiService under /api/v1/ with the {"data"} / {"error"} envelope,
// working on in-memory state seeded from stubs/backend/seed.json. Tests start it in-process
// (app.ralvino.testing.TestBackend); main() runs it on the port given as its first argument.
package app.ralvino.stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private const val BASE_PATH = "/api/v1/"
private const val PAGE_SIZE = 10
private val IST = ZoneId.of("Asia/Kolkata")
private val PHONE = Regex("""\+91\d{10}""")

/**
 * ID tokens of the Firebase Auth stand-in (stubs/firebase-auth) read `stand-in-id-token:<phone>:<uid>`;
 * auth/session takes the phone from them, as a real backend would from a verified token.
 */
private const val FIREBASE_TOKEN_PREFIX = "stand-in-id-token:"

class City(val id: String, val slug: String, val name: String, val localities: List<Locality>)
class Locality(val id: String, val name: String)
class Category(val id: String, val slug: String, val name: String, val description: String?)
class Offer(val category: Category, var priceMin: Int?, var priceMax: Int?)
class Provider(
    val id: String,
    var displayName: String,
    val phone: String,
    val city: City,
    val localities: List<Locality>,
    val offers: List<Offer>,
    val verified: Boolean,
    var status: String,
    val createdAt: String,
    var bio: String?,
    var years: Int?,
    val portfolio: List<Pair<String, String?>>,
    val consents: MutableMap<String, Boolean>,
    var ownerId: String? = null,
) {
    val slug: String get() = displayName.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
    val visible: Boolean get() = status == "active" && consents.getValue("profile_display")
}
class Review(
    val id: String, val providerId: String, val unlockId: String?, val rating: Int, val text: String?,
    val customerName: String?, val createdAt: String, val status: String,
)
class Account(val id: String, val phone: String, var fullName: String? = null, var role: String = "customer")
class Batch(val id: String, val accountId: String, val source: String, var remaining: Int, val expiresAt: Instant?)
class LedgerEntry(val id: String, val accountId: String, val delta: Int, val type: String, val balanceAfter: Int, val createdAt: Instant)
class Unlock(val id: String, val accountId: String, val providerId: String, val createdAt: Instant)
class RefundRequest(val id: String, val unlockId: String, val reason: String)
class Report(val id: String, val accountId: String, val providerId: String, val reason: String, val details: String)

class ApiFailure(val status: Int, val code: String, message: String) : Exception(message)

private fun fail(status: Int, code: String, message: String): Nothing = throw ApiFailure(status, code, message)
private fun invalid(message: String): Nothing = fail(400, "VALIDATION", message)
private fun notFound(what: String): Nothing = fail(404, "NOT_FOUND", "$what not found.")

private fun JsonElement.opt(key: String) = (jsonObject[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }
private fun JsonElement.optStr(key: String) = opt(key)?.content
private fun JsonElement.optInt(key: String) = opt(key)?.intOrNull
private fun JsonElement.int(key: String) = optInt(key) ?: invalid("$key must be a number.")
private fun JsonElement.text(key: String) = optStr(key)?.trim()?.ifEmpty { null } ?: invalid("$key is required.")
private fun JsonElement.list(key: String): List<JsonElement> = (jsonObject[key] as? JsonArray).orEmpty()

/** Turns maps, lists and plain values into JSON; null values are left for the client's defaults. */
private fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { (k, value) -> k.toString() to json(value) })
    is Iterable<*> -> JsonArray(v.map(::json))
    else -> error("No JSON form for $v")
}

class BackendStub(port: Int = 0, seedFile: File = File("stubs/backend/seed.json")) {
    private val seed = Json.parseToJsonElement(seedFile.readText())
    private val cities = seed.list("cities").map { c ->
        City(c.text("id"), c.text("slug"), c.text("name"), c.list("localities").map { Locality(it.text("id"), it.text("name")) })
    }
    private val categories = seed.list("categories").map {
        Category(it.text("id"), it.text("slug"), it.text("name"), it.optStr("description"))
    }
    private val skuCredits = seed.jsonObject.getValue("play_skus").jsonObject.mapValues { it.value.jsonPrimitive.int }
    private val providers = mutableListOf<Provider>()
    private val reviews = mutableListOf<Review>()
    private val accounts = mutableListOf<Account>()
    private val tokens = mutableMapOf<String, String>() // bearer token -> account id
    private val otps = mutableMapOf<String, Pair<String, String>>() // request id -> (phone, code)
    private val batches = mutableListOf<Batch>() // in order of creation, so the oldest comes first
    private val ledger = mutableListOf<LedgerEntry>()
    private val unlocks = mutableListOf<Unlock>()
    private val refunds = mutableListOf<RefundRequest>()
    private val reports = mutableListOf<Report>()
    private val devices = mutableMapOf<String, MutableSet<String>>() // account id -> FCM tokens
    private val random = SecureRandom()
    private var seq = 0

    /** Play Billing is not had here, so purchases verify as unpaid; only tests switch this on. */
    @Volatile var playPurchasesPaid = false

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext(BASE_PATH, ::respond)
    }
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}$BASE_PATH"

    init {
        seed.list("providers").forEach { p ->
            val city = cities.first { it.slug == p.text("city") }
            providers += Provider(
                p.text("id"), p.text("name"), p.text("phone"), city,
                p.list("localities").map { l -> city.localities.first { it.id == l.jsonPrimitive.content } },
                p.list("categories").map { o ->
                    Offer(categories.first { it.slug == o.text("slug") }, o.optInt("price_min"), o.optInt("price_max"))
                },
                p.opt("verified")?.booleanOrNull == true, p.optStr("status") ?: "active", p.text("created"),
                p.optStr("bio"), p.optInt("years"), p.list("portfolio").map { it.text("url") to it.optStr("caption") },
                consents(true, p.opt("profile_display")?.booleanOrNull ?: true, false),
            )
            p.list("reviews").forEach { r ->
                reviews += Review(
                    nextId("r"), p.text("id"), null, r.int("rating"), r.optStr("text"), r.optStr("by"), r.text("date"),
                    r.optStr("status") ?: "approved",
                )
            }
        }
    }

    fun start(): BackendStub = apply { server.start() }

    // ---- For tests: what the app sent, and the moves only an operator makes ----

    fun account(phone: String): Account? = synchronized(this) { accounts.find { it.phone == phone } }
    fun providerOf(phone: String): Provider? = synchronized(this) { providers.find { it.phone == phone } }
    fun deviceTokens(phone: String): Set<String> = synchronized(this) { account(phone)?.let { devices[it.id] }.orEmpty().toSet() }
    fun reports(): List<Report> = synchronized(this) { reports.toList() }
    fun refundRequests(): List<RefundRequest> = synchronized(this) { refunds.toList() }
    fun activateProvider(id: String) = synchronized(this) { providers.first { it.id == id }.status = "active" }

    // ---- HTTP ----

    private fun respond(ex: HttpExchange) {
        val (status, body) = try {
            200 to mapOf("data" to synchronized(this) { route(ex) })
        } catch (e: Exception) {
            val f = e as? ApiFailure
                ?: if (e is IllegalArgumentException) ApiFailure(400, "VALIDATION", "Malformed request: ${e.message}")
                else ApiFailure(500, "UNKNOWN", e.toString())
            f.status to mapOf("error" to mapOf("code" to f.code, "message" to f.message))
        }
        val bytes = json(body).toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Any {
        val method = ex.requestMethod
        val path = ex.requestURI.path.removePrefix(BASE_PATH).trimEnd('/')
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8) }
        val body by lazy { Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString().ifBlank { "{}" }) }
        val caller = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?.let { tokens[it] }?.let { id -> accounts.find { it.id == id } }
        val me by lazy { caller ?: fail(401, "UNAUTHORIZED", "Please sign in.") }
        return when ("$method $path") {
            "POST auth/otp/send" -> {
                val phone = phone(body.optStr("phone"))
                val requestId = UUID.randomUUID().toString()
                val code = "%06d".format(random.nextInt(1_000_000))
                otps[requestId] = phone to code
                mapOf("request_id" to requestId, "dev_otp" to code)
            }
            "POST auth/otp/verify" -> {
                val requestId = body.text("request_id")
                if (otps[requestId] != (body.text("phone") to body.text("otp"))) invalid("Wrong or expired code.")
                otps.remove(requestId)
                signIn(body.text("phone"))
            }
            "POST auth/session" -> {
                // The token is only split as plain text, so any string of this form with a +91
                // phone signs that phone in; no signature is checked, whereas a Firebase ID token
                // is a signed JWT whose signature is verified against Google's public keys.
                val token = body.text("firebase_id_token")
                val phone = token.removePrefix(FIREBASE_TOKEN_PREFIX).substringBefore(':')
                if (!token.startsWith(FIREBASE_TOKEN_PREFIX) || !PHONE.matches(phone)) {
                    fail(401, "UNAUTHORIZED", "Invalid Firebase ID token.")
                }
                signIn(phone)
            }
            "GET app/version" -> mapOf("version_code" to seed.int("version_code"))
            "GET catalog/cities" -> cities.map { mapOf("id" to it.id, "name" to it.name, "slug" to it.slug) }
            "GET catalog/localities" -> (cities.find { it.slug == query["city"] } ?: notFound("City"))
                .localities.map { mapOf("id" to it.id, "name" to it.name) }
            "GET catalog/categories" -> categories.map {
                mapOf("id" to it.id, "slug" to it.slug, "name" to it.name, "description" to it.description)
            }
            "GET providers" -> search(query)
            "POST reveals" -> reveal(me, body.text("provider_id"))
            "GET me" -> userJson(me)
            "PATCH me" -> userJson(me.apply { fullName = body.text("full_name") })
            "DELETE me" -> {
                accounts -= me
                tokens.values.removeAll { it == me.id }
                mapOf("deleted" to true)
            }
            "POST me/device" -> {
                devices.getOrPut(me.id) { mutableSetOf() } += body.text("fcm_token")
                mapOf("ok" to true)
            }
            "GET me/unlocks" -> unlocks.filter { it.accountId == me.id }.reversed().map { u ->
                val p = providers.first { it.id == u.providerId }
                mapOf(
                    "id" to u.id, "revealed_phone" to p.phone, "created_at" to u.createdAt.toString(),
                    "provider" to card(p) + ("categories" to p.offers.map { it.category.name }),
                    "review" to reviews.find { it.unlockId == u.id }?.let { mapOf("id" to it.id, "rating" to it.rating, "text" to it.text) },
                )
            }
            "GET me/wallet" -> mapOf("balance" to balance(me), "batches" to liveBatches(me).map {
                mapOf("id" to it.id, "source" to it.source, "credits_remaining" to it.remaining, "expires_at" to it.expiresAt?.toString())
            })
            "GET me/ledger" -> ledger.filter { it.accountId == me.id }.reversed().map {
                mapOf("id" to it.id, "delta" to it.delta, "type" to it.type, "balance_after" to it.balanceAfter, "created_at" to it.createdAt.toString())
            }
            "POST reviews" -> {
                val unlock = ownUnlock(me, body.text("unlock_id"))
                val rating = body.int("rating").takeIf { it in 1..5 } ?: invalid("Rating must be 1 to 5.")
                if (reviews.any { it.unlockId == unlock.id }) invalid("You have already reviewed this provider.")
                val review = Review(
                    nextId("r"), unlock.providerId, unlock.id, rating, body.optStr("text")?.trim()?.ifEmpty { null },
                    me.fullName, Instant.now().toString(), "pending",
                )
                reviews += review
                mapOf("id" to review.id, "status" to review.status)
            }
            "POST refund-requests" -> {
                val refund = RefundRequest(nextId("rf"), ownUnlock(me, body.text("unlock_id")).id, body.text("reason"))
                refunds += refund
                mapOf("id" to refund.id, "status" to "open")
            }
            "POST reports" -> {
                val provider = providers.find { it.id == body.text("provider_id") } ?: notFound("Provider")
                val report = Report(nextId("rp"), me.id, provider.id, body.text("reason"), body.optStr("details").orEmpty())
                reports += report
                mapOf("id" to report.id)
            }
            "POST purchases/play/verify" -> {
                val credits = skuCredits[body.text("sku")] ?: invalid("Unknown product.")
                // Google Play checks a purchase by its purchase token, but here the token only has
                // to be present and is never read again. Whether the purchase counts as paid rests
                // on playPurchasesPaid alone.
                body.text("purchase_token")
                if (!playPurchasesPaid) fail(402, "PURCHASE_NOT_PAID", "Google Play reports this purchase as not paid.")
                batches += Batch(nextId("b"), me.id, "play", credits, null)
                record(me, credits, "purchase")
                mapOf("purchase_id" to nextId("pu"), "credits" to credits, "wallet_balance" to balance(me), "status" to "verified")
            }
            "POST provider/apply" -> applyAsProvider(me, body)
            "GET provider/me" -> profileJson(ownProvider(me))
            "PUT provider/profile" -> ownProvider(me).let { p ->
                body.optStr("display_name")?.let { p.displayName = body.text("display_name") }
                body.optStr("bio")?.let { p.bio = it.trim() }
                body.optInt("years_experience")?.let { p.years = it }
                body.optInt("price_min")?.let { v -> p.offers.forEach { it.priceMin = v } }
                body.optInt("price_max")?.let { v -> p.offers.forEach { it.priceMax = v } }
                profileJson(p)
            }
            "GET provider/leads" -> ownProvider(me).let { p ->
                // Customers keep no locality here, so leads carry none.
                unlocks.filter { it.providerId == p.id }.reversed().map { u ->
                    mapOf("unlocked_at" to u.createdAt.toString(), "customer_name" to accounts.find { it.id == u.accountId }?.fullName)
                }
            }
            "POST provider/consent/withdraw" -> {
                val provider = ownProvider(me)
                val type = body.text("consent_type").takeIf { it in provider.consents } ?: invalid("Unknown consent type.")
                provider.consents[type] = false
                mapOf("ok" to true)
            }
            else -> if (method == "GET" && path.startsWith("providers/")) {
                detail(path.removePrefix("providers/"), caller)
            } else {
                fail(404, "NOT_FOUND", "No endpoint $method /$path.")
            }
        }
    }

    // ---- Rules ----

    private fun nextId(prefix: String) = "$prefix-${++seq}"

    private fun consents(contact: Boolean, display: Boolean, marketing: Boolean) =
        mutableMapOf("contact_disclosure_for_fee" to contact, "profile_display" to display, "marketing" to marketing)

    private fun phone(value: String?) =
        value?.takeIf { PHONE.matches(it) } ?: invalid("Enter the phone number as +91 and 10 digits.")

    /** Signs a phone in; its first sign-in creates the account with the seed's credit batches for it. */
    private fun signIn(phone: String): Map<String, Any?> {
        val account = accounts.find { it.phone == phone } ?: Account(nextId("u"), phone).also { a ->
            accounts += a
            providers.find { it.phone == phone && it.ownerId == null }?.let { it.ownerId = a.id; a.role = "provider" }
            seed.jsonObject.getValue("credits").list(phone).forEach { b ->
                val expiresAt = b.optInt("expires_in_days")?.let { Instant.now().plus(it.toLong(), ChronoUnit.DAYS) }
                batches += Batch(nextId("b"), a.id, b.text("source"), b.int("credits"), expiresAt)
            }
        }
        val jwt = UUID.randomUUID().toString()
        tokens[jwt] = account.id
        return mapOf("jwt" to jwt, "user" to userJson(account))
    }

    private fun userJson(a: Account) = mapOf("id" to a.id, "phone" to a.phone, "full_name" to a.fullName, "role" to a.role)

    private fun liveBatches(a: Account) = batches.filter {
        it.accountId == a.id && it.remaining > 0 && (it.expiresAt?.isAfter(Instant.now()) ?: true)
    }

    private fun balance(a: Account) = liveBatches(a).sumOf { it.remaining }

    private fun record(a: Account, delta: Int, type: String) {
        ledger += LedgerEntry(nextId("l"), a.id, delta, type, balance(a), Instant.now())
    }

    private fun approved(p: Provider) = reviews.filter { it.providerId == p.id && it.status == "approved" }

    private fun avgRating(p: Provider) =
        approved(p).takeIf { it.isNotEmpty() }?.let { rs -> Math.round(rs.map { it.rating }.average() * 10) / 10.0 }

    private fun card(p: Provider): Map<String, Any?> = mapOf(
        "id" to p.id, "slug" to p.slug, "display_name" to p.displayName, "verified" to p.verified,
        "avg_rating" to avgRating(p), "rating_count" to approved(p).size,
        "categories" to p.offers.map {
            mapOf("slug" to it.category.slug, "name" to it.category.name, "price_min" to it.priceMin, "price_max" to it.priceMax)
        },
        "locality_names" to p.localities.map { it.name }, "city" to p.city.name,
    )

    private fun profileJson(p: Provider) =
        card(p) + mapOf("bio" to p.bio, "years_experience" to p.years, "status" to p.status, "consents" to p.consents)

    private fun search(q: Map<String, String>): Map<String, Any?> {
        val text = q["q"]?.trim()?.lowercase()
        val order = when (q["sort"] ?: "rating") {
            "rating" -> compareByDescending<Provider> { avgRating(it) ?: 0.0 }.thenByDescending { approved(it).size }
            "reviews" -> compareByDescending<Provider> { approved(it).size }
            "newest" -> compareByDescending<Provider> { it.createdAt }
            else -> invalid("Sort by rating, reviews or newest.")
        }
        val page = q["page"]?.toInt() ?: 1
        if (page < 1) invalid("Pages start at 1.")
        val found = providers.filter { p ->
            p.visible && (q["city"] == null || p.city.slug == q["city"]) &&
                (q["category"] == null || p.offers.any { it.category.slug == q["category"] }) &&
                (q["locality"] == null || p.localities.any { it.id == q["locality"] }) &&
                (text == null || (listOf(p.displayName, p.bio.orEmpty()) + p.offers.map { it.category.name })
                    .any { text in it.lowercase() })
        }.sortedWith(order)
        return mapOf(
            "items" to found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map(::card),
            "page" to page,
            "total_pages" to maxOf(1, (found.size + PAGE_SIZE - 1) / PAGE_SIZE),
            "total" to found.size,
        )
    }

    private fun detail(id: String, caller: Account?): Map<String, Any?> {
        val p = providers.find { it.id == id && it.visible } ?: notFound("Provider")
        val unlocked = caller != null && unlocks.any { it.accountId == caller.id && it.providerId == p.id }
        val approved = approved(p)
        return card(p) + mapOf(
            "bio" to p.bio, "years_experience" to p.years,
            "portfolio" to p.portfolio.map { (url, caption) -> mapOf("image_url" to url, "caption" to caption) },
            "reviews" to approved.sortedByDescending { it.createdAt }.map {
                mapOf("rating" to it.rating, "text" to it.text, "customer_name" to it.customerName, "created_at" to it.createdAt)
            },
            "rating_histogram" to (1..5).associate { n -> "$n" to approved.count { it.rating == n } },
            "phone_masked" to "+91 ${p.phone.substring(3, 5)}XXXXXX${p.phone.takeLast(2)}",
            "unlocked" to unlocked,
            "revealed_phone" to p.phone.takeIf { unlocked },
        )
    }

    /** Spends one credit of the oldest live batch; a provider already unlocked costs nothing. */
    private fun reveal(a: Account, providerId: String): Map<String, Any?> {
        val p = providers.find { it.id == providerId && it.visible } ?: notFound("Provider")
        val earlier = unlocks.find { it.accountId == a.id && it.providerId == p.id }
        if (earlier == null) {
            val today = LocalDate.now(IST)
            val cap = seed.int("reveal_daily_cap")
            if (unlocks.count { it.accountId == a.id && LocalDate.ofInstant(it.createdAt, IST) == today } >= cap) {
                fail(429, "REVEAL_LIMIT", "You have reached today's limit of $cap reveals. Try again tomorrow.")
            }
            val batch = liveBatches(a).firstOrNull() ?: fail(402, "INSUFFICIENT_CREDITS", "You have no credits left.")
            batch.remaining--
            record(a, -1, "reveal")
        }
        val unlock = earlier ?: Unlock(nextId("un"), a.id, p.id, Instant.now()).also { unlocks += it }
        return mapOf(
            "unlock_id" to unlock.id, "revealed_phone" to p.phone, "wallet_balance" to balance(a),
            "already_unlocked" to (earlier != null),
        )
    }

    private fun ownUnlock(a: Account, id: String) = unlocks.find { it.id == id && it.accountId == a.id } ?: notFound("Unlock")

    private fun ownProvider(a: Account) = providers.find { it.ownerId == a.id } ?: notFound("Provider profile")

    private fun applyAsProvider(a: Account, body: JsonElement): Map<String, Any?> {
        if (providers.any { it.ownerId == a.id }) invalid("You have already applied.")
        val name = body.text("display_name")
        val city = cities.find { it.id == body.optStr("city_id") } ?: invalid("Choose a city.")
        val offers = body.list("category_ids").map { c ->
            val category = categories.find { it.id == c.jsonPrimitive.content } ?: invalid("Unknown category.")
            Offer(category, body.optInt("price_min"), body.optInt("price_max"))
        }.ifEmpty { invalid("Choose at least one category.") }
        val localities = body.list("locality_ids").map { l ->
            city.localities.find { it.id == l.jsonPrimitive.content } ?: invalid("Unknown locality.")
        }
        val given = body.jsonObject["consents"] ?: invalid("Consents are required.")
        if (given.opt("contact_disclosure_for_fee")?.booleanOrNull != true || given.opt("profile_display")?.booleanOrNull != true) {
            invalid("Both required consents must be given.")
        }
        val provider = Provider(
            nextId("p"), name, a.phone, city, localities, offers, false, "pending", Instant.now().toString(),
            body.optStr("bio")?.trim(), body.optInt("years_experience"), emptyList(),
            consents(true, true, given.opt("marketing")?.booleanOrNull == true), a.id,
        )
        providers += provider
        a.role = "provider"
        return mapOf("provider_id" to provider.id, "status" to provider.status)
    }
}

/** Runs the stand-in on 127.0.0.1 at the port given as the first argument (8080 without one). */
fun main(args: Array<String>) {
    val stub = BackendStub(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Backend stand-in serving ${stub.baseUrl}")
}
