// Part of the backend stand-in (see Backend): the company page, wishlist and give calls on api.store.example.
package backend;

import org.json.JSONException;

class Store {

    static Object handle(Backend shop, Call call) throws JSONException {
        throw new Backend.Fail(404, "Not served yet: " + call.param("_d") + call.param("module"));
    }
}
