// Stand-in for Google Mobile Ads' log helpers (obfuscated).
package b.g.b.c.c.o;

import android.util.Log;

public class f_2 {
    public static void H1(String m, Throwable t) { Log.w("Ads", m, t); }
    public static void D1(String m, Throwable t) { Log.w("Ads", m, t); }
    public static void z1(String m, Throwable t) { Log.w("Ads", m, t); }
}
