/*
 * Stand-in for the app's backend (see StubServer).
 */
package stubserver;

class CustomerApi {

    static void register(StubServer s) {
    }
}
