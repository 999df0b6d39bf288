package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the carrier's billing server (outside code that cannot be had; the SDK calls it at
 * NetworkUtil.getServerAddress(), default billing-server.example:8089). It listens on this
 * machine (127.0.0.1) and answers the SDK's /taac and /trust POSTs by the XML root element of
 * the request. It refuses everything: the copyright declaration comes back unsigned, every order
 * and auth request comes back with ReturnCode 13 (internal error), every query and unsubscribe
 * with 2 (no such order), the SMS code request with 13. These are replies the client handles
 * without crashing. Nothing is ever paid unless a test's own call to answer(...) says otherwise.
 *
 * Point the SDK at it with the system property billing.server=127.0.0.1:&lt;port&gt; (see
 * getAddress()). Run alone: java server.BillingServerStandIn [port].
 */
public class BillingServerStandIn {

	private static final Pattern ROOT = Pattern.compile("<([A-Za-z_][A-Za-z0-9_.-]*)");

	private final HttpServer server;
	private final Map<String, Integer> statuses = new HashMap<String, Integer>();
	private final Map<String, String> bodies = new HashMap<String, String>();
	private final List<String> requests = new ArrayList<String>();

	/** Listens on 127.0.0.1 at the port (0: any free port). */
	public BillingServerStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange);
			}
		};
		server.createContext("/taac", handler);
		server.createContext("/trust", handler);
		server.start();
	}

	/** host:port for the billing.server property. */
	public String getAddress() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * A test's own call: answer requests with this XML root element by this status and body
	 * from now on, instead of the refusal.
	 */
	public synchronized void answer(String rootElement, int status, String body) {
		statuses.put(rootElement, status);
		bodies.put(rootElement, body);
	}

	/** Every request so far, as "path rootElement", e.g. "/trust Trusted2SubscribeReq". */
	public synchronized List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	/** The refusal for a root element; null for a request the SDK does not send. */
	static String refusal(String root) {
		if ("applyCopyrightDeclaration".equals(root)) {
			// No APPID and no signatures: COPYRIGHT_VALIDATE_FAIL.
			return "<MM_Application_Copyright_Declaration/>";
		}
		if ("Trusted2SubscribeReq".equals(root) || "Trusted2AuthReq".equals(root)
				|| "Trusted2SMSReq".equals(root)) {
			return reply(root, "13");
		}
		if ("Trusted2QueryReq".equals(root) || "Trusted2UnSubsReq".equals(root)) {
			return reply(root, "2");
		}
		return null;
	}

	private static String reply(String root, String returnCode) {
		String name = root.endsWith("Req") ? root.substring(0, root.length() - 3) + "Resp" : root;
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + name + "><ReturnCode>" + returnCode
				+ "</ReturnCode></" + name + ">";
	}

	private void reply(HttpExchange exchange) throws IOException {
		String request = read(exchange.getRequestBody());
		Matcher matcher = ROOT.matcher(request.replaceAll("<\\?[^>]*\\?>", ""));
		String root = matcher.find() ? matcher.group(1) : "";
		int status;
		String body;
		synchronized (this) {
			requests.add(exchange.getRequestURI().getPath() + " " + root);
			if (statuses.containsKey(root)) {
				status = statuses.get(root);
				body = bodies.get(root);
			} else {
				body = refusal(root);
				status = body == null ? 404 : 200;
			}
		}
		byte[] data = (body == null ? "" : body).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toString("UTF-8");
	}

	public static void main(String[] args) throws IOException {
		BillingServerStandIn standIn = new BillingServerStandIn(
				args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("billing server stand-in at " + standIn.getAddress()
				+ " (run the app with -Dbilling.server=" + standIn.getAddress() + ")");
	}
}
