/*
 * Stand-in for the online translation service: a small HTTP server on this machine.
 * GET /translate?from=zh&to=uy&q=TEXT (or from=uy&to=zh) answers the translation as UTF-8 text,
 * word by word from glossary.txt beside this file (longest match first, the rest passed through
 * unchanged). Run from the project's folder: java stubs/server/TranslateServer.java [port]
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866).getAddress().getPort();
		System.out.println("Translation server on http://localhost:" + port);
	}

	/** Starts the server on that port (0 for any free one) of the loopback address. */
	public static HttpServer start(int port) throws IOException {
		Map<String, String> toUyghur = new HashMap<>(), toChinese = new HashMap<>();
		for (String line : Files.readAllLines(Paths.get("stubs/server/glossary.txt"))) {
			String[] pair = line.split("\t");
			if (pair.length == 2) {
				toUyghur.put(pair[0], pair[1]);
				toChinese.put(pair[1], pair[0]);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/translate", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String part : raw == null ? new String[0] : raw.split("&")) {
				String[] pair = part.split("=", 2);
				query.put(pair[0], pair.length == 2 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
			String text = query.getOrDefault("q", ""), direction = query.get("from") + ">" + query.get("to");
			if (text.isEmpty() || !direction.equals("zh>uy") && !direction.equals("uy>zh")) {
				answer(exchange, 400, "a text to translate, from zh to uy or from uy to zh, is needed");
			} else {
				boolean uyghur = direction.equals("zh>uy");
				answer(exchange, 200, translate(text, uyghur ? toUyghur : toChinese, uyghur));
			}
		});
		server.start();
		return server;
	}

	static String translate(String text, Map<String, String> glossary, boolean toUyghur) {
		StringBuilder out = new StringBuilder();
		boolean afterWord = false;
		for (int i = 0; i < text.length();) {
			int end = text.length();
			while (end > i && !glossary.containsKey(text.substring(i, end))) {
				end--;
			}
			if (end > i) {
				// Uyghur words stand apart; Chinese ones are written together.
				if (toUyghur && out.length() > 0 && !Character.isWhitespace(out.charAt(out.length() - 1))) {
					out.append(' ');
				}
				out.append(glossary.get(text.substring(i, end)));
				i = end;
				afterWord = true;
			} else {
				char c = text.charAt(i++);
				if (!(afterWord && !toUyghur && Character.isWhitespace(c))) {
					out.append(c);
				}
				afterWord = false;
			}
		}
		return out.toString();
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
