// Stands in for the stored data of the two remote services: reads replacement-data.txt and expands its rule lines
// (pages, links, daily money) into rows; dates are kept relative to the day it is read.
package com.seldanex.sape.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.util.*;

/**
 * Parses a tab-separated file into the maps and lists the replacement servers answer from: each
 * line's first cell names its kind, and the rest are key=value cells that typed() turns into dates
 * (after @, days from today), booleans, integers or decimals. A site line takes the fields of the
 * sitedefaults lines read before it, and a links line needs its site's pages line earlier in the
 * file. Site, pages, links and money lines expand into generated rows by cycling comma-separated
 * lists. An unknown kind throws IOException, and messages and money end up sorted by date.
 */
class ServerData {
    final List<Map<String, Object>> users = new ArrayList<>();
    final Map<Object, Map<String, Object>> locks = new HashMap<>();
    final List<Map<String, Object>> categories = new ArrayList<>();
    /** Site id to its fields as get_sites answers them; owners maps site id to user id. */
    final Map<Integer, Map<String, Object>> sites = new LinkedHashMap<>();
    final Map<Integer, Integer> owners = new HashMap<>();
    final Map<Integer, List<Map<String, Object>>> siteMoney = new HashMap<>();
    final Map<Integer, List<Map<String, Object>>> pages = new HashMap<>();
    final List<Map<String, Object>> links = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> money = new ArrayList<>();
    final Map<String, Map<String, Object>> analysis = new HashMap<>();

    ServerData(Path file) throws IOException {
        Map<String, Object> siteDefaults = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t");
            Map<String, String> r = new LinkedHashMap<>();
            for (int i = 1; i < cells.length; i++) {
                int eq = cells[i].indexOf('=');
                r.put(cells[i].substring(0, eq), cells[i].substring(eq + 1));
            }
            Map<String, Object> t = typed(r);
            switch (cells[0]) {
                case "user": users.add(t); break;
                case "locks": locks.put(t.remove("user"), t); break;
                case "category": categories.add(t); break;
                case "sitedefaults": siteDefaults.putAll(t); break;
                case "site": site(siteDefaults, t); break;
                case "pages": pages(r); break;
                case "links": links(r); break;
                case "message": messages.add(t); break;
                case "money": money(r); break;
                case "analysis": analysis.put((String) t.remove("domain"), t); break;
                default: throw new IOException("Unknown record: " + line);
            }
        }
        messages.sort(Comparator.comparing(m -> (Date) m.get("date")));
        money.sort(Comparator.comparing(m -> (Date) m.get("date")));
    }

    private void site(Map<String, Object> defaults, Map<String, Object> t) {
        Map<String, Object> site = new LinkedHashMap<>(defaults);
        site.putAll(t);
        int id = (Integer) site.get("id");
        owners.put(id, (Integer) site.remove("user"));
        double base = (Double) site.remove("money_base"), step = (Double) site.remove("money_step");
        List<Map<String, Object>> stats = new ArrayList<>();
        for (int k = (Integer) site.remove("money_days") - 1; k >= 0; k--)
            stats.add(row("date_logged", date("-" + k), "sum", round(base + k * 7 % 11 * step)));
        siteMoney.put(id, stats);
        sites.put(id, site);
    }

    private void pages(Map<String, String> r) {
        int site = Integer.parseInt(r.get("site"));
        double price = Double.parseDouble(r.get("price")), step = Double.parseDouble(r.get("price_step"));
        List<Map<String, Object>> list = pages.computeIfAbsent(site, k -> new ArrayList<>());
        for (int i = 0; i < Integer.parseInt(r.get("count")); i++)
            list.add(row("id", Integer.parseInt(r.get("first_id")) + i, "uri", "/" + pick(r, "paths", i) + "/" + (i + 1) + ".html",
                    "level", Integer.valueOf(pick(r, "levels", i)), "pr", Integer.valueOf(pick(r, "prs", i)),
                    "status", pick(r, "statuses", i), "status_context", pick(r, "contexts", i), "nof_placements", i % 4,
                    "ext_links", i * 3 % 7, "price", round(price + i % 6 * step), "sape_rank", i % 5));
    }

    /** Pages come first in the file, so each link can sit on one of its site's pages. */
    private void links(Map<String, String> r) {
        int site = Integer.parseInt(r.get("site"));
        double price = Double.parseDouble(r.get("price")), step = Double.parseDouble(r.get("price_step"));
        List<Map<String, Object>> sitePages = pages.get(site);
        int hosts = r.get("hosts").split(",").length;
        for (int i = 0; i < Integer.parseInt(r.get("count")); i++) {
            Date placed = date(-(i / 3) + " " + LocalTime.of(8, 0).plusMinutes(i / 2));
            links.add(row("id", Integer.parseInt(r.get("first_id")) + i, "site_id", site, "page_id", sitePages.get(i % sitePages.size()).get("id"),
                    "domain_id", 700 + i % hosts, "status", pick(r, "states", i), "url", "http://" + pick(r, "hosts", i) + "/offer/" + (i + 1),
                    "txt", pick(r, "texts", i), "price", round(price + i % 5 * step), "price_new", round(price + i % 5 * step),
                    "flag_context", i % 4 == 0, "sape_rank", i % 6, "date_placed", placed));
        }
    }

    /** days=N repeats the entry once a day going back from its date, its amount varying by step. */
    private void money(Map<String, String> r) {
        String[] when = r.get("date").substring(1).split(" ");
        double amount = Double.parseDouble(r.get("amount")), step = Double.parseDouble(r.getOrDefault("step", "0"));
        for (int k = 0; k < Integer.parseInt(r.getOrDefault("days", "1")); k++)
            money.add(row("user", Integer.valueOf(r.get("user")), "date", date((Integer.parseInt(when[0]) - k) + (when.length > 1 ? " " + when[1] : "")),
                    "amount", round(amount + Math.signum(amount) * (k * 5 % 9) * step), "description", r.get("description")));
    }

    private static String pick(Map<String, String> r, String key, int i) {
        String[] values = r.get(key).split(",");
        return values[i % values.length];
    }

    private static Map<String, Object> typed(Map<String, String> r) {
        Map<String, Object> t = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.entrySet()) {
            String s = e.getValue();
            Object v = s;
            if (s.startsWith("@")) v = date(s.substring(1));
            else if (s.equals("true") || s.equals("false")) v = Boolean.valueOf(s);
            else if (s.matches("-?\\d+")) v = Integer.valueOf(s);
            else if (s.matches("-?\\d+\\.\\d+")) v = Double.valueOf(s);
            t.put(e.getKey(), v);
        }
        return t;
    }

    /** "-3" or "-3 14:20": that many days from today, at noon or the given time. */
    static Date date(String spec) {
        String[] p = spec.split(" ");
        LocalTime time = p.length > 1 ? LocalTime.parse(p[1]) : LocalTime.NOON;
        return Date.from(LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(time).atZone(ZoneId.systemDefault()).toInstant());
    }

    static LocalDate day(Object date) {
        return ((Date) date).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long daysAgo(Object date) {
        return java.time.temporal.ChronoUnit.DAYS.between(day(date), LocalDate.now());
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
