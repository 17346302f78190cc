// Stand-in for Google's null-check helper (obfuscated).
package b.g.b.a.a;

public class b_2 {
    public static Object i(Object o, String msg) {
        if (o == null) throw new NullPointerException(msg);
        return o;
    }
}
