// Stand-in for Google Mobile Ads' ad request (obfuscated).
package b.g.b.c.a;

public class e_2 {
    public final Object a = new Object();
    public static B a() { return new B(); }
    public static final class B { public e_2 a() { return new e_2(); } }
}
