/*
 * Sends a POST with form-encoded parameters on a background thread and passes the response body as
 * one string to the callback. onPreExecute clears the shared isAsyncFinished flag and may show a
 * progress dialog, doInBackground stores the body in jsonResult through HttpConnection, and
 * onPostExecute dismisses the dialog, sets the flag again and reports by asyncId, with an empty
 * body counting as failure.
 */
package legacy.catalog.util_2_0;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import legacy.catalog.dialog_2_0.Dialog_Progress;
import legacy.catalog.global_2_0.GlobalConnect;
import legacy.catalog.global_2_0.GlobalValue;

/* 비동기 통신
 * 
 * 	-> 서버로부터 응답받은 데이터를 문자열로 콜백에 전달함.
 */
public class RequestAsyncTask extends AsyncTask<String, Integer, Boolean> {

	private String jsonResult = "";

	private boolean isProg;
	private String urlStr;

	private Dialog_Progress customProgress;

	private GlobalConnect.AsyncCallback callback; // Callback
	private Context context;
	private GlobalValue globalValue;

	private HashMap<String, String> paramMap;

	private int asyncId; // 비동기 실행 id
	
	public RequestAsyncTask(Context context, String urlStr,
			HashMap<String, String> map, boolean isProg,
			GlobalConnect.AsyncCallback callback, int asyncId) {

		globalValue = GlobalValue.getInstance();

		this.callback = callback;
		this.context = context;
		this.urlStr = urlStr;
		this.paramMap = map;
		this.isProg = isProg;
		this.asyncId = asyncId;
	}

	@Override
	protected void onPreExecute() {

		globalValue.isAsyncFinished = false;

		// The dialog is built on the UI thread through runOnUiThread, so context must be an
		// Activity or this cast throws.
		if (this.isProg) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					customProgress = new Dialog_Progress(context);
					customProgress.show();
				}
			});
		}

		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(Boolean result) {

		// 프로그래스 바 종료
		if (customProgress != null)
			customProgress.dismiss();

		globalValue.isAsyncFinished = true;

		// doInBackground always returns true, so the empty-body test alone picks
		// onAsyncTaskFailed; a non-200 status or an exception in HttpConnection leaves the body
		// empty.
		if (result)
			if (jsonResult.equals(""))
				callback.onAsyncTaskFailed(asyncId);
			else
				callback.onAsyncTaskFinished(asyncId, jsonResult);

		else
			callback.onAsyncTaskFailed(asyncId);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		jsonResult = HttpConnection(urlStr, paramMap);
		return true;
	}

	public String HttpConnection(String _url, HashMap<String, String> sendData) {
		StringBuilder jsonHtml = new StringBuilder();
		HttpURLConnection conn = null;
		try {

			URL url = new URL(_url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setUseCaches(false);
			// POST with output enabled lets the encoded parameters go as the request body; the
			// connect timeout is ten seconds.
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// 데이터 전송
			if (sendData != null) {

				// Reached only for a non-null map; with null the POST is sent with no body.
				OutputStream os = conn.getOutputStream();

				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));

				writer.write(getPostString(sendData));

				writer.flush();

				writer.close();

				os.close();

			}

			// 연결되었으면.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 연결된 곳에서 받은 문서 읽기
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));

				// readLine drops line breaks, so a multi-line response is joined into one line.
				while (true) {
					String line = reader.readLine();

					if (line == null) {
						break;
					}
					jsonHtml.append(line);
				}
				reader.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A body cut off by the error is dropped, so the failure is reported.
			jsonHtml.setLength(0);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return jsonHtml.toString();
	}

	private String getPostString(HashMap<String, String> sendData) {
		boolean isfirst = true;
		StringBuilder bodyBuffer = new StringBuilder();
		// Pairs are joined by & with key and value URL-encoded as UTF-8, in HashMap iteration
		// order; for example a mapped to "x y" gives a=x+y.
		for (Map.Entry<String, String> e : sendData.entrySet()) {
			if (isfirst) {
				isfirst = false;
			} else {
				bodyBuffer.append("&");
			}

			// A null value makes encode throw after the key and = are appended, so that pair ends
			// as key= with nothing after it.
			try {
				bodyBuffer.append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return bodyBuffer.toString();
	}
}
