/*
 * Fetches a domain analysis as JSON in the constructor, blocking until the response is read, and
 * flattens the reply into a HashMap that getResult returns. The endpoint comes from the
 * sape.analysis.url system property, with a built-in default. Requests go through the shared
 * client from HttpClientHolder.
 */
package com.seldanex.sape.net.analysis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import com.seldanex.sape.net.HttpClientHolder;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteAnalysis {
	private HttpClient client;
	private HttpGet request;
	private BufferedReader reader;
	private HashMap result;

	public SiteAnalysis(String domain) {
		client = HttpClientHolder.getInstance().client;
		request = new HttpGet(System.getProperty("sape.analysis.url", "http://api.pr-cy.ru/analysis.json") + "?domain=" + domain);			
		HttpResponse response;
		try {
			response = client.execute(request);
			reader = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent()));
			String line = "";
			StringBuffer body = new StringBuffer("");
			// Reads the whole body line by line, adding a newline after each line.
			while ((line = reader.readLine()) != null) {
				body.append(line + "\n");
			}
			reader.close();          
			
			String serverResponse = body.toString();

			// The map is created only after the body has been read, so an IOException during the
			// request leaves the result null.
			this.result = new HashMap();
			
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(serverResponse);
				
				String status = jsonObject.getString("status");
				this.result.put("status", status);
				this.result.put("domain", jsonObject.getString("domain"));
				// A success status adds the stats fields, and any other status stores the message
				// instead. status and domain are put into the map first, so a JSON error later on
				// leaves a partial map.
				if (status.equals("success")) {			    	
					JSONObject stats = jsonObject.getJSONObject("stats");
					this.result.put("pageRank", stats.get("pageRank"));
					this.result.put("yandexCitation", stats.getInt("yandexCitation"));
					this.result.put("yandexRang", stats.getInt("yandexRang"));
					this.result.put("dmoz", stats.getInt("dmoz"));
					this.result.put("googleIndex", stats.getInt("googleIndex"));
					this.result.put("yandexIndex", stats.getInt("yandexIndex"));
					this.result.put("yandexCatalog", stats.getInt("yandexCatalog"));
				} else {
				    this.result.put("message", jsonObject.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Returns null or a partial map, depending on where the constructor stopped.
	 */
	public HashMap getResult() {
		return this.result;
	}
    

}
