/*
 * Fetches a URL's body and parses it as one JSON object.
 */
package com.nortanex.newkeypad.lock.screen;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class RestClient {
	/**
	 * An HTTP GET whose body is parsed as a JSON object; null on any failure.
	 */
	public static JSONObject get(String url) {
		try (InputStream in = new URL(url).openStream(); Scanner body = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the entire
			// body as one token.
			return new JSONObject(body.useDelimiter("\\A").next());
		} catch (Exception e) {
			return null;
		}
	}
}
