// Part of the backend stand-in (see Backend): the products and categories (_d=AdminProducts).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class Products {

    static Object handle(Backend shop, Call call) throws JSONException {
        if (!call.method.equals("GET")) throw new Backend.Fail(404, "Not served yet: POST " + call.param("_d"));
        return call.id().isEmpty() ? list(shop, call) : detail(shop, call.id());
    }

    /** A product by id, or null. */
    static JSONObject find(Backend shop, String id) throws JSONException {
        JSONArray products = shop.data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("product_id").equals(id)) return products.getJSONObject(i);
        }
        return null;
    }

    /** A product by id; 404 when there is none. */
    static JSONObject product(Backend shop, String id) throws JSONException {
        JSONObject p = find(shop, id);
        if (p == null) throw new Backend.Fail(404, "No product " + id);
        return p;
    }

    // Minimal list and detail replies, written for the screens of issue 9 (the company page's tabs,
    // Product_Details, the give list) while the full AdminProducts replies are issue 8's: where
    // those exist, keep them and call the separate methods further down from them.

    /**
     * GET the list: filtered by category (with its subcategories) and features_hash
     * ("{feature_id}-{variant_id}-..." joined by "_"), sorted by sort_by (timestamp, product,
     * price; newest first by default) and sort_order, paged by page and items_per_page (all when
     * absent); with the currency, the category tree and the feature filters.
     */
    static JSONObject list(Backend shop, Call call) throws JSONException {
        Set<String> categories = categoryIdOf(call).isEmpty() ? null : subtree(shop, categoryIdOf(call));
        String hash = call.param("features_hash");
        List<JSONObject> found = new ArrayList<>();
        JSONArray products = shop.data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (categories != null && !inCategories(p, categories)) continue;
            if (!hash.isEmpty() && !hasFeatures(p, hash)) continue;
            found.add(p);
        }
        String sortBy = call.param("sort_by").isEmpty() ? "timestamp" : call.param("sort_by");
        Comparator<JSONObject> order;
        if (sortBy.equals("product")) order = Comparator.comparing(p -> p.optString("product"));
        else if (sortBy.equals("price")) order = Comparator.comparingDouble(p -> p.optDouble("price"));
        else order = Comparator.comparingLong(p -> p.optLong("timestamp"));
        String sortOrder = call.param("sort_order").isEmpty() ? (call.param("sort_by").isEmpty() ? "desc" : "asc") : call.param("sort_order");
        found.sort(sortOrder.equals("desc") ? order.reversed() : order);
        int perPage = call.param("items_per_page").isEmpty() ? Math.max(1, found.size()) : Integer.parseInt(call.param("items_per_page"));
        int page = call.param("page").isEmpty() ? 1 : Integer.parseInt(call.param("page"));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            rows.put(row(found.get(i)));
        }
        return new JSONObject().put("products", rows)
                .put("params", new JSONObject().put("page", page).put("items_per_page", perPage).put("total_items", found.size()))
                .put("currency_info", Store.currencyInfo(shop))
                .put("categories", categoryTree(shop, "0", 1, ""))
                .put("product_filters", productFilters(shop, hash));
    }

    /** A product as the lists show it. */
    static JSONObject row(JSONObject p) throws JSONException {
        double price = p.getDouble("price"), listPrice = p.optDouble("list_price", 0);
        double listDiscount = listPrice > price ? Math.round((listPrice - price) * 100) / 100.0 : 0;
        return new JSONObject().put("product_id", p.getString("product_id")).put("product", p.getString("product"))
                .put("product_code", p.getString("product_code")).put("status", p.getString("status"))
                .put("amount", p.getInt("amount")).put("price", price).put("list_price", listPrice).put("base_price", price)
                .put("list_discount", listDiscount)
                .put("list_discount_prc", listDiscount > 0 ? Math.round(listDiscount / listPrice * 100) : 0)
                .put("average_rating", p.has("average_rating") ? p.get("average_rating") : JSONObject.NULL)
                .put("sales_amount", p.optInt("sales_amount")).put("free_shipping", p.optString("free_shipping", "N"))
                .put("timestamp", p.optLong("timestamp")).put("main_pair", mainPair(p.getString("image_path")));
    }

    static JSONObject mainPair(String imagePath) throws JSONException {
        return new JSONObject().put("detailed", new JSONObject().put("image_path", imagePath).put("image_x", 32).put("image_y", 32));
    }

    /** GET AdminProducts/{id}: the product's fields in product_data, with the currency. */
    static JSONObject detail(Backend shop, String id) throws JSONException {
        JSONObject p = product(shop, id);
        JSONObject data = row(p).put("short_description", p.getString("short_description"))
                .put("full_description", p.getString("full_description")).put("promo_text", "").put("options_type", "P")
                .put("category_ids", p.getJSONArray("category_ids")).put("image_pairs", new JSONArray());
        addDetailPageFields(shop, p, data);
        return new JSONObject().put("product_data", data).put("currency_info", Store.currencyInfo(shop));
    }

    // Fields that only the screens of issue 9 read.

    /** The category filter: category_id (Vendor_FragProduct), or cid (the product lists). */
    static String categoryIdOf(Call call) {
        return call.has("category_id") ? call.param("category_id") : call.param("cid");
    }

    /**
     * Product_Details' fields: the gallery's further images (image_pairs), the features with the
     * product's variant of each, the variations (the products sharing a parent_product_id, by the
     * features in which they differ) and the product's page (product_url).
     */
    static void addDetailPageFields(Backend shop, JSONObject p, JSONObject productData) throws JSONException {
        JSONArray pairs = new JSONArray();
        JSONArray images = p.optJSONArray("image_pairs");
        for (int i = 0; images != null && i < images.length(); i++) {
            pairs.put(mainPair(images.getString(i)));
        }
        productData.put("image_pairs", pairs);
        JSONArray features = new JSONArray();
        JSONObject own = p.getJSONObject("features");
        List<JSONObject> group = variationGroup(shop, p);
        JSONArray variations = new JSONArray();
        JSONArray all = shop.data.getJSONArray("features");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            String fid = f.getString("feature_id");
            if (!own.has(fid)) continue;
            features.put(new JSONObject().put("feature_id", fid).put("description", f.getString("feature"))
                    .put("prefix", JSONObject.NULL).put("suffix", JSONObject.NULL).put("feature_type", "S")
                    .put("value_int", JSONObject.NULL).put("variants", new JSONArray().put(variant(f, own.getString(fid)))));
            Set<String> differ = new HashSet<>();
            for (JSONObject member : group) differ.add(member.getJSONObject("features").optString(fid));
            if (differ.size() < 2) continue;
            JSONArray choices = new JSONArray();
            for (JSONObject member : group) {
                JSONObject v = variant(f, member.getJSONObject("features").getString(fid));
                choices.put(new JSONObject().put("variant_id", v.getString("variant_id")).put("variant", v.getString("variant"))
                        .put("product_id", member.getString("product_id"))
                        .put("product", new JSONObject().put("main_pair", mainPair(member.getString("image_path")))));
            }
            JSONObject current = variant(f, own.getString(fid));
            variations.put(new JSONObject().put("feature_id", fid).put("description", f.getString("feature"))
                    .put("prefix", "").put("suffix", "").put("variant", current.getString("variant"))
                    .put("variant_id", current.getString("variant_id")).put("feature_style", "dropdown_labels").put("variants", choices));
        }
        productData.put("product_features", features).put("variation_features_variants", variations)
                .put("product_url", shop.data.getJSONObject("company").getString("cs_cart_url")
                        + "/index.php?dispatch=products.view&product_id=" + p.getString("product_id"));
    }

    /** The products that share the product's parent (parent_product_id, or the product itself). */
    private static List<JSONObject> variationGroup(Backend shop, JSONObject p) throws JSONException {
        String root = p.optString("parent_product_id", p.getString("product_id"));
        List<JSONObject> group = new ArrayList<>();
        JSONArray products = shop.data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject q = products.getJSONObject(i);
            if (q.optString("parent_product_id", q.getString("product_id")).equals(root)) group.add(q);
        }
        return group;
    }

    private static JSONObject variant(JSONObject feature, String variantId) throws JSONException {
        JSONArray variants = feature.getJSONArray("variants");
        for (int i = 0; i < variants.length(); i++) {
            JSONObject v = variants.getJSONObject(i);
            if (v.getString("variant_id").equals(variantId)) {
                return new JSONObject().put("variant_id", variantId).put("variant", v.getString("variant"))
                        .put("feature_id", feature.getString("feature_id")).put("color", v.has("color") ? v.get("color") : JSONObject.NULL);
            }
        }
        throw new JSONException("No variant " + variantId);
    }

    /** The categories under parent as a tree, each with its level, id_path and subcategories. */
    static JSONArray categoryTree(Backend shop, String parent, int level, String path) throws JSONException {
        JSONArray categories = shop.data.getJSONArray("categories");
        List<JSONObject> children = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("parent_id").equals(parent)) children.add(categories.getJSONObject(i));
        }
        children.sort(Comparator.comparingInt(c -> c.optInt("position")));
        JSONArray out = new JSONArray();
        for (JSONObject c : children) {
            String id = c.getString("category_id");
            String idPath = path.isEmpty() ? id : path + "/" + id;
            out.put(new JSONObject().put("category_id", id).put("category", c.getString("category")).put("parent_id", parent)
                    .put("id_path", idPath).put("status", c.getString("status")).put("level", level)
                    .put("subcategories", categoryTree(shop, id, level + 1, idPath)));
        }
        return out;
    }

    /** The category and every category under it. */
    private static Set<String> subtree(Backend shop, String id) throws JSONException {
        Set<String> ids = new HashSet<>();
        ids.add(id);
        JSONArray categories = shop.data.getJSONArray("categories");
        for (boolean grew = true; grew; ) {
            grew = false;
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                if (ids.contains(c.getString("parent_id")) && ids.add(c.getString("category_id"))) grew = true;
            }
        }
        return ids;
    }

    private static boolean inCategories(JSONObject p, Set<String> ids) throws JSONException {
        JSONArray own = p.getJSONArray("category_ids");
        for (int i = 0; i < own.length(); i++) {
            if (ids.contains(own.getString(i))) return true;
        }
        return false;
    }

    /** Whether the product has, for every term of the hash, one of the term's variants. */
    private static boolean hasFeatures(JSONObject p, String hash) throws JSONException {
        for (String term : hash.split("_")) {
            String[] parts = term.split("-");
            boolean any = false;
            for (int i = 1; i < parts.length; i++) {
                any |= parts[i].equals(p.getJSONObject("features").optString(parts[0]));
            }
            if (!any) return false;
        }
        return true;
    }

    /** A checkbox filter per feature; the variants the hash picks come as selected_variants. */
    static JSONArray productFilters(Backend shop, String hash) throws JSONException {
        Set<String> picked = new HashSet<>();
        for (String term : hash.isEmpty() ? new String[0] : hash.split("_")) {
            String[] parts = term.split("-");
            for (int i = 1; i < parts.length; i++) picked.add(parts[0] + "-" + parts[i]);
        }
        JSONArray filters = new JSONArray();
        JSONArray features = shop.data.getJSONArray("features");
        for (int i = 0; i < features.length(); i++) {
            JSONObject f = features.getJSONObject(i);
            JSONArray variants = new JSONArray(), selected = new JSONArray();
            for (int j = 0; j < f.getJSONArray("variants").length(); j++) {
                JSONObject v = variant(f, f.getJSONArray("variants").getJSONObject(j).getString("variant_id"));
                (picked.contains(f.getString("feature_id") + "-" + v.getString("variant_id")) ? selected : variants).put(v);
            }
            filters.put(new JSONObject().put("filter_id", f.getString("feature_id")).put("feature_id", f.getString("feature_id"))
                    .put("filter", f.getString("feature")).put("filter_style", "checkbox").put("prefix", JSONObject.NULL)
                    .put("suffix", JSONObject.NULL).put("variants", variants).put("selected_variants", selected));
        }
        return filters;
    }
}
