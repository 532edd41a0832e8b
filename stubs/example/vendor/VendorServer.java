/*
 * Stand-in for the vendor's web server (the ".example" hosts the help screens name), not that
 * server: a small HTTPS server on 127.0.0.1:443 serving the video-link list (JSON as VideoUrl
 * reads it, links back to itself) and placeholder video files. A run points those host names at
 * this machine and trusts its certificate with system properties, leaving the app's URLs as they
 * are (paths relative to the project folder):
 *   -Djdk.net.hosts.file=stubs/example/vendor/hosts
 *   -Djavax.net.ssl.trustStore=stubs/example/vendor/vendor.p12
 *   -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
 * The trust store also holds the server's key, so the server reads its key from it. It was made
 * with: keytool -genkeypair -alias vendor -keyalg RSA -keysize 2048 -validity 7300
 *   -dname CN=www.vendor.example -ext SAN=dns:www.vendor.example,dns:media.example,
 *   dns:video.example,dns:www.video-host.example -storetype PKCS12 -storepass changeit
 *   -keystore vendor.p12
 * Port 443 needs a user allowed to bind it (root in CI).
 */
package example.vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VendorServer {
	public static final String BASE = "https://www.vendor.example/files/";

	static final String[] VIDEOS = {"video_issues_zhs", "video_tutorials_zhs", "video_cam_dim_zhs",
			"video_novideo_zhs", "video_android_zhs", "video_ios_zhs", "video_app_install_zhs",
			"video_nose_download", "video_nose_tutorial"};

	// An MP4 "ftyp" box: the start of an MP4 file, enough for a link that opens.
	private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
			'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

	private final HttpsServer server;

	private VendorServer(HttpsServer server) {
		this.server = server;
	}

	public static VendorServer start() throws IOException, GeneralSecurityException {
		return serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body;
				if (path.endsWith("video_urls.txt")) {
					body = list().getBytes(StandardCharsets.UTF_8);
					exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				} else if (path.endsWith(".mp4")) {
					body = VIDEO;
					exchange.getResponseHeaders().set("Content-Type", "video/mp4");
				} else {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
	}

	/** A server in trouble: every request gets this status and text. */
	public static VendorServer answering(final int status, String text) throws IOException, GeneralSecurityException {
		final byte[] body = text.getBytes(StandardCharsets.UTF_8);
		return serve(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
	}

	private static VendorServer serve(HttpHandler handler) throws IOException, GeneralSecurityException {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		server.createContext("/", handler);
		server.start();
		return new VendorServer(server);
	}

	/** The link list: each VideoUrl field names a file on this server, e.g. BASE + "video_ios_zhs.mp4". */
	static String list() {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < VIDEOS.length; i++) {
			json.append(i == 0 ? "" : ",").append('"').append(VIDEOS[i]).append("\":\"")
					.append(BASE).append(VIDEOS[i]).append(".mp4\"");
		}
		return json.append('}').toString();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Vendor stand-in serving on https://127.0.0.1:443");
	}
}
