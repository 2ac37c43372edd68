package d.c.b.a.a;

/**
 * Stand-in for the ad service's listener, under its build name: a() is called when a shown ad
 * closes.
 */
public abstract class c_2 {
    public abstract void a();
}
