package d.c.b.a.i.a;

/**
 * Stand-in: a value type under its build name, which UtilHelpers.putEntry checks and stores.
 */
public class x02 {
}
