/*
 * Stand-in for the game's payment server (http://pay.example/...), which can't be had here: a
 * plain order maker on this machine. The app reaches it with its URLs unchanged, through the
 * JVM's setting http.proxyHost=127.0.0.1 and http.proxyPort=<the port start() returns>.
 */
package example.pay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServer {
	private static HttpServer server;

	public static int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/single_weixin/ordernew", new OrderHandler(true));
		server.createContext("/single_ltalibabapay/ordernew", new OrderHandler(false));
		server.start();
		return server.getAddress().getPort();
	}

	public static void stop() {
		server.stop(0);
	}

	/** Answers {"status":1,"data":{...}}: a WeChat prepay order, or an Alipay order string. */
	private static class OrderHandler implements HttpHandler {
		private final boolean wx;

		OrderHandler(boolean wx) {
			this.wx = wx;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			byte[] answer;
			try {
				JSONObject request = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
				String orderId = UUID.randomUUID().toString().replace("-", "");
				JSONObject data = new JSONObject().put("orderId", orderId);
				if (wx) {
					data.put("appid", request.getString("appid"))
							.put("partnerid", "stand-in")
							.put("prepayid", "prepay" + orderId)
							.put("package", request.getString("package"))
							.put("noncestr", UUID.randomUUID().toString().replace("-", ""))
							.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
							.put("sign", "unsigned");
				} else {
					data.put("orderInfo", "out_trade_no=" + orderId + "&total_amount=" + request.getString("price"));
				}
				answer = new JSONObject().put("status", 1).put("data", data).toString().getBytes("UTF-8");
			} catch (JSONException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
	}
}
