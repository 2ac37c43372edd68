package d.c.b.a.a;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad service's request, under its build name (an ad service is not rebuilt).
 * d holds the test devices; the builder a builds it with b().
 */
public class e_2 {
    public final Set<String> d = new HashSet<String>();

    public static class a {
        public e_2 b() {
            return new e_2();
        }
    }
}
