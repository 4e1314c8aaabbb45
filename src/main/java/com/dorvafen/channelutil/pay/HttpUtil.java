/*
 * Thin wrappers over the Apache HttpClient API that build GET or POST requests and run them. Each
 * getHttpResponse overload creates its own DefaultHttpClient and returns the raw response.
 * queryStringForPost does a whole POST round trip with no request body and turns the outcome into
 * a string.
 */
package com.dorvafen.channelutil.pay;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * http请求工具类
 * 
 */
public class HttpUtil {

	/** 提交网络 */
	public static HttpGet getHttpGet(String url) {
		return new HttpGet(url);
	}

	/** 提交网络 */
	public static HttpPost getHttpPost(String url) {
		return new HttpPost(url);
	}

	/** 获得服务器响应 */
	public static HttpResponse getHttpResponse(HttpGet httpGet) throws ClientProtocolException, IOException {
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		// ClientProtocolException and IOException from execute pass to the caller, and the
		// response is returned whatever its status code.
		httpResponse = httpClient.execute(httpGet);
		return httpResponse;
	}

	/** 获得服务器响应 */
	public static HttpResponse getHttpResponse(HttpPost httpPost) throws ClientProtocolException, IOException {
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		httpResponse = httpClient.execute(httpPost);
		return httpResponse;
	}

	/** 返回URL指向的HTML文件 */
	public static String queryStringForPost(String url) {
		HttpPost request = HttpUtil.getHttpPost(url);
		String result = null;
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();

		try {
			httpResponse = httpClient.execute(request);
			// Only a 200 status reads the body, so any other status returns null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// A network failure prints the stack trace and returns this fixed message instead of
			// throwing.
			result = "网络异常！";
		} catch (IOException e) {
			e.printStackTrace();
			result = "网络异常！";
		} finally {
			// Runs on success, failure and non-200 alike, after the body has already been read
			// into result.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
