// Replacement for the promo server behind MainActivity's link: a JDK HttpServer on loopback that
// answers a POST with its catalogue (catalogue.tsv: name, package, icon file) as
// {"data":[{app_name, package_name, app_icon}]} and serves those icons itself.
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromoServer {
	static final File DIR = new File("stubs/promo");
	private final HttpServer server;

	public PromoServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/frontpagelink.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				JSONArray data = new JSONArray();
				for (String line : Files.readAllLines(new File(DIR, "catalogue.tsv").toPath())) {
					String[] app = line.split("\t");
					data.put(new JSONObject(java.util.Map.of("app_name", app[0], "package_name", app[1],
							"app_icon", base() + "/icons/" + app[2])));
				}
				send(exchange, ("{\"data\":" + data + "}").getBytes());
			}
		});
		server.createContext("/icons/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = new File(exchange.getRequestURI().getPath()).getName();
				send(exchange, Files.readAllBytes(new File(DIR, "icons/" + name).toPath()));
			}
		});
		server.start();
	}

	static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public String base() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public String link() {
		return base() + "/frontpagelink.php";
	}

	public void stop() {
		server.stop(0);
	}
}
