/*
 * Stand-in for the app's backend (see StubServer): account and profile endpoints.
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.*;

class UserApi {

    static void register(StubServer s) {
    }

    /** The user as login's info (entity/UserInfo) reads it. */
    static JsonObject publicUser(StubServer s, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(u, "id"));
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("url", str(u, "url"));
        o.addProperty("saleName", str(u, "real_name"));
        o.addProperty("is_supervisor", num(u, "is_supervisor"));
        return o;
    }
}
