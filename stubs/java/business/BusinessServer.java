// Stand-in for the business (billing) server: a small HTTP server on this machine that answers
// the plug-in's paths from a JSON data file (setting "business.data", stubs/business-data.json by
// default). Orders and recharges it creates stay unpaid.
package business;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BusinessServer {

    /**
     * A query status that is neither success nor failure.
     */
    public static final int UNPAID = 0;

    /**
     * One request as the server received it.
     */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final ObjectMapper mapper = new ObjectMapper();
    private final AtomicInteger ids = new AtomicInteger();
    private JsonNode data;
    private HttpServer server;

    /**
     * Starts on a free loopback port and points the client setting "business.server" at it.
     */
    public BusinessServer start() throws IOException {
        data = mapper.readTree(new File(System.getProperty("business.data", "stubs/business-data.json")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange);
            }
        });
        server.start();
        System.setProperty("business.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last request to the path, or null.
     */
    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /**
     * The status that order and recharge queries answer.
     */
    protected int queryStatus(String path, String id) {
        return UNPAID;
    }

    private void reply(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
        requests.add(new Request(path, params));
        ObjectNode reply = mapper.createObjectNode();
        try {
            JsonNode answer = answer(path, params);
            reply.put("code", answer == null ? 404 : 100);
            reply.put("msg", answer == null ? "unknown path " + path : "");
            reply.put("data", answer);
        } catch (RuntimeException e) {
            reply.put("code", 400);
            reply.put("msg", e.toString());
        }
        byte[] body = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonNode answer(String path, Map<String, String> params) {
        ObjectNode answer = mapper.createObjectNode();
        switch (path) {
            case "business/user/payInfo/v2":
                answer.put("avaliableAmount", data.get("useableBalance"));
                answer.put("suitCoupons", data.get("suitCoupons"));
                answer.put("notSuitCoupons", data.get("notSuitCoupons"));
                return answer;
            case "business/pay/payWhiteList":
                return data.get("payOptions");
            case "business/order/addOrder":
                int order = ids.incrementAndGet();
                answer.put("orderId", "O" + order);
                answer.put("payOrderId", "P" + order);
                answer.put("extend", payPage("O" + order));
                return answer;
            case "business/order/queryOrder":
            case "business/recharge/queryCharge":
                String id = params.containsKey("orderId") ? params.get("orderId") : params.get("rechargeId");
                answer.put("status", queryStatus(path, id));
                return answer;
            case "business/recharge/getRechargeInfo":
                answer.put("useableBalance", data.get("useableBalance"));
                answer.put("rechargeLabel", data.get("rechargeLabel"));
                answer.put("rechargeOptionList", data.get("rechargeOptions"));
                return answer;
            case "business/recharge/recharge":
                String rechargeId = "R" + ids.incrementAndGet();
                answer.put("rechargeId", rechargeId);
                answer.put("extend", payPage(rechargeId));
                return answer;
            case "business/pocket/getPocketRecord":
                int pageNum = Integer.parseInt(params.get("pageNum"));
                int pageSize = Integer.parseInt(params.get("pageSize"));
                JsonNode records = data.get("coinsRecords");
                ArrayNode list = answer.putArray("list");
                for (int i = (pageNum - 1) * pageSize; i >= 0 && i < pageNum * pageSize && i < records.size(); i++) {
                    list.add(records.get(i));
                }
                return answer;
            default:
                return null;
        }
    }

    /**
     * What the client needs to open the H5 pay page of an order.
     */
    private ObjectNode payPage(String id) {
        ObjectNode extend = mapper.createObjectNode();
        extend.put("payUrl", data.get("payUrl").getTextValue() + "?id=" + id);
        extend.put("referer", data.get("referer").getTextValue());
        return extend;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

}
