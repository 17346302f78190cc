// Stand-in for Google Mobile Ads' native options wrapper (obfuscated).
package b.g.b.c.f.a;

import b.g.b.c.a.u.c_2;

public class k2 {
    public final c_2 a;
    public k2(c_2 a) { this.a = a; }
}
