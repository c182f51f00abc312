// Stand-in for the game's server, which is not part of this project: an HTTP server on a port of
// this machine that answers GET /getservers with "servers#" and the host list it was started with,
// and 404 for any other path. Start it with: java stubs/gameserver/GameServer.java PORT HOSTS
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class GameServer {

	public static HttpServer start(int port, final String hosts) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				boolean found = exchange.getRequestURI().getPath().equals("/getservers");
				byte[] body = (found ? "servers#" + hosts : "not found").getBytes("UTF-8");
				exchange.sendResponseHeaders(found ? 200 : 404, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Serving /getservers on http://127.0.0.1:" + args[0]);
	}
}
