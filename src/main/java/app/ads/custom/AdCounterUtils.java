/*
 * Decides from an ad's frequency type and stored display state whether a custom ad may be shown
 * now. For the EACH type it keeps a rolling counter in the local ads table, so every EACH check
 * counts as one request.
 */
package app.ads.custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.ads.model.CustomAd;

import org.jetbrains.annotations.NotNull;

public final class AdCounterUtils {

    /**
     * Overwrites each_counter on the row whose ad_name matches; if no row matches, nothing
     * changes.
     */
    public static final void updateEachCounter(Context context, CustomAd ad, int count) {
        AdEventLogger logger = new AdEventLogger(context);
        String adName = ad.getAdName();
        SQLiteDatabase db = logger.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("each_counter", count);
        db.update("ads", values, "ad_name = ?",
                new String[] { adName });
        db.close(); // Closing database connection
    }

    public static final boolean shouldShowAd(@NotNull Context context, @NotNull CustomAd ad) {
        FrequencyType frequencyType = ad.getFrequencyType();
        if (frequencyType != null) {
            switch (frequencyType) {
                case ALWAYS:
                    return true;
                case ONCE:
                    return !ad.getCustomDisplayed();
                case ONCE_AFTER:
                    return (ad.getFanDisplayed() || ad.getAdmobDisplayed()) && !ad.getCustomDisplayed();
                case DAILY:
                    long today = System.currentTimeMillis();
                    long displayed = ad.getDisplayedTime();
                    // Zero means the ad was never shown, so it may be shown; otherwise at least
                    // 86,400,000 ms must have passed since the stored display time.
                    return displayed == 0 || today - displayed >= 24 * 60 * 60 * 1000;
                case EACH:
                    int frequencyEach = ad.getFrequencyEach();
                    if (frequencyEach > 1) {
                        // With frequencyEach 3 and a stored counter of 0, the first call stores 1
                        // and returns false, the second stores 2 and returns false, and the third
                        // resets to 0 and returns true, so every third request shows the ad.
                        int counter = ad.getEachCounter() + 1;
                        if (counter >= frequencyEach) {
                            updateEachCounter(context, ad, 0);
                            return true;
                        } else {
                            updateEachCounter(context, ad, counter);
                            return false;
                        }
                    }
            }
        }

        // NONE, a null type, and EACH with frequencyEach of 1 or less all end here with false.
        return false;
    }
}
