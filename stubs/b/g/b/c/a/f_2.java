// Stand-in for Google Mobile Ads' ad size (obfuscated), in dp.
package b.g.b.c.a;

public class f_2 {
    public static final f_2 o = new f_2(320, 50);
    public int a;
    public int b_4;
    public boolean d;
    public f_2(int width, int height) { a = width; b_4 = height; }
}
