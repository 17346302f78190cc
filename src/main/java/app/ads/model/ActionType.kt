/*
 * Names what tapping a custom ad opens; AdClickListener handles each value.
 */
package app.ads.model

enum class ActionType {
    OPEN_URL_IN_APP, OPEN_URL_EXTERNAL, OPEN_APP_PLAY_STORE
}
