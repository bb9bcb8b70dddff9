/*
 * Stand-in for the shop's web API that MitaVelApi calls (not the real service): a small HTTP
 * server on 127.0.0.1 that serves each endpoint of MitaVelApi from state it holds, seeded from
 * stubs/data.json and changed by logging in, registering, changing passwords and redeeming, and
 * that serves the images in stubs/images. Run it alone with `java ... ApiStandIn [port]`.
 */
package com.mitavel.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiStandIn {

    private static final Path HOME = Paths.get("stubs");
    private static final String[] OFFER_LISTS = {"Rewards", "Other", "Frequency"};

    private final HttpServer server;
    private final JsonArray stores;
    private final JsonArray customers;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private int redeemCount;

    public ApiStandIn(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(HOME.resolve("data.json"))) {
            JsonObject data = new Gson().fromJson(reader, JsonObject.class);
            stores = data.getAsJsonArray("stores");
            customers = data.getAsJsonArray("customers");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn standIn = new ApiStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        standIn.start();
        System.out.println("API stand-in at " + standIn.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Each request received, as its path and query. */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        try {
            if (path.startsWith("images/")) {
                send(exchange, 200, Files.readAllBytes(HOME.resolve(path.replace("..", ""))), "image/png");
                return;
            }
            Object answer;
            synchronized (this) {
                answer = answer(path.split("/"), params(query));
            }
            if (answer instanceof Integer) {
                send(exchange, (Integer) answer, new byte[0], "text/plain");
            } else {
                String json = new Gson().toJson(answer).replace("{base}", baseUrl());
                send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** The JSON to answer with, or an error status. */
    private Object answer(String[] path, Map<String, String> q) {
        switch (path[0]) {
            case "store":
                return stores;
            case "RedeemOffer":
                return redeem(q.get("IOOCNumber"));
            case "Register":
                JsonObject card = customerWhere("cardNumber", q.get("CardNumber"), q.get("StoreNumber"));
                if (card == null || !card.get("lastName").getAsString().equalsIgnoreCase(q.get("LastName"))
                        || isEmpty(q.get("Password"))) {
                    return 400;
                }
                card.addProperty("password", q.get("Password"));
                card.addProperty("APPInstallationID", q.get("APPInstallationID"));
                return user(card);
            case "Customer":
                if (path.length == 1) {
                    JsonObject login = customerWhere("cardNumber", q.get("cardnumber"), q.get("storenumber"));
                    if (login == null || !matches(login, q.get("password"))) {
                        return 401;
                    }
                    login.addProperty("APPInstallationID", q.get("APPInstallationID"));
                    return user(login);
                }
                JsonObject customer = customerWhere("customerID", path[1], null);
                if (customer == null) {
                    return 404;
                }
                if (path.length == 2) {
                    return user(customer);
                }
                if (path[2].equals("ChangePassword")) {
                    if (!matches(customer, q.get("OldPassword")) || isEmpty(q.get("NewPassword"))) {
                        return 400;
                    }
                    customer.addProperty("password", q.get("NewPassword"));
                    return "";
                }
                return customer.has(path[2]) ? customer.get(path[2]) : 404;
            default:
                return 404;
        }
    }

    /** Redeems an available offer once and answers with its code. */
    private Object redeem(String ioocNumber) {
        for (JsonElement customer : customers) {
            for (String list : OFFER_LISTS) {
                for (JsonElement offer : customer.getAsJsonObject().getAsJsonArray(list)) {
                    JsonObject item = offer.getAsJsonObject();
                    if (item.get("IOOCNumber").getAsString().equals(ioocNumber)) {
                        if (!item.get("status").getAsString().equals("Available")) {
                            return 400;
                        }
                        item.addProperty("status", "NotAvailable");
                        return "RC" + ioocNumber.replace("-", "") + "-" + (++redeemCount);
                    }
                }
            }
        }
        return 404;
    }

    private JsonObject customerWhere(String field, String value, String storeNumber) {
        for (JsonElement element : customers) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get(field).getAsString().equals(value)
                    && (storeNumber == null || customer.get("storeNumber").getAsString().equals(storeNumber))) {
                return customer;
            }
        }
        return null;
    }

    /** The customer as the app reads it: without the password, the lists and the installation. */
    private static JsonObject user(JsonObject customer) {
        JsonObject user = customer.deepCopy();
        for (String hidden : new String[]{"password", "APPInstallationID", "Rewards", "Other", "Frequency", "FrequencyStatus"}) {
            user.remove(hidden);
        }
        return user;
    }

    /** A customer who has not registered yet has no password, and no password matches. */
    private static boolean matches(JsonObject customer, String password) {
        JsonElement value = customer.get("password");
        return value != null && !value.isJsonNull() && value.getAsString().equals(password);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
