package com.rensatra.tick.Component;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.rensatra.tick.Util.ResultCallback;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Posts the URL (urls[0]) with the form body urls[1], if given, as HttpSender does, and hands the reply, or one of the words
 * NoInterNet, ClientProtocolException, IOException or Exception, to the callback on the UI thread.
 * Each call has a client of its own, so tasks may run side by side.
 */
public class HttpRequestTask extends AsyncTask<String, Void, String> {
	private Context context;
	private ResultCallback callback;

	public HttpRequestTask(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... urls) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return "NoInterNet";
		}
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
			HttpResponse response = httpClient.execute(HttpSender.newPost(urls[0], urls.length > 1 ? urls[1] : null));
			String responseText = EntityUtils.toString(response.getEntity());
			httpClient.getConnectionManager().shutdown();
			return responseText;
		} catch (ClientProtocolException e) {
			return "ClientProtocolException";
		} catch (IOException e) {
			return "IOException";
		} catch (Exception e) {
			return "Exception";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onResult(result);
	}
}
