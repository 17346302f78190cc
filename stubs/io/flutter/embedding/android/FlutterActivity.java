// Stand-in for Flutter's FlutterActivity: a plain Activity with no Flutter engine.
package io.flutter.embedding.android;

public class FlutterActivity extends android.app.Activity {
}
