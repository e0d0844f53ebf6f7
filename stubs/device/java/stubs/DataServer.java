package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's data server (www.appdata.example): serves GET /app/AppInfo15.json as the
 * file is, and /app/PlayerBasic15.zip, PlayerPro15.zip, TiFree15.zip, TiPro15.zip as a zip made at
 * each request holding one entry, the matching JSON array. The files are read at each request from
 * the folder named by the system property appdata.dir (default stubs/data). http on port 80 and
 * https on port 443 of the address the JVM's hosts file gives www.appdata.example (stubs/hosts:
 * 127.0.0.1), with the key in target/appdata.p12 (password changeit; another file by the property
 * appdata.keystore).
 */
public final class DataServer {

	/** Robolectric loads this class once per sandbox: the running servers are kept in System's properties. */
	private static final String KEY = "stubs.DataServer.servers";
	private static final Pattern PATH = Pattern.compile("/app/(AppInfo15\\.json|(PlayerBasic|PlayerPro|TiFree|TiPro)15\\.zip)");

	private DataServer() {
	}

	public static synchronized void start() throws IOException {
		synchronized (System.getProperties()) {
			if (System.getProperties().get(KEY) != null) {
				return;
			}
			SSLContext ssl = sslContext();
			HttpServer http = HttpServer.create();
			HttpsServer https = HttpsServer.create();
			try {
				InetAddress host = InetAddress.getByName("www.appdata.example");
				http.bind(new InetSocketAddress(host, 80), 0);
				https.bind(new InetSocketAddress(host, 443), 0);
			} catch (BindException e) {
				// another class loader's copy (or another process) already serves these ports
				System.err.println("DataServer: ports 80/443 in use; requests go to the server there");
				http.stop(0);
				https.stop(0);
				System.getProperties().put(KEY, new HttpServer[0]);
				return;
			}
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", DataServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "DataServer");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			System.getProperties().put(KEY, new HttpServer[] { http, https });
		}
	}

	public static synchronized void stop() {
		synchronized (System.getProperties()) {
			Object servers = System.getProperties().remove(KEY);
			if (servers instanceof HttpServer[]) {
				for (HttpServer server : (HttpServer[]) servers) {
					server.stop(0);
				}
			}
		}
	}

	private static SSLContext sslContext() throws IOException {
		String file = System.getProperty("appdata.keystore", "target/appdata.p12");
		char[] password = "changeit".toCharArray();
		try (InputStream in = new FileInputStream(file)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			return ssl;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("cannot use the key in " + file, e);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
			Path dir = Paths.get(System.getProperty("appdata.dir", "stubs/data"));
			byte[] body = null;
			String type = "application/json";
			if ("GET".equals(exchange.getRequestMethod()) && m.matches()) {
				Path json = dir.resolve(m.group(2) == null ? m.group(1) : m.group(2) + "15.json");
				if (Files.isRegularFile(json)) {
					body = Files.readAllBytes(json);
					if (m.group(2) != null) {
						body = zip(json.getFileName().toString(), body);
						type = "application/zip";
					}
				}
			}
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}

	private static byte[] zip(String name, byte[] content) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(content);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
