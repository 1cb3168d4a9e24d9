// Part of the backend stand-in (see Backend): the products and categories (_d=AdminProducts).
package backend;

import org.json.JSONException;

class Products {

    static Object handle(Backend shop, Call call) throws JSONException {
        throw new Backend.Fail(404, "Not served yet: " + call.param("_d") + call.param("module"));
    }
}
