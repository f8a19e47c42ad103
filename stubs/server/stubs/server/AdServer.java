package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad network (not rebuilt here): a small HTTP server on 127.0.0.1 at a free port
 * answering the four requests of the ad frame, in the JSONP form the frame cuts its JSON from:
 * <ul>
 * <li>/html/addef.jsonp: the definition, whose staticserver, jsserver, adserver and adviewurl name
 * this server, with its news object;</li>
 * <li>/ad/AdAppInit: a new mnwid for each call;</li>
 * <li>/ad/AdPageView: an empty answer that counts the view;</li>
 * <li>/info/siteframe/&lt;site&gt;/&lt;frame&gt;.jsonp: the frame's width and height.</li>
 * </ul>
 * The frame names the definition's host itself; {@link #proxyHere()} points the JVM's standard
 * http.proxyHost/http.proxyPort at this server so that the request reaches it. A test may name one
 * path in {@link #errorPage}, which is then answered with a plain page, as a failing proxy would.
 */
public final class AdServer {
	private final HttpServer server;
	private final int frameWidth;
	private final int frameHeight;
	private int nextUserId = 1;
	/** The path and query of every request received. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** A path answered with an HTML page instead of its JSONP. */
	public volatile String errorPage;

	public AdServer(int frameWidth, int frameHeight) throws IOException {
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/** Sends the JVM's plain-HTTP requests to hosts other than this machine through this server. */
	public void proxyHere() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		requests.add(path + (query == null ? "" : "?" + query));
		String body;
		if (path.equals(errorPage)) {
			body = "<html>Service Unavailable</html>";
		} else if (path.equals("/html/addef.jsonp")) {
			body = "addef({\"staticserver\":\"" + host() + "\",\"jsserver\":\"" + host() + "\",\"adserver\":\"" + host()
					+ "\",\"adviewurl\":\"" + host() + "/ad/view\",\"news\":{}});";
		} else if (path.equals("/ad/AdAppInit")) {
			synchronized (this) {
				body = "init({\"mnwid\":\"mnw" + (nextUserId++) + "\"});";
			}
		} else if (path.equals("/ad/AdPageView")) {
			body = "";
		} else if (path.startsWith("/info/siteframe/") && path.endsWith(".jsonp")) {
			body = "frame({\"width\":\"" + frameWidth + "\",\"height\":\"" + frameHeight + "\"});";
		} else {
			GameServer.send(ex, 404, "");
			return;
		}
		GameServer.send(ex, 200, body);
	}
}
