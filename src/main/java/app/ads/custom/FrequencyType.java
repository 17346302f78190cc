/*
 * The rules AdCounterUtils uses to decide how often a custom ad is shown.
 */
package app.ads.custom;

public enum FrequencyType { NONE, ALWAYS, ONCE, ONCE_AFTER, DAILY, EACH}
