// Part of the backend stand-in (see Backend): the orders (_d=AdminOrders).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Orders {

    static Object handle(Backend shop, Call call) throws JSONException {
        if (call.method.equals("POST")) {
            switch (call.param("mode")) {
                case "bulk_print":
                    return print(shop, call, "invoice");
                case "packing_slip":
                    return print(shop, call, "packing_slip");
                default:
                    return change(shop, call);
            }
        }
        return call.id().isEmpty() ? list(shop, call) : detail(shop, call);
    }

    // ---- One order (_d=AdminOrders/{id}) and the POST modes that change orders ----

    /** GET _d=AdminOrders/{id}: the order's detail. */
    static Object detail(Backend shop, Call call) throws JSONException {
        throw new Backend.Fail(404, "Not served yet: order detail " + call.id());
    }

    /** POST mode=update_status, update_details, delete, add_shipments. */
    static Object change(Backend shop, Call call) throws JSONException {
        throw new Backend.Fail(404, "Not served yet: mode " + call.param("mode"));
    }

    // ---- The order list and the printouts ----

    /**
     * GET _d=AdminOrders: orders[] (every status), filtered by cname, email, phone (parts of the
     * text, any case) and total_from/total_to (blank = no bound), sorted by sort_by (order_id,
     * status, date, customer, total, phone; default date) and sort_order (default desc), paged by
     * page and items_per_page (default 10); with status[] and currency_info.
     */
    static JSONObject list(Backend shop, Call call) throws JSONException {
        String cname = call.param("cname").toLowerCase(Locale.ROOT);
        String email = call.param("email").toLowerCase(Locale.ROOT);
        String phone = call.param("phone");
        double from = number(call.param("total_from"), -Double.MAX_VALUE);
        double to = number(call.param("total_to"), Double.MAX_VALUE);
        List<JSONObject> found = new ArrayList<>();
        JSONArray orders = shop.data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            double total = total(shop, o);
            if (customer(o).toLowerCase(Locale.ROOT).contains(cname)
                    && o.getString("email").toLowerCase(Locale.ROOT).contains(email)
                    && o.getString("phone").contains(phone) && total >= from && total <= to) {
                found.add(new JSONObject().put("order_id", o.getString("order_id"))
                        .put("timestamp", o.getLong("timestamp")).put("status", o.getString("status"))
                        .put("total", total).put("email", o.getString("email"))
                        .put("firstname", o.getString("firstname")).put("lastname", o.getString("lastname"))
                        .put("phone", o.getString("phone")));
            }
        }
        Comparator<JSONObject> order;
        switch (call.param("sort_by")) {
            case "order_id":
                order = Comparator.comparingLong(o -> Long.parseLong(o.optString("order_id")));
                break;
            case "status":
                order = Comparator.comparing(o -> o.optString("status"));
                break;
            case "customer":
                order = Comparator.comparing(o -> customer(o).toLowerCase(Locale.ROOT));
                break;
            case "total":
                order = Comparator.comparingDouble(o -> o.optDouble("total"));
                break;
            case "phone":
                order = Comparator.comparing(o -> o.optString("phone"));
                break;
            default:
                order = Comparator.comparingLong(o -> o.optLong("timestamp"));
        }
        order = order.thenComparingLong(o -> Long.parseLong(o.optString("order_id")));
        found.sort(call.param("sort_order").equals("asc") ? order : order.reversed());
        int perPage = (int) number(call.param("items_per_page"), 10);
        int page = (int) number(call.param("page"), 1);
        JSONArray shown = new JSONArray();
        for (int i = (page - 1) * perPage; i >= 0 && i < found.size() && i < page * perPage; i++) {
            shown.put(found.get(i));
        }
        JSONObject company = shop.data.getJSONObject("company");
        return new JSONObject().put("orders", shown).put("status", company.getJSONArray("order_statuses"))
                .put("currency_info", company.getJSONObject("currency"));
    }

    /**
     * POST mode=bulk_print (key invoice) or packing_slip (key packing_slip) with order_ids[]: one
     * HTML page for the chosen orders, each with its items, and the codes the scanners read: the
     * order's (dispatch=orders.details&order_id=N) and one per shipment (shipment_key=K).
     */
    static JSONObject print(Backend shop, Call call, String key) throws JSONException {
        List<String> ids = call.params("order_ids[]");
        if (ids.isEmpty()) throw new Backend.Fail(400, "No orders chosen");
        JSONObject company = shop.data.getJSONObject("company");
        String base = company.getString("cs_cart_url");
        String title = key.equals("invoice") ? "Invoice" : "Packing slip";
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>");
        for (String id : ids) {
            JSONObject o = find(shop.data.getJSONArray("orders"), "order_id", id);
            if (o == null) throw new Backend.Fail(404, "No order " + id);
            html.append("<div class=\"order\" style=\"page-break-after: always\"><h2>").append(esc(company.getString("company")))
                    .append("</h2><p>").append(esc(company.getString("address"))).append("</p><h1>").append(title)
                    .append(" #").append(id).append("</h1><p>Order date: ")
                    .append(new java.text.SimpleDateFormat("dd MMM yyyy", Locale.US).format(new java.util.Date(o.getLong("timestamp") * 1000)))
                    .append("</p><p>Ship to: ").append(esc(customer(o))).append(", ").append(esc(o.getString("s_address")))
                    .append(", ").append(esc(o.getString("s_city"))).append(" ").append(esc(o.getString("s_state")))
                    .append(" ").append(esc(o.getString("s_zipcode"))).append(", ").append(esc(o.getString("s_country_descr")))
                    .append("<br>").append(esc(o.getString("email"))).append(", ").append(esc(o.getString("phone")))
                    .append("</p><table border=\"1\"><tr><th>Product</th><th>Code</th><th>Quantity</th>");
            if (key.equals("invoice")) html.append("<th>Price</th><th>Subtotal</th>");
            html.append("</tr>");
            JSONArray items = o.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject product = find(shop.data.getJSONArray("products"), "product_id", item.getString("product_id"));
                html.append("<tr><td>").append(esc(product == null ? item.getString("product_id") : product.getString("product")))
                        .append("</td><td>").append(product == null ? "" : esc(product.getString("product_code")))
                        .append("</td><td>").append(item.getInt("amount")).append("</td>");
                if (key.equals("invoice")) {
                    html.append("<td>").append(money(company, item.getDouble("price"))).append("</td><td>")
                            .append(money(company, item.getDouble("price") * item.getInt("amount"))).append("</td>");
                }
                html.append("</tr>");
            }
            html.append("</table>");
            if (key.equals("invoice")) {
                html.append("<p>Total: ").append(money(company, total(shop, o))).append("</p>");
            }
            html.append(code(base, "dispatch=orders.details&order_id=" + id));
            JSONArray shipments = shop.data.getJSONArray("shipments");
            for (int i = 0; i < shipments.length(); i++) {
                JSONObject s = shipments.getJSONObject(i);
                if (s.getString("order_id").equals(id)) {
                    html.append("<p>Shipment #").append(s.getString("shipment_id")).append(", tracking number ")
                            .append(esc(s.getString("tracking_number"))).append("</p>")
                            .append(code(base, "dispatch=shipments.details&shipment_key=" + s.getString("shipment_key")));
                }
            }
            html.append("</div>");
        }
        return new JSONObject().put(key, html.append("</body></html>").toString())
                .put("currency_info", company.getJSONObject("currency"));
    }

    /**
     * An order's total from its data: its items (price × amount), the rate of its shipping and
     * the company's taxes that prices do not include (percent of the items, or flat).
     */
    static double total(Backend shop, JSONObject order) throws JSONException {
        double items = 0;
        JSONArray list = order.getJSONArray("items");
        for (int i = 0; i < list.length(); i++) {
            items += list.getJSONObject(i).getDouble("price") * list.getJSONObject(i).getInt("amount");
        }
        JSONObject company = shop.data.getJSONObject("company");
        JSONObject shipping = find(company.getJSONArray("shippings"), "shipping_id", order.optString("shipping_id"));
        double total = items + (shipping == null ? 0 : shipping.getDouble("rate"));
        JSONArray taxes = company.getJSONArray("taxes");
        for (int i = 0; i < taxes.length(); i++) {
            JSONObject tax = taxes.getJSONObject(i);
            if (!tax.getString("price_includes_tax").equals("Y")) {
                total += tax.getString("rate_type").equals("F") ? tax.getDouble("rate_value") : items * tax.getDouble("rate_value") / 100;
            }
        }
        return Math.round(total * 100) / 100.0;
    }

    /** The record of the list whose field (compared as text) equals the value, or null. */
    static JSONObject find(JSONArray list, String field, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(field).equals(value)) return list.getJSONObject(i);
        }
        return null;
    }

    private static String customer(JSONObject o) {
        return o.optString("firstname") + " " + o.optString("lastname");
    }

    private static double number(String text, double blank) {
        try {
            return text.isBlank() ? blank : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return blank;
        }
    }

    /** A scannable code: the QR image and its text below it. */
    private static String code(String base, String query) {
        String text = esc(base + "/index.php?" + query);
        return "<figure class=\"qr\"><img src=\"" + esc(base) + "/images/qr.png\" alt=\"" + text + "\" data-code=\"" + text
                + "\"><figcaption>" + text + "</figcaption></figure>";
    }

    private static String money(JSONObject company, double value) throws JSONException {
        JSONObject c = company.getJSONObject("currency");
        String n = String.format(Locale.US, "%" + (c.getString("thousands_separator").equals(",") ? "," : "") + "." + c.getInt("decimals") + "f", value);
        return c.getString("after").equals("Y") ? n + c.getString("symbol") : c.getString("symbol") + n;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
