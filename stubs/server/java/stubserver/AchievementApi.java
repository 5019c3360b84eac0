/*
 * Stand-in for the app's backend (see StubServer).
 */
package stubserver;

class AchievementApi {

    static void register(StubServer s) {
    }
}
