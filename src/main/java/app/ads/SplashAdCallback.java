/*
 * A Kotlin one-argument callback that reports a failed custom splash ad to an outer callback. It
 * passes false when the ad did not load, or loaded but was not built. When the ad loaded and was
 * built, the outer callback is not called here.
 */
package app.ads;

import app.ads.holder.AdsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SplashAdCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {

    @NotNull
    public final AdsHelper splashAd;
    @NotNull
    public final Function1<? super Boolean, Unit> callback;

    @Override
    public Unit invoke(Boolean isLoaded) {
        if (isLoaded) {
            if(!splashAd.isBuilt()) {
                // The custom splash ad was loaded, but not built.
                callback.invoke(false);
            }
        } else {
            // The custom splash ad failed to load.
            callback.invoke(false);
        }

        return Unit.INSTANCE;
    }

    public SplashAdCallback(AdsHelper splashAd, Function1<? super Boolean, Unit> callback) {
        // Arity 1 matches the single Boolean argument.
        super(1);
        this.splashAd = splashAd;
        this.callback = callback;
    }
}
