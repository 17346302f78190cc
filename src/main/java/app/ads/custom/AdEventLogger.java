/*
 * Keeps the custom ad catalogue and each ad's display state in a SQLite table named ads in the
 * database DBAds. saveAds merges a downloaded list by ad_name, getAd reads one row back into a
 * CustomAd, and markDisplayed sets one display flag. Each of these methods opens its own
 * connection and closes it before returning.
 */
package app.ads.custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ads.model.CustomAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class AdEventLogger extends SQLiteOpenHelper {

    /**
     * Inserts each ad; when a row with that ad_name already exists, the insert returns -1 under
     * CONFLICT_IGNORE and only the catalogue columns are updated, so display flags, display time
     * and each_counter survive a refresh.
     */
    public final void saveAds(@NotNull List<CustomAd> ads) {
        SQLiteDatabase db = getWritableDatabase();
        for (CustomAd ad : ads) {
            ContentValues values = new ContentValues();
            values.put("ad_name", ad.getAdName());
            values.put("ad_value", ad.getAdValue());
            values.put("ad_code", ad.getAdCode());
            values.put("icon", ad.getIcon());
            values.put("frequency_type", ad.getFrequencyTypeText());
            values.put("frequency_each", ad.getFrequencyEach());
            // Inserting Row
            long id = db.insertWithOnConflict("ads", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            if(id == -1) {
                db.update("ads", values, "ad_name = ?",
                        new String[] { ad.getAdName() });
            }
        }
        db.close(); // Closing database connection
    }

    @Nullable
    public final CustomAd getAd(@NotNull String adName) {
        CustomAd ad = null;
        SQLiteDatabase db = getReadableDatabase();
        // Columns are read by position, so indices 0 to 10 follow the column order of the create
        // statement; reordering the table would shift every value read below.
        Cursor cursor = db.rawQuery("select * from ads where ad_name = ? limit 1", new String[]{adName});
        if (cursor.moveToFirst()) {
            String adNameValue = cursor.getString(0);
            String icon = cursor.getString(1);
            String frequencyText = cursor.getString(2);
            // Unknown or missing frequency texts map to no frequency type
            FrequencyType frequencyType = null;
            if (frequencyText != null) {
                switch (frequencyText) {
                    case "always":
                        frequencyType = FrequencyType.ALWAYS;
                        break;
                    case "each":
                        frequencyType = FrequencyType.EACH;
                        break;
                    case "none":
                        frequencyType = FrequencyType.NONE;
                        break;
                    case "once":
                        frequencyType = FrequencyType.ONCE;
                        break;
                    case "daily":
                        frequencyType = FrequencyType.DAILY;
                        break;
                    case "once_after":
                        frequencyType = FrequencyType.ONCE_AFTER;
                        break;
                    default:
                        break;
                }
            }
            // Flags stored as integers become true only when equal to 1; cursor index 7 is
            // cdisplayed_time, read by the DAILY rule, and index 8 is each_counter, read by the
            // EACH rule.
            ad = new CustomAd(
                    adNameValue,
                    icon,
                    frequencyType,
                    cursor.getInt(3),
                    cursor.getInt(4) == 1,
                    cursor.getInt(5) == 1,
                    cursor.getInt(6) == 1,
                    cursor.getLong(7),
                    cursor.getInt(8),
                    null,
                    cursor.getString(9),
                    cursor.getString(10)
            );
        }

        cursor.close();
        db.close();

        // Returns null when no row has the given name.
        return ad;
    }

    @Override
    public void onCreate(@Nullable SQLiteDatabase db) {
        // Display flags, display time and the counter default to 0, so a newly saved ad starts as
        // never shown; the ad_name primary key is what makes saveAds' insert conflict.
        db.execSQL("create table ads (ad_name text primary key not null,icon text not null,frequency_type text,frequency_each integer not null,custom_displayed integer not null default 0,fan_displayed integer not null default 0,admob_displayed integer not null default 0,cdisplayed_time integer not null default 0,each_counter integer not null default 0,ad_code text not null,ad_value text not null)");
    }

    @Override
    public void onUpgrade(@Nullable SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the upgrade from version 1 to 2 is handled; the empty default lets the not-null
        // ad_value column be added to existing rows.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("ALTER TABLE ads ADD COLUMN ad_value text not null default ''");
        }
    }

    /**
     * The column argument names the flag set to 1, such as admob_displayed.
     */
    public final void markDisplayed(@NotNull String adName, String column) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(column, 1);
        db.update("ads", values, "ad_name = ?",
                new String[] { adName });
        db.close();
    }

    public AdEventLogger(@NotNull Context context) {
        // Version 2 is what triggers onUpgrade on a device still holding version 1.
        super(context, "DBAds", null, 2);
    }
}
