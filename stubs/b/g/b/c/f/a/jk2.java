// Stand-in for Google Mobile Ads' native loader builder (obfuscated).
package b.g.b.c.f.a;

import android.content.Context;
import android.os.RemoteException;

public class jk2 {
    public final Context a;
    public final String b;
    public c5 c;
    public wi2 d;
    public jk2(Context a, String b) { this.a = a; this.b = b; }
    public void O0(c5 x) throws RemoteException { c = x; }
    public void p1(wi2 x) throws RemoteException { d = x; }
    public void f2(k2 x) throws RemoteException {}
    public Object N2() throws RemoteException { return this; }
}
