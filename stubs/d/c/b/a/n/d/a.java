package d.c.b.a.n.d;

/**
 * Stand-in: a recognised block of text under its build name (Google's vision library is not
 * served).
 */
public class a {
    public final String text;

    public a(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
