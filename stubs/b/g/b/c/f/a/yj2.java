// Stand-in for Google Mobile Ads' client holder (obfuscated).
package b.g.b.c.f.a;

public class yj2 {
    public static final yj2 j = new yj2();
    public final Object b_4 = new Object();
}
