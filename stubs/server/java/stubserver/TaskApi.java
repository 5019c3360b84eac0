/*
 * Stand-in for the app's backend (see StubServer).
 */
package stubserver;

class TaskApi {

    static void register(StubServer s) {
    }
}
