/*
 * Fetches a JSON document of app settings over HTTPS and maps it onto these public fields with
 * Gson. Get starts an AppInfoRequester thread and then blocks in join until run finishes, so the
 * caller's thread waits for the whole download. The returned object is a new instance built by
 * Gson, not the one Get was called on. Any failure yields null.
 */
package net.zalteren.model;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppInfo {
	public int IsFut15Released;
	public String IsFut14Released;
	public String Fut15PackageUrl;
	public long LastUpdatePlayerBase;
	public long LastUpdatePlayerBaseIF;
	public long PlayerCntIf;
	public int ShowStartupAdPct;
	public int TotwEdition;
	public long LastUpdateTiPro;
	public long LastUpdateTiFree;
	public String StartupMsgFreeDE;
	public String StartupMsgFreeEN;
	public String StartupMsgProDE;
	public String StartupMsgProEN;
	public int VersionNumber;
	
	 public AppInfo Get() {
		
		 AppInfoRequester appInfoRequester = new AppInfoRequester();
		 appInfoRequester.start();
		 AppInfo app = null;
		 try{
			 // join must finish before GetAppInfo is read, since ai is only assigned at the end of
			 // run; an interrupted join is swallowed and leaves app null.
			 appInfoRequester.join();
			 app = appInfoRequester.GetAppInfo();
		 }
		 catch(Exception ex){
			 
		 }
		 return app;
	}	

	class AppInfoRequester extends Thread {

		private AppInfo ai;

		public AppInfoRequester() {
			super();
		}

		public AppInfo GetAppInfo() {
			return this.ai;
		}

		@Override
		public void run() {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpGet request = new HttpGet();
				URI baseBackend = new URI("https://www.appdata.example/app/AppInfo15.json");
				request.setURI(baseBackend);
				HttpResponse response = client.execute(request);
				String line = "";
				InputStream in = response.getEntity().getContent();
				// The body is read as UTF-8 line by line with each newline re-added; the 8-char
				// buffer only affects how often the stream is read.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				in.close();
				String result = sb.toString();
				Gson gson = new Gson();
				this.ai = gson.fromJson(result, AppInfo.class);
			} catch (Exception ex) {
				this.ai = null;
			} finally {
				// Runs in finally so the connection manager is shut down whether the request
				// succeeded or threw.
				client.getConnectionManager().shutdown();
			}
		}
	}
}
