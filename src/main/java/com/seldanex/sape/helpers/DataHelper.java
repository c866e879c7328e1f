/*
 * Converts raw Object arrays of HashMap rows into lists and date-keyed TreeMaps, and offers small
 * string helpers for trailing digits, URL hosts and MD5 hex. The hash-map, grouping and date-sum
 * converters walk the array from the last element to the first, so their output runs in reverse
 * input order. The other list converters keep input order. Only toHashMapList keeps state: it
 * replaces and returns the instance field maps. Every other method depends only on its arguments.
 */
package com.seldanex.sape.helpers;

import com.seldanex.sape.model.TransactionEntry;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class DataHelper {

    /**
     * Holds the list last built by toHashMapList; each non-null call swaps in a new list, so a
     * list returned earlier is not changed by later calls.
     */
    private ArrayList maps = new ArrayList();

    /**
     * Parses the last four characters as an int: "Order12345" gives substring(6), "2345", so 2345.
     * Input shorter than four characters makes substring throw and a non-numeric tail fails
     * parsing; both return 0.
     */
    public static int parseTrailingInt(Object input) {
        String str = String.valueOf(input);
        int index = str.length() - 4;

        int result = 0;
        try {
            result = Integer.parseInt(str.substring(index));

        } catch (Exception e) {
        }

        return result;
    }

    public static String getCapitalizedHost(String url) throws URISyntaxException {
        String host = new URI(url).getHost();
        if (host.startsWith("www.")) {
            host = host.substring(4);
        }
        return Character.toUpperCase(host.charAt(0)) + host.substring(1);
    }

    public static String getHostWithoutWww(String url) throws URISyntaxException {
        String host = new URI(url).getHost();
        if (host.startsWith("www.")) {
            host = host.substring(4);
        }
        return host;
    }

    /**
     * MD5 hash as lowercase hex string
     * @param message message to hash
     * @return hashed string
     */
    public static String md5Hex (String message) {
        try {
            MessageDigest md =
                    MessageDigest.getInstance("MD5");
            md.reset();
            md.update(message.getBytes());
            byte[] digest = md.digest();
            int digestLen = digest.length;
            // Each byte gives two hex digits, so the 16-byte MD5 digest becomes 32 characters;
            // digestLen << 1 sizes the builder for that.
            StringBuilder hexBuilder = new StringBuilder(digestLen << 1);
            for (int l = 0; l < digestLen; l++)
            {
                // Masking with 0xf0 before the shift discards the sign extension of negative
                // bytes: byte 0xA7 yields 'a' here and '7' from the low nibble on the next line.
                hexBuilder.append(Character.forDigit((digest[l] & 0xf0) >> 4, 16));
                hexBuilder.append(Character.forDigit((digest[l] & 0x0f), 16));
            }
            return hexBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
           e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return null;
    }

    @Deprecated
    public ArrayList toHashMapList(Object[] data) {
        if(data != null) {
            maps = new ArrayList();
            // Counting down from data.length reverses the input order; null input returns null and
            // leaves maps unchanged.
            for (int i = data.length; i != 0; i--) {
                maps.add((HashMap) data[i - 1]);
            }
        } else {
            return null;
        }
        return maps;
    }

    /**
     * Converting object array to saved Entry List grouped by date
     * @param data object array
     * @return converted entry list
     */
    public TreeMap groupByDate(Object[] data) {
        TreeMap<Date, ArrayList<TransactionEntry>> treeMap = new TreeMap<Date, ArrayList<TransactionEntry>>();
        int i = data.length;
        Date selectedDate;
        java.text.DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Walks rows from last to first. The TreeMap keeps dates ascending, and each day's list
        // holds its entries in reverse input order. An entry whose dateLogged does not parse as
        // yyyy-MM-dd is logged and left out.
        while (i != 0) {
            TransactionEntry entry = new TransactionEntry((HashMap) data[i - 1]);
            try {
                selectedDate = new Date(formatter.parse(entry.dateLogged).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                selectedDate = null;
            }

            if (selectedDate != null) {
               if(treeMap.containsKey(selectedDate)) {
                   ArrayList<TransactionEntry> list = treeMap.get(selectedDate);
                   list.add(entry);
               } else {
                   ArrayList<TransactionEntry> list = new ArrayList<TransactionEntry>();
                   list.add(entry);
                   treeMap.put(selectedDate, list);
               }
            }
            i--;
        }
        return treeMap;
    }

    /**
     * Map data to date sum format
     * @param data object array
     * @return map with date to sum mappings
     */
    public TreeMap mapDateToSum(Object[] data) {
        TreeMap<Date, Double> map = new TreeMap<Date, Double>();
        if(data != null) {
            // Because of the backward walk, when two rows share a date the row with the lower
            // index is put last and its sum wins. Each row must hold a Date under "date_logged"
            // and a Double under "sum", or the casts throw ClassCastException.
            for (int i = data.length; i != 0; i--) {
                HashMap entryMap = (HashMap) data[i - 1];
                Date date = (Date) entryMap.get("date_logged");
                map.put(date, (Double) entryMap.get("sum"));
            }
        } else {
            return null;
        }
        return map;
    }
    
    /**
     * Keeps input order; null input gives an empty list, while toHashMapList and mapDateToSum
     * return null for null input.
     */
    public List toMapList(Object[] data){
    	List<HashMap> list = new ArrayList<HashMap>();
    	if(data != null) {
    		for (Object obj : data) {
    			list.add((HashMap)obj);
			}
    	}
    	return list;
    }

    /**
     * Same result as toMapList, returned through a raw List type.
     */
    public List toMapListCopy(Object[] data) {
        List list = new ArrayList<HashMap>();
    	if(data != null) {
    		for (Object obj : data) {
    			list.add((HashMap)obj);
			}
    	}
    	return list;
    }

    /**
     * String.valueOf turns null elements into the text "null" instead of failing.
     */
    public ArrayList toStringList(Object[] data){
    	ArrayList<String> list = new ArrayList<String>();
    	if(data != null) {
    		for (Object obj : data) {
    			list.add(String.valueOf(obj));
			}
    	}
    	return list;
    }
}
