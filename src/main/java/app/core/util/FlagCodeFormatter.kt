package app.core.util

import java.util.Locale

/**
 * Locale.ROOT keeps the result the same under every device locale, e.g. a Turkish one.
 */
object FlagCodeFormatter {
    /** The flag code as shown to a user, e.g. "us" gives "US". */
    fun format(code: String): String = code.uppercase(Locale.ROOT)
}
