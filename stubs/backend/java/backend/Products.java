// Part of the backend stand-in (see Backend): the products and categories (_d=AdminProducts).
// GET lists the company's products (paged, searched, filtered by category and features, sorted)
// with the lookup lists the product screens read, or one product (_d=AdminProducts/{id}); POST
// applies mode update (urlencoded or multipart), update_status, delete or the multipart add to the data.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Products {

    static Object handle(Backend shop, Call call) throws JSONException {
        JSONObject data = shop.data;
        if (call.method.equals("POST")) {
            switch (call.param("mode")) {
                case "update":
                    return update(data, call);
                case "update_status":
                    return updateStatus(data, call);
                case "delete":
                    return delete(data, call);
                case "add":
                    return add(data, call);
                default:
                    throw new Backend.Fail(400, "Unknown mode " + call.param("mode"));
            }
        }
        return call.id().isEmpty() ? list(data, call) : details(data, product(data, call.id()));
    }

    // ---------------------------------------------------------------- replies

    /** GET _d=AdminProducts: one page of the matching products and the lists the screens read. */
    static JSONObject list(JSONObject data, Call call) throws JSONException {
        String cid = categoryIdOf(call);
        Map<String, List<String>> wanted = featuresHash(call.param("features_hash"));
        String q = call.param("q").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (!q.isEmpty() && !p.getString("product").toLowerCase(Locale.ROOT).contains(q)
                    && !p.optString("product_code").toLowerCase(Locale.ROOT).contains(q)) continue;
            if (!cid.isEmpty() && !inCategory(data, p, cid)) continue;
            if (!hasFeatures(p, wanted)) continue;
            found.add(p);
        }
        found.sort(order(call.param("sort_by"), call.param("sort_order")));

        int page = number(call.param("page"), 1);
        int perPage = number(call.param("items_per_page"), 10);
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < found.size() && i < page * perPage; i++) {
            items.put(listItem(data, found.get(i)));
        }
        JSONObject company = data.getJSONObject("company");
        JSONObject reply = new JSONObject()
                .put("products", items)
                .put("params", new JSONObject().put("page", page).put("items_per_page", perPage).put("total_items", found.size()))
                .put("statuses", company.getJSONArray("product_statuses"))
                .put("discount_types", company.getJSONArray("discount_types"))
                .put("product_filters", filters(data, wanted))
                .put("categories", categoryTree(data, "0"))
                .put("currency_info", currency(data));
        for (String lookup : new String[]{"usergroups", "options_types", "exceptions_types", "zero_price_actions", "out_of_stock_actions"}) {
            reply.put(lookup, company.getJSONArray(lookup));
        }
        if (!cid.isEmpty()) reply.put("category_path", categoryPath(data, cid));
        return reply;
    }

    /** GET _d=AdminProducts/{id}: the product's full data. */
    static JSONObject details(JSONObject data, JSONObject p) throws JSONException {
        JSONObject productData = productData(data, p);
        addDetailPageFields(data, p, productData);
        return new JSONObject().put("product_data", productData).put("currency_info", currency(data));
    }

    /** A product as the lists show it: prices (list discount from list_price), status, image. */
    static JSONObject listItem(JSONObject data, JSONObject p) throws JSONException {
        double price = p.getDouble("price");
        double listPrice = p.optDouble("list_price", 0);
        double listDiscount = listPrice > price ? listPrice - price : 0;
        JSONObject item = new JSONObject()
                .put("product_id", p.getString("product_id"))
                .put("product", p.getString("product"))
                .put("product_code", p.optString("product_code"))
                .put("company_id", p.optString("company_id"))
                .put("price", price)
                .put("base_price", price)
                .put("list_price", listPrice)
                .put("list_discount", round(listDiscount))
                .put("list_discount_prc", listDiscount > 0 ? Math.round(listDiscount * 100 / listPrice) : 0)
                .put("amount", p.optInt("amount"))
                .put("status", p.getString("status"))
                .put("status_name", statusName(data, p.getString("status")))
                .put("timestamp", p.optLong("timestamp"))
                .put("average_rating", p.opt("average_rating") == null ? JSONObject.NULL : p.get("average_rating"))
                .put("sales_amount", p.optInt("sales_amount"))
                .put("free_shipping", p.optString("free_shipping", "N"))
                .put("category_ids", p.optJSONArray("category_ids") == null ? new JSONArray() : p.getJSONArray("category_ids"));
        if (!p.optString("image_path").isEmpty()) item.put("main_pair", imagePair(p.getString("image_path")));
        return item;
    }

    /** The fields of product_data: the list fields plus descriptions, price tiers, features, images. */
    static JSONObject productData(JSONObject data, JSONObject p) throws JSONException {
        JSONObject d = listItem(data, p)
                .put("short_description", p.optString("short_description"))
                .put("full_description", p.optString("full_description"))
                .put("promo_text", p.has("promo_text") ? p.get("promo_text") : JSONObject.NULL)
                .put("options_type", p.optString("options_type", "P"))
                .put("exceptions_type", p.optString("exceptions_type", "F"))
                .put("min_qty", p.optString("min_qty", "0"))
                .put("max_qty", p.optString("max_qty", "0"))
                .put("qty_step", p.optString("qty_step", "0"))
                .put("list_qty_count", p.optString("list_qty_count", "0"))
                .put("avail_since_date_fixed_format", p.optString("avail_since"))
                .put("prices", p.optJSONArray("prices") == null ? new JSONArray() : p.getJSONArray("prices"))
                .put("product_features", productFeatures(data, p));
        JSONArray pairs = new JSONArray();
        JSONArray images = p.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            pairs.put(imagePair(images.getString(i)));
        }
        return d.put("image_pairs", pairs);
    }

    /** The product's features, each with the variant it has. */
    static JSONArray productFeatures(JSONObject data, JSONObject p) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject has = p.optJSONObject("features");
        JSONArray features = data.getJSONArray("features");
        for (int i = 0; has != null && i < features.length(); i++) {
            JSONObject f = features.getJSONObject(i);
            String variantId = has.optString(f.getString("feature_id"));
            JSONArray variants = new JSONArray();
            JSONArray all = f.getJSONArray("variants");
            for (int j = 0; j < all.length(); j++) {
                if (all.getJSONObject(j).getString("variant_id").equals(variantId)) {
                    variants.put(variant(all.getJSONObject(j)).put("feature_id", f.getString("feature_id")));
                }
            }
            if (variants.length() == 0) continue;
            // Every feature is reported with feature_type S and with empty prefix and suffix in
            // this stub, while the shop gives each feature its own type and its configured prefix
            // and suffix.
            out.put(new JSONObject()
                    .put("feature_id", f.getString("feature_id"))
                    .put("description", f.getString("feature"))
                    .put("feature_type", "S")
                    .put("prefix", "")
                    .put("suffix", "")
                    .put("value_int", JSONObject.NULL)
                    .put("variants", variants));
        }
        return out;
    }

    /** The feature filters: a variant named in features_hash is in selected_variants, the rest in variants. */
    static JSONArray filters(JSONObject data, Map<String, List<String>> wanted) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray features = data.getJSONArray("features");
        for (int i = 0; i < features.length(); i++) {
            JSONObject f = features.getJSONObject(i);
            String id = f.getString("feature_id");
            List<String> picked = wanted.getOrDefault(id, List.of());
            JSONArray selected = new JSONArray();
            JSONArray others = new JSONArray();
            boolean colours = false;
            JSONArray variants = f.getJSONArray("variants");
            for (int j = 0; j < variants.length(); j++) {
                JSONObject v = variants.getJSONObject(j);
                colours |= v.has("color");
                (picked.contains(v.getString("variant_id")) ? selected : others).put(variant(v));
            }
            out.put(new JSONObject()
                    .put("filter_id", id)
                    .put("feature_id", id)
                    .put("filter", f.getString("feature"))
                    .put("filter_style", colours ? "color" : "checkbox")
                    .put("prefix", "")
                    .put("suffix", "")
                    .put("selected_variants", selected)
                    .put("variants", others));
        }
        return out;
    }

    /** The categories below parent_id, each with its own subcategories, by position. */
    static JSONArray categoryTree(JSONObject data, String parentId) throws JSONException {
        List<JSONObject> children = new ArrayList<>();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("parent_id").equals(parentId)) children.add(categories.getJSONObject(i));
        }
        children.sort(Comparator.comparingInt(c -> c.optInt("position")));
        JSONArray out = new JSONArray();
        for (JSONObject c : children) {
            List<String> path = idPath(data, c.getString("category_id"));
            JSONObject item = new JSONObject()
                    .put("category_id", c.getString("category_id"))
                    .put("category", c.getString("category"))
                    .put("parent_id", c.getString("parent_id"))
                    .put("id_path", String.join("/", path))
                    .put("level", path.size() - 1)
                    .put("status", c.getString("status"))
                    .put("position", c.optInt("position"));
            JSONArray sub = categoryTree(data, c.getString("category_id"));
            if (sub.length() > 0) item.put("subcategories", sub);
            out.put(item);
        }
        return out;
    }

    /** The categories from the top down to category_id. */
    static JSONArray categoryPath(JSONObject data, String categoryId) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : idPath(data, categoryId)) {
            JSONObject c = category(data, id);
            out.put(new JSONObject().put("category_id", id).put("category", c.getString("category")));
        }
        return out;
    }

    static JSONObject currency(JSONObject data) throws JSONException {
        return data.getJSONObject("company").getJSONObject("currency");
    }


    // ---------------------------------------------------------------- Product_Details

    /** The category filter: category_id (Vendor_FragProduct), or cid (the product lists). */
    static String categoryIdOf(Call call) {
        return call.has("category_id") ? call.param("category_id") : call.param("cid");
    }

    /**
     * Product_Details' fields: the variations (the products sharing a parent_product_id, by the
     * features in which they differ) and the product's page (product_url).
     */
    static void addDetailPageFields(JSONObject data, JSONObject p, JSONObject productData) throws JSONException {
        JSONObject own = p.getJSONObject("features");
        List<JSONObject> group = variationGroup(data, p);
        JSONArray variations = new JSONArray();
        JSONArray all = data.getJSONArray("features");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            String fid = f.getString("feature_id");
            if (!own.has(fid)) continue;
            Set<String> differ = new HashSet<>();
            for (JSONObject member : group) differ.add(member.getJSONObject("features").optString(fid));
            if (differ.size() < 2) continue;
            JSONArray choices = new JSONArray();
            for (JSONObject member : group) {
                JSONObject v = featureVariant(f, member.getJSONObject("features").getString(fid));
                choices.put(new JSONObject().put("variant_id", v.getString("variant_id")).put("variant", v.getString("variant"))
                        .put("product_id", member.getString("product_id"))
                        .put("product", new JSONObject().put("main_pair", imagePair(member.getString("image_path")))));
            }
            JSONObject current = featureVariant(f, own.getString(fid));
            variations.put(new JSONObject().put("feature_id", fid).put("description", f.getString("feature"))
                    .put("prefix", "").put("suffix", "").put("variant", current.getString("variant"))
                    .put("variant_id", current.getString("variant_id")).put("feature_style", "dropdown_labels").put("variants", choices));
        }
        productData.put("variation_features_variants", variations)
                .put("product_url", data.getJSONObject("company").getString("cs_cart_url")
                        + "/index.php?dispatch=products.view&product_id=" + p.getString("product_id"));
    }

    /** The products that share the product's parent (parent_product_id, or the product itself). */
    private static List<JSONObject> variationGroup(JSONObject data, JSONObject p) throws JSONException {
        String root = p.optString("parent_product_id", p.getString("product_id"));
        List<JSONObject> group = new ArrayList<>();
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject q = products.getJSONObject(i);
            if (q.optString("parent_product_id", q.getString("product_id")).equals(root)) group.add(q);
        }
        return group;
    }

    private static JSONObject featureVariant(JSONObject feature, String variantId) throws JSONException {
        JSONArray variants = feature.getJSONArray("variants");
        for (int i = 0; i < variants.length(); i++) {
            JSONObject v = variants.getJSONObject(i);
            if (v.getString("variant_id").equals(variantId)) return variant(v).put("feature_id", feature.getString("feature_id"));
        }
        throw new JSONException("No variant " + variantId);
    }

    // ---------------------------------------------------------------- changes

    /**
     * mode=update: the given fields of one product (the list's urlencoded form or the product
     * form's multipart one); an empty value leaves its field as it is. Uploaded images are added to
     * the product's own.
     */
    static JSONObject update(JSONObject data, Call call) throws JSONException {
        JSONObject p = product(data, call.param("product_id"));
        if (!call.param("product").isEmpty()) p.put("product", call.param("product"));
        for (String field : new String[]{"product_code", "full_description", "options_type", "exceptions_type", "min_qty", "max_qty", "qty_step", "list_qty_count", "avail_since"}) {
            if (!call.param(field).isEmpty()) p.put(field, call.param(field));
        }
        JSONArray images = p.optJSONArray("images") == null ? new JSONArray() : p.getJSONArray("images");
        for (String name : call.files.keySet()) {
            if (!name.startsWith("image_uploads[")) continue;
            if (call.files.get(name).length == 0) throw new Backend.Fail(400, "Empty image " + name);
            images.put(data.getJSONObject("company").getString("cs_cart_url") + "/images/product_" + p.getString("product_id") + "_" + (images.length() + 1) + ".png");
        }
        p.put("images", images);
        if (!call.param("price").isEmpty()) p.put("price", decimal(call.param("price")));
        if (!call.param("list_price").isEmpty()) p.put("list_price", decimal(call.param("list_price")));
        if (!call.param("amount").isEmpty()) p.put("amount", number(call.param("amount"), -1));
        if (!call.param("status").isEmpty()) p.put("status", status(data, call.param("status")));
        if (call.has("category_ids[]")) p.put("category_ids", new JSONArray(call.params("category_ids[]")));
        if (!call.param("prices[1][price]").isEmpty()) {
            List<String> groups = call.params("prices[1][usergroup_id]");
            JSONObject tier = new JSONObject()
                    .put("lower_limit", number(call.param("prices[1][lower_limit]"), -1))
                    .put("price", decimal(call.param("prices[1][price]")))
                    .put("type", call.param("prices[1][type]").equals("P") ? "P" : "A")
                    .put("usergroup_id", groups.isEmpty() ? "0" : groups.get(0));
            JSONArray prices = p.optJSONArray("prices") == null ? new JSONArray() : p.getJSONArray("prices");
            JSONArray kept = new JSONArray();
            for (int i = 0; i < prices.length(); i++) {
                JSONObject t = prices.getJSONObject(i);
                if (t.getInt("lower_limit") != tier.getInt("lower_limit") || !t.getString("usergroup_id").equals(tier.getString("usergroup_id"))) kept.put(t);
            }
            p.put("prices", kept.put(tier));
        }
        return Backend.notice("N", "The product " + p.getString("product") + " has been updated").put("currency_info", currency(data));
    }

    /** mode=update_status: one product's status. */
    static JSONObject updateStatus(JSONObject data, Call call) throws JSONException {
        JSONObject p = product(data, call.param("product_id"));
        p.put("status", status(data, call.param("status")));
        return Backend.notice("N", "Status of " + p.getString("product") + " changed to " + statusName(data, p.getString("status")));
    }

    /** mode=delete: the products named by product_ids[]. */
    static JSONObject delete(JSONObject data, Call call) throws JSONException {
        List<String> ids = call.params("product_ids[]");
        if (ids.isEmpty()) throw new Backend.Fail(400, "No products given");
        JSONArray products = data.getJSONArray("products");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            if (!ids.contains(products.getJSONObject(i).getString("product_id"))) kept.put(products.getJSONObject(i));
        }
        int deleted = products.length() - kept.length();
        data.put("products", kept);
        return Backend.notice("N", deleted + " product(s) deleted").put("currency_info", currency(data));
    }

    /** mode=add (multipart): a new product of the signed-in user's company, with its uploaded images. */
    static JSONObject add(JSONObject data, Call call) throws JSONException {
        if (call.param("product").trim().isEmpty()) throw new Backend.Fail(400, "The product name is required");
        JSONArray products = data.getJSONArray("products");
        int next = 0;
        for (int i = 0; i < products.length(); i++) {
            next = Math.max(next, products.getJSONObject(i).getInt("product_id"));
        }
        String id = String.valueOf(next + 1);
        String status = call.param("status");
        JSONObject p = new JSONObject()
                .put("product_id", id)
                .put("product", call.param("product").trim())
                .put("product_code", call.param("product_code"))
                .put("price", call.param("price").isEmpty() ? 0 : decimal(call.param("price")))
                .put("list_price", call.param("list_price").isEmpty() ? 0 : decimal(call.param("list_price")))
                .put("amount", number(call.param("amount"), 0))
                .put("status", status.isEmpty() ? "A" : status(data, status))
                .put("category_ids", new JSONArray(call.params("category_ids[]")))
                .put("timestamp", System.currentTimeMillis() / 1000)
                .put("features", new JSONObject())
                .put("short_description", "")
                .put("full_description", call.param("full_description"))
                .put("prices", new JSONArray())
                .put("options_type", call.param("options_type"))
                .put("exceptions_type", call.param("exceptions_type"))
                .put("min_qty", call.param("min_qty"))
                .put("max_qty", call.param("max_qty"))
                .put("qty_step", call.param("qty_step"))
                .put("list_qty_count", call.param("list_qty_count"))
                .put("avail_since", call.param("avail_since"))
                .put("sales_amount", 0)
                .put("company_id", data.getJSONObject("company").getString("company_id"));
        JSONArray images = new JSONArray();
        for (int i = 0; call.files.containsKey("image_uploads[" + i + "]"); i++) {
            if (call.files.get("image_uploads[" + i + "]").length == 0) throw new Backend.Fail(400, "Empty image " + i);
            String path = data.getJSONObject("company").getString("cs_cart_url") + "/images/product_" + id + (i == 0 ? "" : "_" + i) + ".png";
            if (i == 0) p.put("image_path", path); else images.put(path);
        }
        if (!p.has("image_path")) {
            // like a shop's "no image" picture, so every product has a main image
            p.put("image_path", data.getJSONObject("company").getString("cs_cart_url") + "/images/no_image.png");
        }
        products.put(p.put("images", images));
        return Backend.notice("N", "The product " + p.getString("product") + " has been created").put("product_id", id);
    }

    // ---------------------------------------------------------------- helpers

    /** A product by id, or null. */
    static JSONObject find(JSONObject data, String id) throws JSONException {
        return Backend.find(data.getJSONArray("products"), "product_id", id);
    }

    /** A product by id; 404 when there is none. */
    static JSONObject product(JSONObject data, String id) throws JSONException {
        JSONObject p = find(data, id);
        if (p == null) throw new Backend.Fail(404, "No product " + id);
        return p;
    }

    static JSONObject category(JSONObject data, String id) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("category_id").equals(id)) return categories.getJSONObject(i);
        }
        throw new Backend.Fail(404, "No category " + id);
    }

    /** The ids from the top category down to id, e.g. [1, 4, 10]. */
    static List<String> idPath(JSONObject data, String id) throws JSONException {
        List<String> path = new ArrayList<>();
        for (String at = id; !at.equals("0"); at = category(data, at).getString("parent_id")) {
            path.add(0, at);
        }
        return path;
    }

    /** Whether the product is in the category or one below it. */
    static boolean inCategory(JSONObject data, JSONObject p, String cid) throws JSONException {
        category(data, cid);
        JSONArray ids = p.optJSONArray("category_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (idPath(data, ids.getString(i)).contains(cid)) return true;
        }
        return false;
    }

    /** features_hash "1-11-12_2-21": feature 1 is variant 11 or 12, and feature 2 is variant 21. */
    static Map<String, List<String>> featuresHash(String hash) {
        Map<String, List<String>> wanted = new HashMap<>();
        for (String term : hash.split("_")) {
            String[] parts = term.split("-");
            if (parts.length < 2) continue;
            wanted.put(parts[0], new ArrayList<>(List.of(parts).subList(1, parts.length)));
        }
        return wanted;
    }

    static boolean hasFeatures(JSONObject p, Map<String, List<String>> wanted) {
        JSONObject has = p.optJSONObject("features");
        for (Map.Entry<String, List<String>> w : wanted.entrySet()) {
            if (has == null || !w.getValue().contains(has.optString(w.getKey()))) return false;
        }
        return true;
    }

    static Comparator<JSONObject> order(String sortBy, String sortOrder) {
        Comparator<JSONObject> by;
        switch (sortBy) {
            case "product":
                by = Comparator.comparing(p -> p.optString("product").toLowerCase(Locale.ROOT));
                break;
            case "price":
                by = Comparator.comparingDouble(p -> p.optDouble("price"));
                break;
            case "popularity":
                by = Comparator.comparingInt(p -> p.optInt("sales_amount"));
                break;
            default:
                by = Comparator.comparingLong(p -> p.optLong("timestamp"));
                if (sortOrder.isEmpty()) sortOrder = "desc";
        }
        return sortOrder.equals("desc") ? by.reversed() : by;
    }

    static String status(JSONObject data, String code) throws JSONException {
        statusName(data, code);
        return code;
    }

    static String statusName(JSONObject data, String code) throws JSONException {
        JSONArray statuses = data.getJSONObject("company").getJSONArray("product_statuses");
        for (int i = 0; i < statuses.length(); i++) {
            if (statuses.getJSONObject(i).getString("code").equals(code)) return statuses.getJSONObject(i).getString("name");
        }
        throw new Backend.Fail(400, "No product status " + code);
    }

    static JSONObject variant(JSONObject v) throws JSONException {
        return new JSONObject().put("variant_id", v.getString("variant_id")).put("variant", v.getString("variant"))
                .put("color", v.has("color") ? v.get("color") : JSONObject.NULL);
    }

    /** An image as the replies carry it; its pair_id is made from the path. */
    static JSONObject imagePair(String path) throws JSONException {
        // In this stub, pair_id comes from the path's hash and every image is 32 by 32. In the
        // shop, pair_id is the stored id of the image pair, and the size is the image's real one.
        return new JSONObject().put("pair_id", String.valueOf(path.hashCode() & 0x7fffffff))
                .put("detailed", new JSONObject().put("image_path", path).put("image_x", 32).put("image_y", 32));
    }

    static int number(String value, int fallback) {
        if (value.trim().isEmpty() && fallback >= 0) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Fail(400, "Not a number: " + value);
        }
    }

    static double decimal(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Fail(400, "Not a number: " + value);
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
