/*
 * Stand-in for the company's SOAP server, which can't be had here. It answers the operations the
 * app calls, on the paths it calls them, from data kept in memory: seeded from seed.json beside
 * this file and changed by what the app sends (orders, complaints, comments, passwords, device
 * keys). Replies are SOAP 1.1 envelopes whose <OpResult> holds the text the app reads; an unknown
 * operation gets a SOAP fault. The app reaches it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port), keeping its own URLs.
 *
 * Start by itself: main([port]), port 8080 when none is given.
 */
package soapstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String MY = "/MET/myservice.asmx#", DL = "/MET/Dl_DealerServices.asmx#";

    private final HttpServer http;
    private final SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private final long companyid;
    private final String companyname;
    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    private final JSONArray groups, packings, notifications, accounts;
    private final JSONObject units;
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> complaints = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> comments = new LinkedHashMap<String, JSONObject>();
    private long lastOrder, lastComplaint, lastComment;

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in SOAP server on 127.0.0.1:" + server.port());
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public static StandInServer start(int port) throws Exception {
        return new StandInServer(new JSONObject(new String(
                Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)), port);
    }

    private StandInServer(JSONObject seed, int port) throws Exception {
        dates.setLenient(false);
        companyid = seed.getLong("companyid");
        companyname = seed.getString("companyname");
        for (JSONObject user : list(seed.getJSONArray("users"))) {
            users.put(user.getString("userid"), user);
        }
        groups = seed.getJSONArray("groups");
        packings = seed.getJSONArray("packings");
        units = seed.getJSONObject("units");
        notifications = seed.getJSONArray("notifications");
        accounts = seed.getJSONArray("accounts");
        for (JSONObject account : list(accounts)) {
            for (JSONObject voucher : list(account.getJSONArray("vouchers"))) {
                voucher.put("voucherdate", daysAgo(voucher.getInt("daysAgo")));
            }
        }
        for (JSONObject order : list(seed.getJSONArray("orders"))) {
            order.put("OrderDateStr", daysAgo(order.getInt("daysAgo")));
            order.put("DeliveryDateStr", daysAgo(order.getInt("deliveryDaysAgo")));
            orders.put(order.getString("orderid"), order);
            lastOrder = Math.max(lastOrder, order.getLong("orderid"));
        }
        for (JSONObject complaint : list(seed.getJSONArray("complaints"))) {
            complaint.put("cdate", daysAgo(complaint.getInt("daysAgo")));
            complaints.put(complaint.getString("id"), complaint);
            lastComplaint = Math.max(lastComplaint, complaint.getLong("id"));
            for (JSONObject c : list(complaint.getJSONArray("comments"))) {
                addComment(complaint.getString("id"), complaint.getString("cdate"), c.getString("Comment"), c.getString("UserID"));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element op = firstElement(body);
            Map<String, String> params = new HashMap<String, String>();
            for (Element p = firstElement(op); p != null; p = nextElement(p)) {
                params.put(p.getLocalName(), p.getTextContent());
            }
            String text;
            synchronized (this) {
                text = answer(exchange.getRequestURI().getPath() + "#" + op.getLocalName(), params);
            }
            if (text == null) {
                status = 500;
                reply = fault("Server did not recognize the value of HTTP Header SOAPAction: " + op.getLocalName());
            } else {
                String ns = op.getNamespaceURI() == null ? "" : " xmlns=\"" + escape(op.getNamespaceURI()) + "\"";
                reply = envelope("<" + op.getLocalName() + "Response" + ns + "><" + op.getLocalName() + "Result>"
                        + escape(text) + "</" + op.getLocalName() + "Result></" + op.getLocalName() + "Response>");
            }
        } catch (Exception e) {
            status = 500;
            reply = fault(e.toString());
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The reply text of one operation, or null for an operation this server does not know. */
    private String answer(String call, Map<String, String> p) throws Exception {
        String userid = p.containsKey("userid") ? p.get("userid") : p.get("UserId");
        switch (call) {
            case MY + "AuthenticateUser_2":
                return authenticate(p.get("Username"), p.get("Password"));
            case MY + "UpdateUserPassword": {
                JSONObject user = users.get(p.get("username"));
                if (user == null || !user.getString("password").equals(p.get("oldpassword"))) {
                    return "FAIL: Invalid UserName Or Old Password";
                }
                user.put("password", p.get("newpassword"));
                return "Password Updated Successfully";
            }
            case "/FCM/fcmkey.asmx#UpdateRecord": {
                JSONObject user = users.get(userid);
                if (user == null || p.get("fcmkey").isEmpty()) {
                    return "0";
                }
                user.put("fcmkey", p.get("fcmkey"));
                return "1";
            }
            case MY + "GetOrderDetails":
            case DL + "GetOrderDetails":
                return orderLines(call.startsWith(MY), userid, p.get("orderid"));
            case MY + "GetLastOrderList_ByDealer":
                return bills(userid, date(p.get("fromdate")), date(p.get("todate")));
            case MY + "GetRMCustomersList_new":
                return balances(p.get("ctype"));
            case DL + "CustomerList":
            case DL + "getDealerBalanceList":
                return balances(null);
            case "/MET/DealerServices.asmx#GetItemListWithImage":
                return groups.toString();
            case DL + "GetItemList":
                return packingList();
            case DL + "GetUnitList_withgstrate":
                return units.has(p.get("itemcode")) ? units.getJSONArray(p.get("itemcode")).toString() : "[]";
            case DL + "SaveUserOrder":
                return saveOrder(new JSONArray(p.get("jsonOrderString")), userid, p.get("orderDate"));
            case DL + "GetDailySaleList":
                return dailyOrders(userid, p.get("orderdate"));
            case DL + "DeleteSaleOrder": {
                JSONObject order = order(userid, p.get("orderid"));
                if (order == null || !"PENDING".equals(order.getString("OrderStatus"))) {
                    return "FAIL: Only a PENDING order of yours can be deleted";
                }
                orders.remove(order.getString("orderid"));
                return "Order Deleted Successfully";
            }
            case DL + "GetComplaintList":
                return complaintList(userid);
            case DL + "SaveComplaint":
                return saveComplaint(userid, p);
            case DL + "DeleteDealerComplaint": {
                JSONObject complaint = complaints.get(p.get("cid"));
                if (complaint == null || !complaint.getString("userid").equals(userid)) {
                    return "FAIL: Complaint not found";
                }
                complaints.remove(p.get("cid"));
                comments.values().removeIf(c -> c.optString("ComplaintID").equals(p.get("cid")));
                return "SUCCESS: Complaint Deleted";
            }
            case "/MET/marketingServices.asmx#GetResponse": {
                JSONArray list = new JSONArray();
                for (JSONObject c : comments.values()) {
                    if (c.getString("ComplaintID").equals(p.get("complaintid"))) {
                        list.put(c);
                    }
                }
                return list.toString();
            }
            case "/MET/marketingServices.asmx#SaveResponse":
                if (!complaints.containsKey(p.get("complaintid"))) {
                    return "FAIL: Complaint not found";
                }
                addComment(p.get("complaintid"), p.get("complaintdate"), p.get("comment"), userid);
                return "Comment Saved Successfully";
            case "/MET/marketingServices.asmx#DeleteResponse": {
                JSONObject c = comments.get(p.get("serialno"));
                if (c == null || !c.getString("ComplaintID").equals(p.get("complaintid"))) {
                    return "FAIL: Comment not found";
                }
                comments.remove(p.get("serialno"));
                return "Comment Deleted Successfully";
            }
            case DL + "GetNotificationList_new": {
                int size = Integer.parseInt(p.get("pagesize"));
                int first = (Integer.parseInt(p.get("pagenumber")) - 1) * size;
                JSONArray page = new JSONArray();
                for (int i = Math.max(first, 0); i < Math.min(first + size, notifications.length()); i++) {
                    JSONObject n = notifications.getJSONObject(i);
                    page.put(new JSONObject().put("title", n.get("title")).put("sdetail", n.get("sdetail"))
                            .put("ImageId", n.get("ImageId")));
                }
                return page.toString();
            }
            case DL + "GetNotificationDetails_new": {
                JSONArray found = new JSONArray();
                for (JSONObject n : list(notifications)) {
                    if (n.getString("ImageId").equals(p.get("ImageId"))) {
                        found.put(n);
                    }
                }
                return found.toString();
            }
            case DL + "getDealerProfile": {
                JSONObject user = users.get(p.get("dealercode"));
                return user == null ? "FAIL: Dealer not found" : user.getJSONObject("profile").toString();
            }
            case DL + "GetDealerOpeningBalance": {
                JSONArray list = new JSONArray();
                for (JSONObject account : list(accounts)) {
                    if (account.getString("userid").equals(userid)) {
                        list.put(balance(account));
                    }
                }
                return list.toString();
            }
            case DL + "GetStatement":
                return statement(userid, p.get("glcode"), date(p.get("fromdate")), date(p.get("todate")));
            default:
                return null;
        }
    }

    private String authenticate(String userid, String password) throws JSONException {
        JSONObject user = users.get(userid);
        if (user == null || !user.getString("password").equals(password)) {
            return "FAIL: Invalid UserName Or Password";
        }
        return new JSONObject().put("companyid", String.valueOf(companyid)).put("appversion", "1")
                .put("companytype", user.get("companytype")).put("showads", user.get("showads"))
                .put("companyname", companyname).put("designation", user.get("designation"))
                .put("accname", user.get("accname")).put("photo", user.get("photo"))
                .put("accessrights", user.get("accessrights")).toString();
    }

    /** The packings, each with the name of its group as GetItemListWithImage gives it. */
    private String packingList() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject packing : list(packings)) {
            String groupName = "";
            for (JSONObject group : list(groups)) {
                if (group.getString("ItemCode").equals(packing.getString("ItemGroupCode"))) {
                    groupName = group.getString("ItemName");
                }
            }
            list.put(new JSONObject(packing.toString()).put("ItemGroupName", groupName));
        }
        return list.toString();
    }

    /**
     * orderid "0" books a new PENDING order dated orderDate; another id replaces a PENDING order's lines.
     * Dates are kept as dd/MM/yyyy in Latin digits, whichever digits the app's language wrote them in.
     */
    private String saveOrder(JSONArray lines, String userid, String orderDate) throws Exception {
        if (lines.length() == 0 || !users.containsKey(userid)) {
            return "FAIL: Nothing to save";
        }
        String id = lines.getJSONObject(0).optString("orderid", "0");
        boolean booked = "0".equals(id);
        JSONObject order;
        if (booked) {
            id = String.valueOf(++lastOrder);
            order = new JSONObject().put("orderid", id).put("userid", userid)
                    .put("OrderDateStr", dates.format(date(orderDate))).put("OrderStatus", "PENDING");
            orders.put(id, order);
        } else {
            order = order(userid, id);
            if (order == null || !"PENDING".equals(order.getString("OrderStatus"))) {
                return "FAIL: Only a PENDING order of yours can be updated";
            }
        }
        order.put("DeliveryDateStr", dates.format(date(lines.getJSONObject(0).optString("DeliveryDateStr"))));
        order.put("lines", lines);
        return (booked ? "Order Saved Successfully" : "Order Updated Successfully") + ", Order No " + id;
    }

    private JSONObject order(String userid, String orderid) throws JSONException {
        JSONObject order = orders.get(orderid);
        return order != null && order.getString("userid").equals(userid) ? order : null;
    }

    private String dailyOrders(String userid, String orderdate) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (order.getString("userid").equals(userid) && date(order.getString("OrderDateStr")).equals(date(orderdate))) {
                list.put(new JSONObject().put("orderId", order.get("orderid")).put("OrderDateStr", order.get("OrderDateStr"))
                        .put("DeliveryDateStr", order.get("DeliveryDateStr")).put("OrderStatus", order.get("OrderStatus")));
            }
        }
        return list.toString();
    }

    /** The lines as saved with the order's dates, or for a bill its item, packing, quantity and unit. */
    private String orderLines(boolean bill, String userid, String orderid) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject order = order(userid, orderid);
        for (JSONObject line : order == null ? list(new JSONArray()) : list(order.getJSONArray("lines"))) {
            list.put(bill ? new JSONObject().put("ItemName", line.opt("ItemName"))
                    .put("ItemPackingName", line.opt("ItemPackingName")).put("Quantity", line.opt("Quantity"))
                    .put("UnitName", line.opt("unitname"))
                    : new JSONObject(line.toString()).put("OrderDateStr", order.get("OrderDateStr"))
                    .put("DeliveryDateStr", order.get("DeliveryDateStr")));
        }
        return list.toString();
    }

    /** Each order of the dealer dated within the range is a bill numbered as the order. */
    private String bills(String userid, Date from, Date to) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            Date d = date(order.getString("OrderDateStr"));
            if (order.getString("userid").equals(userid) && !d.before(from) && !d.after(to)) {
                list.put(new JSONObject().put("orderid", order.get("orderid")).put("custcode", userid)
                        .put("billno", order.get("orderid")).put("billdate", order.get("OrderDateStr")));
            }
        }
        return list.toString();
    }

    private String complaintList(String userid) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : complaints.values()) {
            if (c.getString("userid").equals(userid)) {
                list.put(new JSONObject().put("id", c.get("id")).put("title", c.get("title"))
                        .put("detail", c.get("detail")).put("cdate", c.get("cdate"))
                        .put("status", c.get("status")).put("photo", c.get("photo")));
            }
        }
        return list.toString();
    }

    /** cid "0" files a new OPEN complaint; another id rewrites that complaint of the user. */
    private String saveComplaint(String userid, Map<String, String> p) throws JSONException {
        if (!users.containsKey(userid) || p.get("title").trim().isEmpty()) {
            return "FAIL: A title is needed";
        }
        JSONObject complaint;
        if ("0".equals(p.get("cid"))) {
            complaint = new JSONObject().put("id", String.valueOf(++lastComplaint)).put("userid", userid)
                    .put("status", "OPEN").put("cdate", p.get("cdate"));
            complaints.put(complaint.getString("id"), complaint);
        } else {
            complaint = complaints.get(p.get("cid"));
            if (complaint == null || !complaint.getString("userid").equals(userid)) {
                return "FAIL: Complaint not found";
            }
        }
        complaint.put("title", p.get("title")).put("detail", p.get("details")).put("photo", p.get("photo"));
        return "Complaint Saved Successfully";
    }

    private void addComment(String complaintid, String date, String comment, String userid) throws JSONException {
        JSONObject user = users.get(userid);
        String serial = String.valueOf(++lastComment);
        comments.put(serial, new JSONObject().put("SerialNo", serial).put("ComplaintID", complaintid)
                .put("ResponseDate", date).put("Comment", comment).put("UserID", userid)
                .put("Companyid", String.valueOf(companyid)).put("UserName", user == null ? "" : user.get("accname")));
    }

    /** The accounts of one type (all when ctype is null) with their balances. */
    private String balances(String ctype) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject account : list(accounts)) {
            if (ctype == null || account.getString("ctype").equals(ctype)) {
                list.put(balance(account));
            }
        }
        return list.toString();
    }

    /** An account's balance is the sum of its vouchers; a negative one is a debit. */
    private JSONObject balance(JSONObject account) throws JSONException {
        double sum = 0;
        for (JSONObject voucher : list(account.getJSONArray("vouchers"))) {
            sum += voucher.getDouble("amt");
        }
        return new JSONObject().put("AccountCode", account.get("AccountCode"))
                .put("AccountName", account.get("AccountName")).put("balance", Math.round(sum * 100) / 100.0);
    }

    /** The vouchers of one of the user's accounts within the range, oldest first. */
    private String statement(String userid, String glcode, Date from, Date to) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject account : list(accounts)) {
            if (account.getString("AccountCode").equals(glcode) && account.getString("userid").equals(userid)) {
                for (JSONObject v : list(account.getJSONArray("vouchers"))) {
                    Date d = date(v.getString("voucherdate"));
                    if (!d.before(from) && !d.after(to)) {
                        list.put(new JSONObject().put("amt", v.get("amt")).put("voucherdate", v.get("voucherdate"))
                                .put("narration", v.get("narration")));
                    }
                }
            }
        }
        return list.toString();
    }

    private String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return dates.format(c.getTime());
    }

    private Date date(String text) throws ParseException {
        return dates.parse(text);
    }

    private static Iterable<JSONObject> list(final JSONArray array) {
        return () -> new Iterator<JSONObject>() {
            int i;

            public boolean hasNext() {
                return i < array.length();
            }

            public JSONObject next() {
                return array.optJSONObject(i++);
            }
        };
    }

    private static Element firstElement(Node parent) {
        return elementFrom(parent.getFirstChild());
    }

    private static Element nextElement(Node element) {
        return elementFrom(element.getNextSibling());
    }

    /** n if it is an element, else the first element among its following siblings. */
    private static Element elementFrom(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static String fault(String message) {
        return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
