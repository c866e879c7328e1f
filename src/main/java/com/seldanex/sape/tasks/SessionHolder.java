/*
 * Holds one process-wide session: the XML-RPC client, the user id from login, and everything the
 * tasks fetch. Tasks store their results through the setters, and isBasicReady and isFullyReady
 * report which of these have arrived. reset clears the instance and the client, so the next
 * getInstance call builds a fresh session with an empty cache and a new client.
 */
package com.seldanex.sape.tasks;

import android.content.Context;

import com.seldanex.sape.model.AccountInfo;
import com.seldanex.sape.model.BalanceInfo;
import com.seldanex.sape.model.CountSummary;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import de.timroes.axmlrpc.XMLRPCClient;

public class SessionHolder {
    /**
     * Static and public, so it outlives any one instance; createClient reuses it while it is
     * non-null, so all tasks share one client until reset clears it.
     */
    public static XMLRPCClient client;

    private Integer userId;
    private AccountInfo info;

    /**
     * Starts as an empty map; setCache replaces the object, while holders of the old reference,
     * such as SitesAdapter, keep the old map.
     */
    private HashMap cache;
    private CountSummary linksCount;
    private BalanceInfo balance;
    private TreeMap moneyStats;
    private Map categories;

    private TreeMap sortedData;
    private ArrayList items;
    private ArrayList messages;

    /**
     * Null until the first putNamedMap creates it; isFullyReady requires it.
     */
    private Map namedMaps;

    private static SessionHolder instance;

    private SessionHolder(Context context) {
        // Sets the static client, or reuses it if a client already exists.
        client = createClient();
        info = null;
        cache = new HashMap();
    }

    /**
     * Double-checked creation under the class lock. If the constructor throws, the exception is
     * printed and instance stays null, so this call returns null and the next call tries again.
     */
    public static SessionHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionHolder.class) {
                if (instance == null) {
                    try {
                        instance = new SessionHolder(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    public void setBalance(BalanceInfo balance) {
        this.balance = balance;
    }

    public void setLinksCount(CountSummary linksCount) {
        this.linksCount = linksCount;
    }

    public void setInfo(AccountInfo info) {
        this.info = info;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void putNamedMap(String name, TreeMap data) {
        if (namedMaps == null) namedMaps = new HashMap();
        namedMaps.put(name, data);
    }

    public TreeMap getNamedMap(String key) {
        return (TreeMap) namedMaps.get(key);
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setCache(HashMap cache) {
        this.cache = cache;
    }

    public void setCategories(Map categories) {
        this.categories = categories;
    }

    public void setMoneyStats(TreeMap moneyStats) {
        this.moneyStats = moneyStats;
    }

    public boolean isBasicReady() {
        // Needs a positive userId, info, linksCount, balance, moneyStats, categories, cache and
        // messages; messages has no lazy default, so setMessages must have been called.
        return (client != null && userId != null && userId > 0 && info != null && linksCount != null && balance != null && moneyStats != null && categories != null && cache != null && messages != null);
    }

    public void setSortedData(TreeMap sortedData) {
        this.sortedData = sortedData;
    }

    public void setMessages(ArrayList messages) {
        this.messages = messages;
    }

    public boolean isFullyReady() {
        // Adds sortedData, items and namedMaps to the basic checks; the lazy getters below create
        // the first two, so calling them alone makes those checks pass.
        return (client != null && userId != null && userId > 0 && info != null && linksCount != null && balance != null && moneyStats != null && categories != null && cache != null && sortedData != null && items != null && messages != null && namedMaps != null);
    }

    public XMLRPCClient createClient() {
        if (client == null) try {
            // The endpoint comes from a system property when it is set, otherwise from a built-in
            // default; the flags enable 8-byte integers and cookies.
            client = new XMLRPCClient(new URL(System.getProperty("sape.api.url", "https://api.sape.ru/xmlrpc/")), XMLRPCClient.FLAGS_8BYTE_INT | XMLRPCClient.FLAGS_ENABLE_COOKIES);
        } catch (MalformedURLException e) {
            // On a malformed URL, client stays null and null is returned, so tasks built
            // afterwards hold a null client.
            e.printStackTrace();
        }
        return client;
    }

    public void reset() {
        // Only the static references are cleared; code still holding the old instance keeps its
        // data.
        instance = null;
        client = null;
    }

    public Integer getUserId() {
        return userId;
    }

    public AccountInfo getInfo() {
        return info;
    }

    public BalanceInfo getBalance() {
        return balance;
    }

    public CountSummary getLinksCount() {
        return linksCount;
    }

    public Map getCategories() {
        return categories;
    }

    public TreeMap getMoneyStats() {
        return moneyStats;
    }

    public HashMap getCache() {
        return cache;
    }

    public TreeMap getSortedData() {
        // Creates an empty map on first access, so callers never get null here.
        if (sortedData == null) sortedData = new TreeMap();
        return sortedData;
    }

    public ArrayList getItems() {
        if (items == null) items = new ArrayList();
        return items;
    }

    public ArrayList getMessages() {
        return messages;
    }
}
