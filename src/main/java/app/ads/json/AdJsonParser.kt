package app.ads.json

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads ad content, giving empty values for what is missing.
 */
object AdJsonParser {
    fun getArray(obj: JSONObject, key: String): JSONArray = obj.optJSONArray(key) ?: JSONArray()

    fun getObject(array: JSONArray, index: Int): JSONObject = array.optJSONObject(index) ?: JSONObject()

    /**
     * isNull holds for a missing key and for JSON null, so neither becomes the text "null".
     */
    fun getString(obj: JSONObject, key: String): String = if (obj.isNull(key)) "" else obj.optString(key)
}
