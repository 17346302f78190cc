// Stand-in for Google Mobile Ads' native ad options (obfuscated).
package b.g.b.c.a.u;

public class c_2 {
    public static B a() { return new B(); }
    public static final class B { public c_2 a() { return new c_2(); } }
}
