// Part of the backend stand-in (see Backend): the orders (_d=AdminOrders).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Orders {

    /** update_shipping[group][shipment_id][tracking_number]: group 1 the prefix, group 2 the shipment. */
    private static final Pattern TRACKING = Pattern.compile("(update_shipping\\[[^]]*]\\[([^]]*)])\\[tracking_number]");

    static Object handle(Backend shop, Call call) throws JSONException {
        if (call.method.equals("POST")) {
            switch (call.param("mode")) {
                case "bulk_print":
                    return print(shop, call, "invoice");
                case "packing_slip":
                    return print(shop, call, "packing_slip");
                case "update_status":
                    return updateStatus(shop, call);
                case "update_details":
                    return updateDetails(shop, call);
                case "delete":
                    return delete(shop, call);
                case "add_shipments":
                    return addShipments(shop, call);
                default:
                    throw new Backend.Fail(404, "No such mode: " + call.param("mode"));
            }
        }
        return call.id().isEmpty() ? list(shop, call) : detail(shop, call.id());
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
            JSONObject o = Backend.find(shop.data.getJSONArray("orders"), "order_id", id);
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
                JSONObject product = Backend.find(shop.data.getJSONArray("products"), "product_id", item.getString("product_id"));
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
        JSONObject shipping = Backend.find(company.getJSONArray("shippings"), "shipping_id", order.optString("shipping_id"));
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

    // ---- One order (_d=AdminOrders/{id}) and the POST modes that change orders ----

    /** The seed record of an order, or a 404. */
    static JSONObject order(Backend shop, String orderId) throws JSONException {
        JSONObject order = Backend.find(shop.data.getJSONArray("orders"), "order_id", orderId);
        if (order == null) throw new Backend.Fail(404, "No order " + orderId);
        return order;
    }

    /** How many of an order item its shipments hold. */
    static int shipped(Backend shop, String itemId) throws JSONException {
        JSONArray shipments = shop.data.getJSONArray("shipments");
        int sum = 0;
        for (int i = 0; i < shipments.length(); i++) {
            sum += shipments.getJSONObject(i).getJSONObject("items").optInt(itemId, 0);
        }
        return sum;
    }

    /** GET AdminOrders/{id}: the order with its items, taxes, totals, shipments and the pickers' lists. */
    static JSONObject detail(Backend shop, String orderId) throws JSONException {
        JSONObject order = order(shop, orderId);
        JSONObject company = shop.data.getJSONObject("company");
        JSONObject currency = company.getJSONObject("currency");
        JSONArray products = new JSONArray();
        double subtotal = 0;
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject product = Backend.find(shop.data.getJSONArray("products"), "product_id", item.getString("product_id"));
            int amount = item.getInt("amount");
            int shipped = shipped(shop, item.getString("item_id"));
            double price = item.getDouble("price");
            subtotal += price * amount;
            // Every item image is reported here as 300 by 300, whatever the file is, while the
            // shop gives each image's own width and height.
            products.put(new JSONObject()
                    .put("item_id", item.getString("item_id"))
                    .put("cart_item_id", item.getString("item_id"))
                    .put("product_id", item.getString("product_id"))
                    .put("product", product == null ? "Product " + item.getString("product_id") : product.getString("product"))
                    .put("product_code", product == null ? "" : product.getString("product_code"))
                    .put("amount", amount)
                    .put("shipment_amount", String.valueOf(amount - shipped))
                    .put("shipped_amount", String.valueOf(shipped))
                    .put("price", price).put("base_price", price).put("original_price", price)
                    .put("display_subtotal", price * amount)
                    .put("is_accessible", String.valueOf(product != null))
                    .put("main_pair", new JSONObject().put("detailed", new JSONObject()
                            .put("image_path", product == null ? "" : product.getString("image_path"))
                            .put("image_x", 300).put("image_y", 300))));
        }
        JSONObject shipping = Backend.find(company.getJSONArray("shippings"), "shipping_id", order.getString("shipping_id"));
        double shippingCost = shipping.getDouble("rate");
        JSONArray taxes = new JSONArray();
        double taxSubtotal = 0;
        JSONArray companyTaxes = company.getJSONArray("taxes");
        for (int i = 0; i < companyTaxes.length(); i++) {
            JSONObject tax = companyTaxes.getJSONObject(i);
            double rate = tax.getDouble("rate_value");
            double amount = Math.round((tax.getString("rate_type").equals("F") ? rate : subtotal * rate / 100) * 100) / 100.0;
            taxSubtotal += amount;
            taxes.put(new JSONObject().put("name", tax.getString("name")).put("description", tax.getString("name"))
                    .put("rate_type", tax.getString("rate_type")).put("rate_value", rate)
                    .put("subtotal", subtotal).put("tax_subtotal", amount)
                    .put("price_includes_tax", tax.getString("price_includes_tax")));
        }
        JSONArray shipmentList = new JSONArray();
        JSONArray shipments = shop.data.getJSONArray("shipments");
        for (int i = 0; i < shipments.length(); i++) {
            JSONObject s = shipments.getJSONObject(i);
            if (!s.getString("order_id").equals(orderId)) continue;
            JSONObject carrier = Backend.find(company.getJSONArray("carriers"), "code", s.getString("carrier"));
            shipmentList.put(new JSONObject().put("shipment_id", s.getInt("shipment_id"))
                    .put("name", carrier == null ? s.getString("carrier") : carrier.getString("name"))
                    .put("tracking_number", s.getString("tracking_number")).put("tracking_url", ""));
        }
        JSONArray statuses = new JSONArray();
        JSONArray orderStatuses = company.getJSONArray("order_statuses");
        for (int i = 0; i < orderStatuses.length(); i++) {
            JSONObject st = orderStatuses.getJSONObject(i);
            statuses.put(new JSONObject().put("code", st.getString("code"))
                    .put("name", new JSONObject().put("description", st.getString("name"))));
        }
        JSONObject payment = Backend.find(company.getJSONArray("payments"), "payment_id", order.getString("payment_id"));
        // The discount, subtotal_discount and payment_surcharge fields are fixed at 0 in this
        // stub, whatever the order holds, while the shop's order data carries the amounts that its
        // promotions and payment surcharges produce.
        JSONObject info = new JSONObject()
                .put("order_id", orderId).put("status", order.getString("status")).put("statuses", statuses)
                .put("timestamp", order.getLong("timestamp")).put("notes", order.getString("notes"))
                .put("subtotal", subtotal).put("display_subtotal", subtotal).put("display_shipping_cost", shippingCost)
                .put("tax_subtotal", taxSubtotal).put("total", total(shop, order))
                .put("discount", 0).put("subtotal_discount", 0).put("payment_surcharge", 0)
                .put("taxes", taxes).put("products", products)
                .put("payment_method", new JSONObject().put("payment_id", payment.getString("payment_id"))
                        .put("company_id", company.getString("company_id")).put("payment", payment.getString("payment"))
                        .put("description", payment.getString("description")).put("image", ""))
                .put("total_shipments", String.valueOf(shipmentList.length()))
                .put("display_shippings", new JSONArray().put(new JSONObject()
                        .put("group_name", company.getString("company")).put("group_key", 0)
                        .put("shipping_id", shipping.getString("shipping_id")).put("shipping", shipping.getString("shipping"))
                        .put("shipments", shipmentList)))
                .put("profile_id", "0");
        for (String key : new String[]{"email", "firstname", "lastname", "phone", "s_address", "s_city", "s_state",
                "s_state_descr", "s_country", "s_country_descr", "s_zipcode"}) {
            info.put(key, order.getString(key));
        }
        info.put("s_firstname", order.getString("firstname")).put("s_lastname", order.getString("lastname"))
                .put("s_phone", order.getString("phone"));
        JSONObject barcode = company.getJSONObject("barcode");
        return new JSONObject()
                .put("currency_info", currency)
                .put("order_info", info)
                .put("shippings", company.getJSONArray("shippings"))
                .put("carriers", company.getJSONArray("carriers"))
                .put("settings", new JSONObject().put("barcode", new JSONObject().put("general", new JSONObject()
                        .put("prefix", barcode.getString("prefix")).put("height", barcode.getInt("height"))
                        .put("width", barcode.getInt("width")))));
    }

    /** The recipients named by notify_user, notify_department and notify_vendor = Y, for the message. */
    static String notified(Call call) {
        String who = "";
        if (call.param("notify_user").equals("Y")) who += ", customer";
        if (call.param("notify_department").equals("Y")) who += ", department";
        if (call.param("notify_vendor").equals("Y")) who += ", vendor";
        return who.isEmpty() ? "" : ". Notified: " + who.substring(2);
    }

    /** Checks a status code against the company's order statuses. */
    static void checkStatus(Backend shop, String status) throws JSONException {
        if (Backend.find(shop.data.getJSONObject("company").getJSONArray("order_statuses"), "code", status) == null) {
            throw new Backend.Fail(400, "Unknown order status " + status);
        }
    }

    /** POST mode=update_status: order_id, status code, notify_* flags. */
    static JSONObject updateStatus(Backend shop, Call call) throws JSONException {
        JSONObject order = order(shop, call.param("order_id"));
        checkStatus(shop, call.param("status"));
        order.put("status", call.param("status"));
        return Backend.notice("N", "Order #" + order.getString("order_id") + " status changed" + notified(call));
    }

    /**
     * POST mode=update_details: update_shipping[group][shipment_id][tracking_number|shipping_id|carrier],
     * details (the comment), status and notify_* flags.
     */
    static JSONObject updateDetails(Backend shop, Call call) throws JSONException {
        JSONObject order = order(shop, call.param("order_id"));
        if (!call.param("status").isEmpty()) checkStatus(shop, call.param("status"));
        String updated = "";
        for (String key : call.form.keySet()) {
            Matcher m = TRACKING.matcher(key);
            if (!m.matches()) continue;
            JSONObject shipment = Backend.find(shop.data.getJSONArray("shipments"), "shipment_id", m.group(2));
            if (shipment == null || !shipment.getString("order_id").equals(order.getString("order_id"))) {
                return Backend.notice("E", "Order #" + order.getString("order_id") + " has no shipment " + m.group(2));
            }
            String shippingId = call.param(m.group(1) + "[shipping_id]"), carrier = call.param(m.group(1) + "[carrier]");
            shipment.put("tracking_number", call.param(key));
            if (shippingId.matches("\\d+")) shipment.put("shipping_id", Integer.parseInt(shippingId));
            if (Backend.find(shop.data.getJSONObject("company").getJSONArray("carriers"), "code", carrier) != null) {
                shipment.put("carrier", carrier);
            }
            updated = " and shipment " + m.group(2);
        }
        if (!call.param("status").isEmpty()) order.put("status", call.param("status"));
        order.put("details", call.param("details"));
        return Backend.notice("N", "Order #" + order.getString("order_id") + updated + " updated" + notified(call));
    }

    /** POST mode=delete: order_ids[]; the orders go, with their shipments. */
    static JSONObject delete(Backend shop, Call call) throws JSONException {
        List<String> ids = call.params("order_ids[]");
        for (String id : ids) order(shop, id);
        for (String list : new String[]{"orders", "shipments"}) {
            JSONArray records = shop.data.getJSONArray(list);
            for (int i = records.length() - 1; i >= 0; i--) {
                if (ids.contains(records.getJSONObject(i).getString("order_id"))) records.remove(i);
            }
        }
        return Backend.notice("N", "Order #" + String.join(", #", ids) + " deleted");
    }

    /**
     * POST mode=add_shipments: order_id, shipping_id, products[cart_item_id]=amount (the last value
     * of a repeated key counts), tracking_number, carrier, comments, notify_user. The new shipment
     * gets the next shipment_id and a new shipment_key, status Picked Up.
     */
    static JSONObject addShipments(Backend shop, Call call) throws JSONException {
        JSONObject order = order(shop, call.param("order_id"));
        JSONObject items = new JSONObject();
        for (String key : call.form.keySet()) {
            if (!key.startsWith("products[")) continue;
            String itemId = key.substring(9, key.length() - 1);
            List<String> values = call.params(key);
            int amount = Integer.parseInt(values.get(values.size() - 1));
            JSONObject item = Backend.find(order.getJSONArray("items"), "item_id", itemId);
            if (item == null) throw new Backend.Fail(400, "No item " + itemId + " in order " + order.getString("order_id"));
            int left = item.getInt("amount") - shipped(shop, itemId);
            if (amount > left) throw new Backend.Fail(400, "Item " + itemId + ": only " + left + " left to ship");
            if (amount > 0) items.put(itemId, amount);
        }
        if (items.length() == 0) throw new Backend.Fail(400, "No products to ship");
        JSONArray shipments = shop.data.getJSONArray("shipments");
        int id = 0;
        for (int i = 0; i < shipments.length(); i++) id = Math.max(id, shipments.getJSONObject(i).getInt("shipment_id"));
        id++;
        long code = id * 7919L % 100000;
        while (Backend.find(shipments, "shipment_key", String.format("SK%05d", code)) != null) code = (code + 1) % 100000;
        String shippingId = call.param("shipping_id").matches("\\d+") ? call.param("shipping_id") : order.getString("shipping_id");
        shipments.put(new JSONObject().put("shipment_id", String.valueOf(id)).put("shipment_key", String.format("SK%05d", code))
                .put("order_id", order.getString("order_id")).put("timestamp", System.currentTimeMillis() / 1000)
                .put("status", "P").put("shipping_id", Integer.parseInt(shippingId))
                .put("carrier", call.param("carrier")).put("tracking_number", call.param("tracking_number"))
                .put("comments", call.param("comments")).put("items", items));
        return Backend.notice("N", "Shipment " + id + " created for order #" + order.getString("order_id") + notified(call));
    }
}
