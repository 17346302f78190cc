// Stand-in for Google Mobile Ads' native builder factory (obfuscated).
package b.g.b.c.f.a;

import android.content.Context;

public class vj2 {
    private final String unit;
    public vj2(Object client, Context c, String unitId, xa creator) { unit = unitId; }
    public Object b(Context c, boolean flag) { return new jk2(c, unit); }
}
