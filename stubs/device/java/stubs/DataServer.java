// Stand-in for the app's data server (www.appdata.example); the class comment says how it works.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

	/**
	 * The server runs in a JVM of its own: inside Robolectric's sandbox the JDK's TLS classes meet
	 * the sandbox's security provider and fail. The child's process id is kept in System's
	 * properties, since Robolectric loads this class once per sandbox.
	 */
	private static final String KEY = "stubs.DataServer.pid";
	private static final Pattern PATH = Pattern.compile("/app/(AppInfo15\\.json|(PlayerBasic|PlayerPro|TiFree|TiPro)15\\.zip)");
	private static final String[] PASSED = { "jdk.net.hosts.file", "appdata.dir", "appdata.keystore" };

	private DataServer() {
	}

	/** Starts the server process and waits until it listens; it ends with this JVM. */
	public static synchronized void start() throws IOException {
		synchronized (System.getProperties()) {
			if (System.getProperties().get(KEY) != null) {
				return;
			}
			List<String> command = new ArrayList<String>();
			command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
			for (String name : PASSED) {
				if (System.getProperty(name) != null)
					command.add("-D" + name + "=" + System.getProperty(name));
			}
			command.addAll(Arrays.asList("-cp", "target/test-classes", DataServer.class.getName()));
			Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			String ready = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			if (!"ready".equals(ready)) {
				System.err.println("DataServer: ports 80/443 in use; requests go to the server there");
			}
			System.getProperties().put(KEY, process);
		}
	}

	public static synchronized void stop() {
		synchronized (System.getProperties()) {
			Process process = (Process) System.getProperties().remove(KEY);
			if (process != null) {
				process.destroy();
				process.onExit().join();
			}
		}
	}

	/** The server process: serves until its standard input closes (its parent ended). */
	public static void main(String[] args) throws Exception {
		HttpServer http = HttpServer.create();
		HttpsServer https = HttpsServer.create();
		InetAddress host = InetAddress.getByName("www.appdata.example");
		try {
			http.bind(new InetSocketAddress(host, 80), 0);
			https.bind(new InetSocketAddress(host, 443), 0);
		} catch (BindException e) {
			System.out.println("in use");
			return;
		}
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", DataServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.out.println("ready");
		System.out.flush();
		while (System.in.read() != -1) {
		}
		System.exit(0);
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
