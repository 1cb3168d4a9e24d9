// Part of the backend stand-in (see Backend): the product options (module=option on backend.example).
package backend;

import org.json.JSONException;

class Options {

    static Object handle(Backend shop, Call call) throws JSONException {
        throw new Backend.Fail(404, "Not served yet: " + call.param("_d") + call.param("module"));
    }
}
