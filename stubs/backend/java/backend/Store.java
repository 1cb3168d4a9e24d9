// Part of the backend stand-in (see Backend): the company page (module=User&action=isLoggedIn) and
// the give call (module=Voucher&action=give) on api.store.example, and the wishlist
// (_d=WishlistExtend on the shop host).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

class Store {

    static Object handle(Backend shop, Call call) throws JSONException {
        if (call.param("_d").equals("WishlistExtend")) return wishlist(shop, call);
        String module = call.param("module"), action = call.param("action");
        if (module.equals("User") && action.equals("isLoggedIn")) return company(shop, call);
        if (module.equals("Voucher") && action.equals("give") && call.method.equals("POST")) return give(shop, call);
        throw new Backend.Fail(404, "No such call: " + module + "/" + action);
    }

    /**
     * The user whose agent the Basic auth "agent:" names, or null for "guest:"; any other
     * credential is refused.
     */
    private static JSONObject agentUser(Backend shop, Call call) {
        if ("guest".equals(call.authEmail)) return null;
        JSONObject user = call.authEmail == null ? null : shop.agents().get(call.authEmail);
        if (user == null) throw new Backend.Fail(401, "Not signed in");
        return user;
    }

    /** GET isLoggedIn: the company, its rating the mean of its products' ratings. */
    private static JSONObject company(Backend shop, Call call) throws JSONException {
        agentUser(shop, call);
        JSONObject company = shop.data.getJSONObject("company");
        JSONArray products = shop.data.getJSONArray("products");
        double sum = 0;
        int rated = 0;
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.getString("company_id").equals(company.getString("company_id")) && p.has("average_rating")) {
                sum += p.getDouble("average_rating");
                rated++;
            }
        }
        JSONObject result = new JSONObject()
                .put("company_id", company.getString("company_id"))
                .put("registration_no", company.getString("registration_no"))
                .put("name", company.getString("company"))
                .put("email", company.getString("email"))
                .put("logo_url", company.getString("logo_url"))
                .put("average_rating", rated == 0 ? JSONObject.NULL : (Object) (Math.round(sum / rated * 100) / 100.0));
        return new JSONObject().put("status", "OK").put("currency_info", Products.currency(shop.data))
                .put("result", new JSONObject().put("company", result));
    }

    /**
     * POST WishlistExtend: product_id (and amount) adds a product to the signed-in user's wishlist;
     * mode=delete with cart_item_id removes that entry.
     */
    private static JSONObject wishlist(Backend shop, Call call) throws JSONException {
        JSONObject user = agentUser(shop, call);
        if (user == null) throw new Backend.Fail(401, "Login to continue");
        JSONArray list = shop.data.getJSONArray("wishlist");
        if (call.param("mode").equals("delete")) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (item.getString("cart_item_id").equals(call.param("cart_item_id"))
                        && item.getString("email").equals(user.getString("email"))) {
                    list.remove(i);
                    return new JSONObject().put("status", "OK");
                }
            }
            throw new Backend.Fail(404, "No wishlist item " + call.param("cart_item_id"));
        }
        Products.product(shop.data, call.param("product_id"));
        int next = 1;
        for (int i = 0; i < list.length(); i++) {
            next = Math.max(next, Integer.parseInt(list.getJSONObject(i).getString("cart_item_id")) + 1);
        }
        String amount = call.param("amount");
        list.put(new JSONObject().put("cart_item_id", String.valueOf(next)).put("email", user.getString("email"))
                .put("product_id", call.param("product_id")).put("amount", amount.isEmpty() ? 1 : Integer.parseInt(amount)));
        return new JSONObject().put("status", "OK").put("cart_item_id", String.valueOf(next));
    }

    /**
     * POST give: every customer_id[] gets every product_id[] in the amount[] at the same place;
     * each gift is kept in "gifts". A bad request gets status "error" and a message.
     */
    private static JSONObject give(Backend shop, Call call) throws JSONException {
        List<String> customers = call.params("customer_id[]");
        List<String> products = call.params("product_id[]");
        List<String> amounts = call.params("amount[]");
        String error = null;
        if (customers.isEmpty() || products.isEmpty()) error = "Choose customers and products";
        else if (products.size() != amounts.size()) error = "Every product needs an amount";
        for (int i = 0; error == null && i < products.size(); i++) {
            if (!amounts.get(i).matches("[1-9][0-9]*")) error = "Bad amount " + amounts.get(i);
            else if (Products.find(shop.data, products.get(i)) == null) error = "No product " + products.get(i);
        }
        if (error != null) {
            return new JSONObject().put("status", "error").put("message", error).put("result", "");
        }
        JSONArray gifts = shop.data.getJSONArray("gifts");
        for (String customer : customers) {
            for (int i = 0; i < products.size(); i++) {
                gifts.put(new JSONObject().put("customer_id", customer).put("product_id", products.get(i))
                        .put("amount", Integer.parseInt(amounts.get(i))));
            }
        }
        return new JSONObject().put("status", "OK").put("message", "Given").put("result", new JSONObject().put("given", customers.size() * products.size()));
    }
}
