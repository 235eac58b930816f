// Stand-in for the promo server that FullScreenInterstitial reads, which cannot be had here. It
// serves a folder of pictures on loopback: the list's path gives JSON whose "img" joins each
// picture's address with "::" and whose "url" joins the app ids that the file names give (the name
// less its extension), in the same order; a picture's address gives its bytes. The app's URL stays
// as it is: the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=PORT send its requests here.
// Start: java -cp target/classes promo.PromoServer FOLDER PORT
package promo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class PromoServer {
	public static final String LIST = "/inzynierka/selfpromo/interstitiallockers.php";
	public static final String PICTURES = "/pictures/";

	public static HttpServer start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File picture = new File(folder, path.substring(path.lastIndexOf('/') + 1));
			byte[] body;
			String type = "application/octet-stream";
			if (path.equals(LIST)) {
				File[] pictures = folder.listFiles(File::isFile);
				Arrays.sort(pictures);
				StringBuilder img = new StringBuilder(), url = new StringBuilder();
				for (File each : pictures) {
					String name = each.getName();
					String separator = img.length() == 0 ? "" : "::";
					img.append(separator).append("http://").append(exchange.getRequestHeaders().getFirst("Host"))
							.append(PICTURES).append(name);
					url.append(separator).append(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
				}
				body = ("{\"img\":\"" + escape(img) + "\",\"url\":\"" + escape(url) + "\"}").getBytes(StandardCharsets.UTF_8);
				type = "application/json";
			} else if (path.startsWith(PICTURES) && picture.isFile()) {
				body = Files.readAllBytes(picture.toPath());
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String escape(CharSequence text) {
		return text.toString().replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("promo server on 127.0.0.1:" + args[1] + " serving " + args[0]);
	}
}
