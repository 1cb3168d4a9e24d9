// Backend stand-in: the app's shop backend cannot be had here, so this small HTTPS server plays it.
// It loads a seed data file (a small shop: users, company, orders, shipments, products, options) at
// start, keeps it in memory, answers every call the app makes from it and applies every POST to it.
// One server on 127.0.0.1 serves all the hosts the app names: portal.example (login),
// api.store.example (company page, give), backend.example (options, help pages) and the shop host
// that login hands out as cs_cart_url (orders, shipments, products, wishlist).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** The shop's data, changed in place by the POSTs. */
    public final JSONObject data;
    /** agent handed out at login -> the user it signs in. */
    final Map<String, JSONObject> agents = new HashMap<>();
    private final HttpsServer server;

    /** An HTTP error reply. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Starts the stand-in with the data file named by the system property backend.data (default
     * stubs/backend/seed.json), on backend.address (default 127.0.0.1) and the port of https.port
     * (default 443), with the key in the PKCS12 file of tls.keystore (password changeit).
     */
    public static Backend start() throws Exception {
        return new Backend(Path.of(System.getProperty("backend.data", "stubs/backend/seed.json")));
    }

    public Backend(Path dataFile) throws Exception {
        data = new JSONObject(Files.readString(dataFile, StandardCharsets.UTF_8));
        int port = Integer.parseInt(System.getProperty("https.port", "443"));
        InetAddress address = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));
        server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext tls() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("tls.keystore", "target/tls/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object reply;
        try {
            reply = route(new Call(ex));
        } catch (Fail f) {
            code = f.code;
            reply = new JSONObject(Map.of("status", "error", "message", f.getMessage()));
        } catch (JSONException | RuntimeException e) {
            code = 500;
            reply = new JSONObject(Map.of("status", "error", "message", String.valueOf(e)));
        }
        byte[] body;
        String type;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            type = "image/png";
        } else if (reply instanceof String) {
            body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized Object route(Call call) throws JSONException {
        String module = call.param("module");
        if (call.host.equals("portal.example") && module.equals("User")) {
            if (call.param("action").equals("login")) return login(call);
            if (call.param("action").equals("module")) return modules(signedIn(call));
        }
        if (call.host.equals("api.store.example")) return Store.handle(this, call);
        if (call.host.equals("backend.example")) {
            if (call.path.startsWith("/help/")) return help(call.path.substring(6));
            if (module.equals("option")) return Options.handle(this, call);
        }
        if (call.host.equals(shopHost())) {
            if (call.path.startsWith("/images/")) return Images.png(call.path);
            if (call.path.equals("/api.php")) {
                String d = call.param("_d");
                String area = d.contains("/") ? d.substring(0, d.indexOf('/')) : d;
                if (area.equals("WishlistExtend")) return Store.handle(this, call);
                signedIn(call);
                switch (area) {
                    case "AdminOrders":
                        return Orders.handle(this, call);
                    case "AdminShipments":
                        return Shipments.handle(this, call);
                    case "AdminProducts":
                        return Products.handle(this, call);
                    default:
                        break;
                }
            }
        }
        throw new Fail(404, "No such call: " + call.host + call.path);
    }

    /** The host of the shop's cs_cart_url, e.g. shop.example. */
    String shopHost() throws JSONException {
        return data.getJSONObject("company").getString("cs_cart_url").replaceFirst("^https://", "").replaceAll("[:/].*$", "");
    }

    /** The record of the list whose field (compared as text) equals the value, or null. */
    static JSONObject find(JSONArray list, String field, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(field).equals(value)) return list.getJSONObject(i);
        }
        return null;
    }

    /** The reply the POSTs give: session.notifications with one message (type N notice, E error). */
    static JSONObject notice(String type, String message) throws JSONException {
        return new JSONObject().put("session", new JSONObject().put("notifications", new JSONArray()
                .put(new JSONObject().put("type", type).put("title", type.equals("E") ? "Error" : "Notice").put("message", message))));
    }

    /** Checks the Basic auth (email:agent handed out at login) and names the user on the call. */
    Call signedIn(Call call) throws JSONException {
        JSONObject user = call.authAgent == null ? null : agents.get(call.authAgent);
        if (user == null || !user.getString("email").equalsIgnoreCase(call.authEmail)) {
            throw new Fail(401, "Not signed in");
        }
        call.user = user;
        return call;
    }

    /**
     * POST module=User&action=login: email, password and user_type (A administrator, V vendor)
     * must match a user. A wrong password or unknown user gets a reply without "result".
     */
    private JSONObject login(Call call) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equalsIgnoreCase(call.param("email"))
                    && user.getString("password").equals(call.param("password"))
                    && user.getString("user_type").equals(call.param("user_type"))) {
                String agent = signIn(user);
                JSONObject company = data.getJSONObject("company");
                JSONObject result = new JSONObject()
                        .put("agent", agent)
                        .put("company", new JSONObject()
                                .put("company_id", company.getString("company_id"))
                                .put("company", company.getString("company"))
                                .put("logo_url", company.getString("logo_url"))
                                .put("cs_cart_url", company.getString("cs_cart_url")));
                if (user.getString("user_type").equals("V")) {
                    result.put("user", new JSONObject()
                            .put("firstname", user.getString("firstname"))
                            .put("lastname", user.getString("lastname"))
                            .put("email", user.getString("email"))
                            .put("is_staff", user.getString("is_staff"))
                            .put("vendor_info", new JSONObject().put("logos", new JSONObject().put("mail",
                                    new JSONObject().put("image", new JSONObject().put("image_path", user.getString("image_path")))))));
                }
                return new JSONObject().put("status", "OK").put("message", "Welcome " + user.getString("firstname")).put("result", result);
            }
        }
        return new JSONObject().put("status", "error").put("message", "Wrong Password & Email");
    }

    /** The agents handed out so far, each with the user it signs in. */
    public Map<String, JSONObject> agents() {
        return agents;
    }

    /** Hands out a new agent (session key) for the user. */
    public String signIn(JSONObject user) {
        String agent = UUID.randomUUID().toString().replace("-", "");
        agents.put(agent, user);
        return agent;
    }

    /** GET module=User&action=module: the modules and actions the signed-in user may use. */
    private JSONObject modules(Call call) throws JSONException {
        return new JSONObject().put("status", "OK").put("result", call.user.getJSONArray("modules"));
    }

    /** The help pages WebNavigate opens (order_url, product_url, option_url). */
    private String help(String page) throws JSONException {
        JSONObject pages = data.getJSONObject("help");
        if (!pages.has(page)) throw new Fail(404, "No help page " + page);
        return "<html><body><h1>" + page + "</h1><p>" + pages.getString(page) + "</p></body></html>";
    }
}
