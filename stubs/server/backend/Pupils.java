// Part of the backend stand-in (see Backend): pupils and their cards: binding, switching, photos, the card device, service state and card payments.
package backend;

public class Pupils {

    static void register(Backend b) {
    }
}
