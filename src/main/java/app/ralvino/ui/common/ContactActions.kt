package app.ralvino.ui.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Small helpers for reaching someone:
 *
 *  - [dial]: opens the phone's dialler with the number pre-filled. ACTION_DIAL
 *    only opens the UI, the person still taps to call.
 *  - [openWhatsApp]: opens the WhatsApp chat via the public `wa.me` link.
 *  - [openWebPage]: opens a web page in a Custom Tab, falling back to a
 *    regular ACTION_VIEW intent.
 */
object ContactActions {

    /** Country code is NOT prepended. */
    fun dial(context: Context, phone: String) {
        // The number goes into the tel: URI exactly as passed, without filtering.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        context.startActivity(intent)
    }

    /** `wa.me` uses the full international number without a leading `+` or spaces. */
    fun openWhatsApp(context: Context, phone: String) {
        val digits = phone.filter { it.isDigit() }
        // A bare 10-digit number may itself start with "91", so only longer numbers already carry the country code.
        val withCountry = if (digits.length > 10 && digits.startsWith("91")) digits else "91$digits"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$withCountry"))
        // Any failure to start the activity, such as nothing handling the link, is dropped
        // silently.
        runCatching { context.startActivity(intent) }
    }

    fun openWebPage(context: Context, url: String) {
        // Chrome Custom Tabs render a regular web page without leaving the app's task.
        val result = runCatching {
            val tabs = CustomTabsIntent.Builder().setShowTitle(true).build()
            tabs.launchUrl(context, Uri.parse(url))
        }
        // Only reached if building or launching the Custom Tab threw an exception.
        if (result.isFailure) {
            // Fallback if no Chrome/custom-tab provider is available on this device.
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }
}
