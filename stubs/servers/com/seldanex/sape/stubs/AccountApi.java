// Stands in for the account XML-RPC API the app calls through aXMLRPC: sape.login starts a cookie session, and the
// methods the app calls answer for the signed-in account from ServerData; a wrong call answers an XML-RPC fault.
package com.seldanex.sape.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static com.seldanex.sape.stubs.ServerData.*;

class AccountApi implements HttpHandler {
    private final ServerData data;
    /** Session cookie value to user id. */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();

    AccountApi(ServerData data) {
        this.data = data;
    }

    static class Fault extends Exception {
        final int code;

        Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse>");
        try {
            Element call = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            String method = child(call, "methodName").getTextContent().trim();
            List<Object> params = new ArrayList<>();
            for (Element param : child(call, "params") == null ? List.<Element>of() : children(child(call, "params")))
                params.add(read(child(param, "value")));
            Object result;
            synchronized (data) {
                if (method.equals("sape.login")) {
                    String session = UUID.randomUUID().toString();
                    sessions.put(session, login(params));
                    exchange.getResponseHeaders().add("Set-Cookie", "SID=" + session + "; Path=/");
                    result = sessions.get(session);
                } else {
                    result = call(user(exchange), method, params);
                }
            }
            write(body.append("<params><param>"), result).append("</param></params>");
        } catch (Fault f) {
            write(body.append("<fault>"), row("faultCode", f.code, "faultString", f.getMessage())).append("</fault>");
        } catch (Exception e) {
            write(body.append("<fault>"), row("faultCode", 500, "faultString", "Bad call: " + e)).append("</fault>");
        }
        ReplacementServers.send(exchange, "text/xml", body.append("</methodResponse>").toString());
    }

    /** (login, password, md5): with md5 true the password is the MD5 hex of the stored one. */
    private Integer login(List<Object> p) throws Exception {
        for (Map<String, Object> user : data.users) {
            String password = (String) user.get("password");
            if (p.size() > 2 && Boolean.TRUE.equals(p.get(2))) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
                password = hex.toString();
            }
            if (user.get("login").equals(p.get(0)) && password.equalsIgnoreCase(String.valueOf(p.get(1)))) return (Integer) user.get("id");
        }
        throw new Fault(1, "Wrong login or password");
    }

    private Map<String, Object> user(HttpExchange exchange) throws Fault {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String cookie : header.split(";"))
                for (Map<String, Object> user : data.users)
                    if (user.get("id").equals(sessions.get(cookie.trim().replaceFirst("^SID=", "")))) return user;
        throw new Fault(2, "Not signed in");
    }

    private Object call(Map<String, Object> user, String method, List<Object> p) throws Fault {
        Object userId = user.get("id");
        List<Object> out = new ArrayList<>();
        Map<?, ?> opts = p.size() > 1 && p.get(1) instanceof Map ? (Map<?, ?>) p.get(1) : Map.of();
        switch (method) {
            case "sape.get_user": {
                // The day's and the week's money come from the account's money entries.
                Map<String, Object> account = new LinkedHashMap<>(user);
                account.remove("password");
                for (String span : new String[] {"today", "week"}) {
                    double earned = 0, spent = 0;
                    for (Map<String, Object> entry : data.money) {
                        double amount = (Double) entry.get("amount");
                        if (userId.equals(entry.get("user")) && daysAgo(entry.get("date")) < (span.equals("today") ? 1 : 7)) {
                            if (amount > 0) earned += amount;
                            else spent -= amount;
                        }
                    }
                    account.put("amount_earned_" + span, round(earned));
                    account.put("amount_spent_" + span, round(spent));
                    account.put("amount_result_" + span, round(earned - spent));
                }
                return account;
            }
            case "sape.get_sites_links_count":
                for (Integer site : sitesOf(userId))
                    out.add(row("site_id", site, "nof", (int) data.links.stream().filter(l -> site.equals(l.get("site_id")) && l.get("status").equals(p.get(0))).count()));
                return out;
            case "sape.get_sites":
                for (Integer id : sitesOf(userId)) {
                    Map<String, Object> site = new LinkedHashMap<>(data.sites.get(id));
                    if (p.isEmpty() || !Boolean.TRUE.equals(((Map<?, ?>) p.get(0)).get("show_days_to_recheck"))) site.remove("days_to_recheck");
                    double[] sums = new double[3]; // today, yesterday, total
                    for (Map<String, Object> stat : data.siteMoney.get(id)) {
                        long age = daysAgo(stat.get("date_logged"));
                        for (int i = 0; i < 3; i++) if (age == i || i == 2) sums[i] += (Double) stat.get("sum");
                    }
                    site.put("amount_today", round(sums[0]));
                    site.put("amount_yesterday", round(sums[1]));
                    site.put("amount_total", round(sums[2]));
                    site.put("nof_pages", data.pages.getOrDefault(id, List.of()).size());
                    out.add(site);
                }
                return out;
            case "sape.get_categories": return data.categories;
            case "sape.get_balance_locks": {
                Map<String, Object> locks = new LinkedHashMap<>(data.locks.get(userId));
                double blocked = locks.values().stream().mapToDouble(v -> (Double) v).sum(), balance = (Double) user.get("balance");
                locks.put("blockedTotal", round(blocked));
                locks.put("balanceTotal", balance);
                locks.put("balanceAvailable", round(balance - blocked));
                return locks;
            }
            case "sape.get_messages": {
                LocalDate until = LocalDate.parse((String) p.get(0), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                for (Map<String, Object> message : data.messages)
                    if (userId.equals(message.get("user")) && !day(message.get("date")).isAfter(until))
                        out.add(row("date", message.get("date"), "type", message.get("type"), "body", message.get("body")));
                return row("messages", out);
            }
            case "sape.get_balance_money_stats": {
                // The account's balance is the one after its last entry: walk back to each entry's own.
                double balance = (Double) user.get("balance");
                for (int i = data.money.size() - 1; i >= 0; i--) {
                    Map<String, Object> entry = data.money.get(i);
                    if (!userId.equals(entry.get("user"))) continue;
                    LocalDate d = day(entry.get("date"));
                    if (d.getYear() == number(p.get(0)) && d.getMonthValue() == number(p.get(1)))
                        out.add(0, row("date_logged", d.toString(), "amount", entry.get("amount"), "balance", round(balance), "description", entry.get("description")));
                    balance -= (Double) entry.get("amount");
                }
                return out;
            }
            case "sape.get_site_links": {
                Integer site = site(userId, p.get(0));
                for (Map<String, Object> link : data.links)
                    if (site.equals(link.get("site_id")) && (opts.get("status") == null || link.get("status").equals(opts.get("status")))) out.add(link);
                out.sort(Comparator.comparing((Object link) -> (Date) ((Map<?, ?>) link).get("date_placed"))
                        .thenComparing(link -> (Integer) ((Map<?, ?>) link).get("id")).reversed());
                return page(out, opts);
            }
            case "sape.get_site_pages":
                for (Map<String, Object> page : data.pages.getOrDefault(site(userId, p.get(0)), List.of()))
                    if ((opts.get("level") == null || page.get("level").equals(number(opts.get("level"))))
                            && (opts.get("pr") == null || page.get("pr").equals(number(opts.get("pr"))))) out.add(page);
                return page(out, opts);
            case "sape.get_site_money_stats": return data.siteMoney.get(site(userId, p.get(0)));
            case "sape.site_update": {
                // The app sends "auto" for the stored "flag_auto"; a value takes the stored field's type.
                Map<String, Object> site = data.sites.get(site(userId, p.get(0)));
                for (Map.Entry<?, ?> field : opts.entrySet()) {
                    String key = site.containsKey("flag_" + field.getKey()) ? "flag_" + field.getKey() : (String) field.getKey();
                    Object old = site.get(key), value = field.getValue();
                    site.put(key, old instanceof Integer ? number(value) : old instanceof Double ? Double.valueOf(value.toString())
                            : old instanceof Boolean ? Boolean.valueOf(value.toString()) : value);
                }
                return true;
            }
            case "sape.placements_accept_wm": {
                // A context link waits for the buyer's check (WAIT_SEO); the others are placed (OK).
                int ok = 0, wait = 0;
                for (Map<String, Object> link : links(userId, p.get(0))) {
                    if (!"WAIT_WM".equals(link.get("status"))) continue;
                    boolean context = (Boolean) link.get("flag_context");
                    link.put("status", context ? "WAIT_SEO" : "OK");
                    if (context) wait++;
                    else ok++;
                }
                return row("nof_ok", ok, "nof_wait", wait);
            }
            case "sape.placements_delete":
                for (Map<String, Object> link : links(userId, p.get(0))) if (data.links.remove(link)) out.add(link.get("id"));
                return out;
            default: throw new Fault(3, "Unknown method " + method);
        }
    }

    private List<Integer> sitesOf(Object userId) {
        List<Integer> ids = new ArrayList<>();
        for (Integer id : data.sites.keySet()) if (userId.equals(data.owners.get(id))) ids.add(id);
        return ids;
    }

    /** The id (sent as an int or as text) of a site of this account. */
    private Integer site(Object userId, Object id) throws Fault {
        if (!userId.equals(data.owners.get(number(id)))) throw new Fault(4, "No such site: " + id);
        return number(id);
    }

    /** The account's links with the given ids (sent as text). */
    private List<Map<String, Object>> links(Object userId, Object ids) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object id : (List<?>) ids)
            for (Map<String, Object> link : data.links)
                if (link.get("id").equals(number(id)) && userId.equals(data.owners.get(link.get("site_id")))) found.add(link);
        return found;
    }

    /** pn (from 1) and ps pick one page of rows; past the end it is empty. */
    private static List<Object> page(List<Object> rows, Map<?, ?> opts) {
        int pn = opts.get("pn") == null ? 1 : number(opts.get("pn")), ps = opts.get("ps") == null ? rows.size() : number(opts.get("ps"));
        int from = Math.min(rows.size(), (pn - 1) * ps);
        return rows.subList(from, Math.min(rows.size(), from + ps));
    }

    private static Integer number(Object value) {
        return Integer.valueOf(String.valueOf(value));
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    private static Element child(Element e, String name) {
        for (Element c : children(e)) if (c.getTagName().equals(name)) return c;
        return null;
    }

    /** An XML-RPC value; one with no type element is a string. */
    private static Object read(Element value) {
        if (children(value).isEmpty()) return value.getTextContent();
        Element t = children(value).get(0);
        String text = t.getTextContent();
        switch (t.getTagName()) {
            case "int": case "i4": return Integer.valueOf(text.trim());
            case "i8": return Long.valueOf(text.trim());
            case "double": return Double.valueOf(text.trim());
            case "boolean": return text.trim().equals("1");
            case "struct": {
                Map<String, Object> struct = new HashMap<>();
                for (Element member : children(t)) struct.put(child(member, "name").getTextContent(), read(child(member, "value")));
                return struct;
            }
            case "array": {
                List<Object> array = new ArrayList<>();
                for (Element v : children(child(t, "data"))) array.add(read(v));
                return array;
            }
            // dateTime.iso8601 and base64 values stay raw text here instead of being decoded into
            // a date or bytes as XML-RPC defines them.
            default: return text;
        }
    }

    /** Every value carries its type element, as aXMLRPC requires. */
    private static StringBuilder write(StringBuilder b, Object v) {
        b.append("<value>");
        if (v instanceof Integer) b.append("<int>").append(v).append("</int>");
        else if (v instanceof Double) b.append("<double>").append(BigDecimal.valueOf((Double) v).toPlainString()).append("</double>");
        else if (v instanceof Boolean) b.append("<boolean>").append((Boolean) v ? 1 : 0).append("</boolean>");
        else if (v instanceof Date) b.append("<dateTime.iso8601>").append(new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss").format(v)).append("</dateTime.iso8601>");
        else if (v instanceof Map) {
            b.append("<struct>");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                write(b.append("<member><name>").append(escape(e.getKey())).append("</name>"), e.getValue()).append("</member>");
            b.append("</struct>");
        } else if (v instanceof List) {
            b.append("<array><data>");
            for (Object item : (List<?>) v) write(b, item);
            b.append("</data></array>");
        } else b.append("<string>").append(escape(v)).append("</string>");
        return b.append("</value>");
    }

    private static String escape(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
