// Part of the backend stand-in (see Backend): meal and water card records, top-ups and ticket orders.
package backend;

public class Cards {

    static void register(Backend b) {
    }
}
