// Part of the backend stand-in (see Backend): the shipments (_d=AdminShipments), each joined with
// its order, the order's items and products, and the company's statuses, shippings and carriers.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class Shipments {

    static Object handle(Backend shop, Call call) throws JSONException {
        if (call.method.equals("POST")) return post(shop, call);
        if (!call.id().isEmpty()) return detail(shop, find(shop, "shipment_id", call.id()));
        return list(shop, call);
    }

    /** The list: filters cname (part of the customer's name), order_id and status; sort_by/sort_order; page/items_per_page. */
    private static JSONObject list(Backend shop, Call call) throws JSONException {
        JSONArray shipments = shop.data.getJSONArray("shipments");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < shipments.length(); i++) {
            JSONObject s = shipments.getJSONObject(i);
            JSONObject order = Orders.order(shop, s.getString("order_id"));
            String customer = order.getString("firstname") + " " + order.getString("lastname");
            if (!customer.toLowerCase(Locale.ROOT).contains(call.param("cname").trim().toLowerCase(Locale.ROOT))) continue;
            if (!call.param("order_id").isEmpty() && !call.param("order_id").equals(s.getString("order_id"))) continue;
            if (!call.param("status").isEmpty() && !call.param("status").equals(s.getString("status"))) continue;
            rows.add(new JSONObject()
                    .put("shipment_id", s.getString("shipment_id"))
                    .put("order_id", s.getString("order_id"))
                    .put("order_timestamp", order.getLong("timestamp"))
                    .put("display_order_date", format("MM/dd/yyyy", order.getLong("timestamp")))
                    .put("shipment_timestamp", String.valueOf(s.getLong("timestamp")))
                    .put("shipment_date_fixed_format", format("MM/dd/yyyy HH:mm", s.getLong("timestamp")))
                    .put("status", s.getString("status"))
                    .put("status_name", statusName(shop, s.getString("status")))
                    .put("s_firstname", order.getString("firstname"))
                    .put("s_lastname", order.getString("lastname"))
                    .put("phone", order.getString("phone"))
                    .put("total", total(order))
                    .put("company", shop.data.getJSONObject("company").getString("company")));
        }
        String by = call.param("sort_by").isEmpty() ? "date" : call.param("sort_by");
        Comparator<JSONObject> order = (a, b) -> compare(key(a, by), key(b, by));
        order = order.thenComparing(r -> Long.parseLong(r.optString("shipment_id")));
        rows.sort(call.param("sort_order").equals("asc") ? order : order.reversed());
        int perPage = call.param("items_per_page").isEmpty() ? rows.size() : Integer.parseInt(call.param("items_per_page"));
        int from = Math.max(0, (call.param("page").isEmpty() ? 0 : Integer.parseInt(call.param("page")) - 1) * perPage);
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(rows.size(), from + perPage); i++) page.put(rows.get(i));
        return new JSONObject()
                .put("shipments", page)
                .put("shipment_statuses", shop.data.getJSONObject("company").getJSONArray("shipment_statuses"))
                .put("currency_info", shop.data.getJSONObject("company").getJSONObject("currency"))
                .put("params", new JSONObject().put("page", call.param("page")).put("total_items", rows.size()));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static int compare(Comparable a, Comparable b) {
        return a.compareTo(b);
    }

    /** The value a list row is sorted by, for each sort_by the app offers. */
    @SuppressWarnings("rawtypes")
    private static Comparable key(JSONObject row, String by) {
        switch (by) {
            case "order_id":
                return Long.parseLong(row.optString("order_id"));
            case "status":
                return row.optString("status");
            case "customer":
                return (row.optString("s_firstname") + " " + row.optString("s_lastname")).toLowerCase(Locale.ROOT);
            case "total":
                return row.optDouble("total");
            case "phone":
                return row.optString("phone");
            case "date":
                return Long.parseLong(row.optString("shipment_timestamp"));
            default:
                throw new Backend.Fail(400, "Unknown sort_by " + by);
        }
    }

    /** One shipment with its times, shipping, carrier, the customer's addresses and the items shipped. */
    private static JSONObject detail(Backend shop, JSONObject s) throws JSONException {
        JSONObject company = shop.data.getJSONObject("company");
        JSONObject order = Orders.order(shop, s.getString("order_id"));
        String name = order.getString("firstname") + " " + order.getString("lastname");
        JSONArray address = new JSONArray().put(name).put(order.getString("s_address"))
                .put(order.getString("s_city") + " " + order.getString("s_state") + " " + order.getString("s_zipcode"))
                .put(order.getString("s_country_descr"));
        JSONArray products = new JSONArray();
        JSONObject items = s.getJSONObject("items");
        JSONArray orderItems = order.getJSONArray("items");
        for (int i = 0; i < orderItems.length(); i++) {
            JSONObject item = orderItems.getJSONObject(i);
            if (!items.has(item.getString("item_id"))) continue;
            JSONObject product = Backend.find(shop.data.getJSONArray("products"), "product_id", item.getString("product_id"));
            products.put(new JSONObject()
                    .put("item_id", item.getString("item_id"))
                    .put("product_id", item.getString("product_id"))
                    .put("product", product == null ? "Deleted product" : product.getString("product"))
                    .put("product_code", product == null ? "" : product.getString("product_code"))
                    .put("amount", items.getInt(item.getString("item_id")))
                    .put("deleted_product", product == null ? "Y" : "N"));
        }
        JSONObject shipping = Backend.find(company.getJSONArray("shippings"), "shipping_id", s.optString("shipping_id"));
        JSONObject carrier = Backend.find(company.getJSONArray("carriers"), "code", s.optString("carrier"));
        JSONObject shipment = new JSONObject()
                .put("shipment_id", s.getString("shipment_id"))
                .put("order_id", s.getString("order_id"))
                .put("status", s.getString("status"))
                .put("shipment_timestamp", s.getLong("timestamp"))
                .put("shipment_time_fixed_format", format("MM/dd/yyyy HH:mm", s.getLong("timestamp")))
                .put("order_time_fixed_format", format("MM/dd/yyyy HH:mm", order.getLong("timestamp")))
                .put("shipping", shipping == null ? "" : shipping.getString("shipping"))
                .put("carrier", s.optString("carrier"))
                .put("tracking_number", s.optString("tracking_number"))
                .put("comments", s.optString("comments"))
                .put("display_profile_fields", new JSONObject()
                        .put("contact_info", new JSONArray().put(name).put(order.getString("email")).put(order.getString("phone")))
                        .put("shipping_address", address)
                        .put("billing_address", address))
                .put("products", products);
        if (carrier != null) shipment.put("carrier_info", new JSONObject().put("name", carrier.getString("name")));
        return new JSONObject().put("shipment", shipment).put("currency_info", company.getJSONObject("currency"));
    }

    /** mode=update_status (shipment_id or shipment_key, status), mode=update (shipment_id, date M/D/YYYY, time H:M), mode=delete (shipment_ids[]). */
    private static JSONObject post(Backend shop, Call call) throws JSONException {
        String message;
        switch (call.param("mode")) {
            case "update_status": {
                JSONObject s = call.has("shipment_key") ? find(shop, "shipment_key", call.param("shipment_key"))
                        : find(shop, "shipment_id", call.param("shipment_id"));
                if (statusName(shop, call.param("status")).isEmpty()) throw new Backend.Fail(400, "Unknown status " + call.param("status"));
                s.put("status", call.param("status"));
                message = "Shipment #" + s.getString("shipment_id") + " is now " + statusName(shop, call.param("status"));
                break;
            }
            case "update": {
                JSONObject s = find(shop, "shipment_id", call.param("shipment_id"));
                SimpleDateFormat in = new SimpleDateFormat("M/d/yyyy H:m", Locale.US);
                in.setTimeZone(TimeZone.getTimeZone("UTC"));
                in.setLenient(false);
                try {
                    s.put("timestamp", in.parse(call.param("date") + " " + call.param("time")).getTime() / 1000);
                } catch (ParseException e) {
                    throw new Backend.Fail(400, "Invalid date " + call.param("date") + " " + call.param("time"));
                }
                message = "Shipment #" + s.getString("shipment_id") + " date is now " + format("MM/dd/yyyy HH:mm", s.getLong("timestamp"));
                break;
            }
            case "delete": {
                JSONArray shipments = shop.data.getJSONArray("shipments");
                for (String id : call.params("shipment_ids[]")) {
                    find(shop, "shipment_id", id);
                    for (int i = shipments.length() - 1; i >= 0; i--) {
                        if (shipments.getJSONObject(i).getString("shipment_id").equals(id)) shipments.remove(i);
                    }
                }
                message = "Shipment deleted";
                break;
            }
            default:
                throw new Backend.Fail(400, "Unknown mode " + call.param("mode"));
        }
        return Backend.notice("N", message);
    }

    private static JSONObject find(Backend shop, String key, String value) throws JSONException {
        JSONObject s = Backend.find(shop.data.getJSONArray("shipments"), key, value);
        if (s == null) throw new Backend.Fail(404, "No shipment with " + key + " " + value);
        return s;
    }



    private static String statusName(Backend shop, String code) throws JSONException {
        JSONObject status = Backend.find(shop.data.getJSONObject("company").getJSONArray("shipment_statuses"), "code", code);
        return status == null ? "" : status.getString("name");
    }

    /** The order's total from its items. */
    private static double total(JSONObject order) throws JSONException {
        double total = 0;
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            total += items.getJSONObject(i).getDouble("price") * items.getJSONObject(i).getInt("amount");
        }
        return total;
    }

    /** A unix time (seconds) in the shop's format, in UTC. */
    private static String format(String pattern, long seconds) {
        SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.US);
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        return out.format(new java.util.Date(seconds * 1000));
    }
}
