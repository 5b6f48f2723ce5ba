package com.rensatra.tick.Component;

import com.rensatra.tick.Util.Helpers;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.UnsupportedEncodingException;

/**
 * One shared client, created on first use, with 10 s connect, socket and pool timeouts.
 */
public final class HttpSender {
	// variable to store HttpClient instance
	private static HttpClient httpClient;
	private static boolean requestInProgress;

	/**
	 * Sends the http request and returns the response in a string
	 * @param dataString
	 *            the URL that is to be posted
	 * @return the recieved response string
	 * @throws InterruptedException
	 */
	public static String sendRequest(String dataString) throws InterruptedException {
		return sendRequest(dataString, null);
	}

	/**
	 * As sendRequest(dataString), with formBody (form fields such as passwords, kept out of the URL)
	 * as the POST's body. One request at a time uses the shared client.
	 */
	public static synchronized String sendRequest(String dataString, String formBody) throws InterruptedException {
		while (requestInProgress) Thread.sleep(10);
		return executePost(dataString, formBody);
	}

	/** A POST of the URL whose body is formBody, form-encoded, or none if formBody is null. */
	static HttpPost newPost(String url, String formBody) throws UnsupportedEncodingException {
		HttpPost httpPost = new HttpPost(url);
		if (formBody != null) {
			StringEntity entity = new StringEntity(formBody, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(entity);
		}
		return httpPost;
	}
	
	/**
	 * On any exception this returns the exception's text instead of throwing, so callers get a
	 * string either way.
	 */
	private static String executePost(String dataString, String formBody) {
		String responseText = "";
		try {
			requestInProgress = true;
			if (httpClient == null) {
				/**
				 * HttpClient object through which post is made
				 */
				httpClient = new DefaultHttpClient();
				HttpParams httpParameters = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 10000);
				ConnManagerParams.setTimeout(httpParameters, 10000);
			}
			Helpers.log("Sending this URL to the server" + dataString);
			// dataString is the whole URL; the POST's body is formBody, if any.
			HttpPost httpPost = newPost(dataString, formBody);
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity responseEntity = response.getEntity();
			responseText = EntityUtils.toString(responseEntity);
			// Aborts once the body has been read, which releases the connection.
			httpPost.abort();
			Helpers.log("Http Call = " + responseText);
		} catch (Exception e) {
			responseText = e.toString();
		}
		// Reached on success and on failure alike, since the catch takes every exception.
		requestInProgress = false;
		return responseText;
	}
}
