/*
 * Serves as the Android entry activity, inheriting all behavior from FlutterActivity without
 * changes.
 */
package com.quadetra.freefirediamonds

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity()
