/*
 * Checks AdCounterUtils.shouldShowAd on hand-built CustomAd values, and checks AdEventLogger's ads
 * table. ad() passes every constructor argument positionally with neutral defaults, so each case
 * sets only what it tests. EACH cases read the row from the table before each call, since the
 * counter that decides them is kept there.
 */
package app.ads.custom

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.ads.model.CustomAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The frequency rules of custom ads and the ads table they rest on. */
@RunWith(RobolectricTestRunner::class)
class FrequencyRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val database = AdEventLogger(context)

    private fun ad(
        frequency: FrequencyType?, custom: Boolean = false, fan: Boolean = false, admob: Boolean = false,
        time: Long = 0, each: Int = 0, counter: Int = 0, name: String = "AD", value: String = "unit",
    ) = CustomAd(name, "icon", frequency, each, custom, fan, admob, time, counter, null, "code", value)

    private fun show(ad: CustomAd) = AdCounterUtils.shouldShowAd(context, ad)

    @Test
    fun rulesDecideWhetherCustomAdShows() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 24 * 60 * 60 * 1000L
        assertTrue(show(ad(FrequencyType.ALWAYS, custom = true)))
        // ONCE shows until a custom display is recorded.
        assertEquals(listOf(true, false), listOf(show(ad(FrequencyType.ONCE)), show(ad(FrequencyType.ONCE, custom = true))))
        // ONCE_AFTER needs a fan or AdMob display first and stops once a custom one is recorded.
        assertEquals(
            listOf(false, true, true, false),
            listOf(ad(FrequencyType.ONCE_AFTER), ad(FrequencyType.ONCE_AFTER, fan = true), ad(FrequencyType.ONCE_AFTER, admob = true),
                ad(FrequencyType.ONCE_AFTER, admob = true, custom = true)).map(::show),
        )
        val now = System.currentTimeMillis()
        // DAILY with time 0 shows; shown a day minus a minute ago it does not; shown exactly a day
        // ago it shows again.
        assertEquals(
            listOf(true, false, true),
            listOf(ad(FrequencyType.DAILY), ad(FrequencyType.DAILY, time = now - day + 60000), ad(FrequencyType.DAILY, time = now - day)).map(::show),
        )
        // NONE and a null frequency never show.
        assertEquals(listOf(false, false), listOf(show(ad(FrequencyType.NONE)), show(ad(null))))
    }

    @Test
    fun eachShowsEveryNthCallAndKeepsItsCounter() {
        database.saveAds(listOf(ad(FrequencyType.EACH, each = 3)))
        // Reading the row before each call picks up the counter stored by the previous call: with
        // each = 3, calls 3 and 6 show.
        val shown = (1..6).map { show(database.getAd("AD")!!) }
        assertEquals(listOf(false, false, true, false, false, true), shown)
        database.saveAds(listOf(ad(FrequencyType.EACH, each = 1, name = "ONE")))
        // With each = 1, neither of two calls shows.
        assertEquals(listOf(false, false), (1..2).map { show(database.getAd("ONE")!!) })
    }

    @Test
    fun saveAdsUpsertsAndKeepsDisplays() {
        database.saveAds(listOf(ad(FrequencyType.DAILY)))
        // Display flags set between two saves must survive the second save, which replaces
        // frequency, each and value.
        database.markDisplayed("AD", "admob_displayed")
        database.markDisplayed("AD", "custom_displayed")
        database.saveAds(listOf(ad(FrequencyType.ONCE_AFTER, each = 4, value = "other-unit")))
        val saved = database.getAd("AD")!!
        assertEquals(listOf(FrequencyType.ONCE_AFTER, 4, "other-unit", "code", "icon"),
            listOf(saved.frequencyType, saved.frequencyEach, saved.adValue, saved.adCode, saved.icon))
        assertEquals(listOf(true, false, true), listOf(saved.admobDisplayed, saved.fanDisplayed, saved.customDisplayed))
        assertNull(database.getAd("UNKNOWN"))
        database.writableDatabase.apply {
            // Writes a frequency name the enum lacks; reading it back must give null, not an
            // error.
            update("ads", ContentValues().apply { put("frequency_type", "weekly") }, "ad_name = ?", arrayOf("AD"))
            close()
        }
        assertNull(database.getAd("AD")!!.frequencyType)
    }

    @Test
    fun version1DatabaseUpgradesWithItsRows() {
        // Creates DBAds at version 1, whose table has no column for the ad value, so
        // AdEventLogger's open must upgrade it and keep the row, giving it an empty value.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("DBAds").apply { parentFile!!.mkdirs() }, null).apply {
            execSQL("create table ads (ad_name text primary key not null,icon text not null,frequency_type text,frequency_each integer not null,custom_displayed integer not null default 0,fan_displayed integer not null default 0,admob_displayed integer not null default 0,cdisplayed_time integer not null default 0,each_counter integer not null default 0,ad_code text not null)")
            execSQL("insert into ads (ad_name, icon, frequency_type, frequency_each, custom_displayed, ad_code) values ('OLD', 'i', 'once', 0, 1, 'old')")
            version = 1
            close()
        }
        val old = database.getAd("OLD")!!
        assertEquals(listOf(FrequencyType.ONCE, true, "old", ""), listOf(old.frequencyType, old.customDisplayed, old.adCode, old.adValue))
    }
}
