// Part of the backend stand-in (see Backend): the school mall: products, cart, orders, addresses.
package backend;

public class Mall {

    static void register(Backend b) {
    }
}
