package app.ralvino.navigation

import android.net.Uri

/**
 * Every route the app knows how to navigate to.
 *
 * Parameterised routes expose a builder so screens never hand-assemble path strings.
 */
sealed class Route(val route: String) {

    data object Splash : Route("splash")

    data object Login : Route("login")

    data object Onboarding : Route("onboarding")

    data object Home : Route("home")

    /**
     * Provider Listing. The category is carried as a path arg; the optional text
     * query rides along as a query arg. A blank or missing category is built as
     * [ALL_CATEGORIES].
     */
    data object Listing : Route("listing/{categorySlug}?q={q}") {
        const val ARG_CATEGORY = "categorySlug"
        const val ARG_QUERY = "q"
        const val ALL_CATEGORIES = "all"

        fun build(categorySlug: String?, query: String? = null): String {
            // A null, empty or whitespace-only slug becomes "all", so the path segment is never
            // empty.
            val cat = categorySlug?.takeIf { it.isNotBlank() } ?: ALL_CATEGORIES
            val q = query?.takeIf { it.isNotBlank() }
            // The query is added only when non-blank and is encoded so spaces or & stay inside the
            // value: build(null, "tap fix") gives "listing/all?q=tap%20fix".
            return if (q == null) "listing/$cat" else "listing/$cat?$ARG_QUERY=${Uri.encode(q)}"
        }
    }

    /** Provider Detail, addressed by [ARG_PROVIDER_ID]. */
    data object ProviderDetail : Route("provider/{providerId}") {
        const val ARG_PROVIDER_ID = "providerId"

        /**
         * The id is inserted as is, unlike the encoded query values in the other builders.
         */
        fun build(providerId: String): String = "provider/$providerId"
    }

    data object WriteReview : Route("write-review/{unlockId}?name={name}") {
        const val ARG_UNLOCK_ID = "unlockId"
        const val ARG_NAME = "name"

        fun build(unlockId: String, providerName: String): String =
            "write-review/$unlockId?$ARG_NAME=${Uri.encode(providerName)}"
    }

    data object PostUnlock : Route("post-unlock/{unlockId}?phone={phone}&name={name}") {
        const val ARG_UNLOCK_ID = "unlockId"
        const val ARG_PHONE = "phone"
        const val ARG_NAME = "name"

        /**
         * Both query values are encoded, so a phone of "+1 555" becomes "%2B1%20555".
         */
        fun build(unlockId: String, phone: String, providerName: String): String =
            "post-unlock/$unlockId?$ARG_PHONE=${Uri.encode(phone)}&$ARG_NAME=${Uri.encode(providerName)}"
    }

    data object ProviderApply : Route("provider-apply")

    data object ProviderHome : Route("provider-home")

    data object Wallet : Route("wallet")

    data object MyUnlocks : Route("my-unlocks")

    data object Grievance : Route("grievance")

    data object Settings : Route("settings")
}
