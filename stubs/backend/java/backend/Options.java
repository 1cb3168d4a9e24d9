// Part of the backend stand-in (see Backend): the product options (module=option on backend.example),
// signed in by the agent alone as Basic auth.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

class Options {

    static Object handle(Backend shop, Call call) throws JSONException {
        if (call.authAgent == null || call.authEmail != null || !shop.agents().containsKey(call.authAgent)) {
            throw new Backend.Fail(401, "Not signed in");
        }
        String action = call.param("action");
        boolean post = call.method.equals("POST");
        if (action.equals("list")) return list(shop);
        if (action.equals("detail")) return detail(shop, option(shop, call.param("option_id")));
        if (action.equals("delete") && post) return delete(shop, call.param("option_id"));
        if (action.equals("create") && post) return create(shop, call);
        throw new Backend.Fail(404, "No such option action " + action);
    }

    private static JSONObject option(Backend shop, String id) throws JSONException {
        JSONArray options = shop.data.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            if (options.getJSONObject(i).getString("option_id").equals(id)) return options.getJSONObject(i);
        }
        throw new Backend.Fail(404, "No option " + id);
    }

    /** The options by sort_order, each with its id and name. */
    private static JSONObject list(Backend shop) throws JSONException {
        JSONArray options = shop.data.getJSONArray("options");
        JSONArray result = new JSONArray();
        for (JSONObject o : sorted(options)) {
            result.put(new JSONObject().put("option_id", o.getString("option_id")).put("name", o.getString("name")));
        }
        return new JSONObject().put("status", "OK").put("result", result);
    }

    /** One option with its values by sort_order; a value's image is a swatch named after its id. */
    private static JSONObject detail(Backend shop, JSONObject o) throws JSONException {
        String images = shop.data.getJSONObject("company").getString("cs_cart_url") + "/images/option_value_";
        JSONArray values = new JSONArray();
        for (JSONObject v : sorted(o.getJSONArray("values"))) {
            values.put(new JSONObject().put("option_value_id", v.getString("option_value_id")).put("name", v.getString("name"))
                    .put("sort_order", v.getInt("sort_order")).put("image", images + v.getString("option_value_id") + ".png"));
        }
        return new JSONObject().put("status", "OK").put("result", new JSONObject().put("option_id", o.getString("option_id"))
                .put("name", o.getString("name")).put("type", o.getString("type")).put("sort_order", o.getInt("sort_order"))
                .put("option_value", values));
    }

    private static JSONObject delete(Backend shop, String id) throws JSONException {
        JSONObject o = option(shop, id);
        JSONArray options = shop.data.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            if (options.getJSONObject(i) == o) options.remove(i);
        }
        return new JSONObject().put("status", "OK").put("message", "Deleted");
    }

    /**
     * POST create: name, type (S select, R radio, C checkbox), sort_order and the values as
     * value_name[] with value_sort_order[] at the same place; ids are the next free ones.
     */
    private static JSONObject create(Backend shop, Call call) throws JSONException {
        String name = call.param("name").trim();
        List<String> names = call.params("value_name[]");
        List<String> sorts = call.params("value_sort_order[]");
        if (name.isEmpty()) throw new Backend.Fail(400, "An option needs a name");
        if (!call.param("type").matches("[SRC]")) throw new Backend.Fail(400, "Unknown option type " + call.param("type"));
        if (names.isEmpty() || names.size() != sorts.size()) throw new Backend.Fail(400, "An option needs values, each with a sort order");
        JSONArray options = shop.data.getJSONArray("options");
        int optionId = 0, valueId = 0;
        for (int i = 0; i < options.length(); i++) {
            JSONObject o = options.getJSONObject(i);
            optionId = Math.max(optionId, Integer.parseInt(o.getString("option_id")));
            for (int j = 0; j < o.getJSONArray("values").length(); j++) {
                valueId = Math.max(valueId, Integer.parseInt(o.getJSONArray("values").getJSONObject(j).getString("option_value_id")));
            }
        }
        JSONArray values = new JSONArray();
        for (int i = 0; i < names.size(); i++) {
            values.put(new JSONObject().put("option_value_id", String.valueOf(++valueId)).put("name", names.get(i).trim())
                    .put("sort_order", number(sorts.get(i))));
        }
        JSONObject o = new JSONObject().put("option_id", String.valueOf(optionId + 1)).put("name", name)
                .put("type", call.param("type")).put("sort_order", number(call.param("sort_order"))).put("values", values);
        options.put(o);
        return new JSONObject().put("status", "OK").put("message", "Created").put("result", new JSONObject().put("option_id", o.getString("option_id")));
    }

    private static int number(String text) {
        if (!text.trim().matches("-?[0-9]+")) throw new Backend.Fail(400, "Sort order must be a number: " + text);
        return Integer.parseInt(text.trim());
    }

    private static List<JSONObject> sorted(JSONArray array) throws JSONException {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getJSONObject(i));
        out.sort(java.util.Comparator.comparingInt(o -> o.optInt("sort_order")));
        return out;
    }
}
