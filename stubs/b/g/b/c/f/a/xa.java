// Stand-in for Google Mobile Ads' adapter creator (obfuscated).
package b.g.b.c.f.a;

public class xa {}
