/*
 * Stand-in program for the servers and devices the app talks to (the app's server, the device
 * clouds, the weather service, the LAN devices). It listens on this machine only and keeps its
 * state in memory. Each part installs itself in start(); README's start command and the tests
 * start them in-process with startOnce(). Each listens where the app's
 * settings (com.garretix.parameter.Shared) point.
 */
package com.ly.smarthome.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandIns {
	private static boolean started;
	private static final Map<String, HttpServer> servers = new HashMap<String, HttpServer>();

	/** Answers one HTTP request: the request's path (after the context) and body, the reply text. */
	public interface Route {
		String answer(String method, String path, String query, String body) throws Exception;
	}

	/** Answers one command of a TCP device. */
	public interface Exchange {
		String answer(String command);
	}

	/** Handles one datagram of a UDP device. */
	public interface Datagrams {
		void received(DatagramSocket socket, DatagramPacket packet) throws IOException;
	}

	public static synchronized void startOnce() throws IOException {
		if (started) {
			return;
		}
		started = true;
		AppServer.install();
		PlugCloud.install();
		SmartSwitches.install();
		WeatherServer.install();
		Lamps.install();
		FreshAirUnits.install();
		for (HttpServer s : servers.values()) {
			s.start();
		}
	}

	/** An HTTP service at the address base (one of the app's settings in Shared, such as Shared.SERVER). */
	public static void http(String base, String context, final Route route) throws IOException {
		HttpServer server = servers.get(base);
		if (server == null) {
			URI uri = URI.create(base);
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(uri.getHost()), uri.getPort()), 0);
			server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(daemons()));
			servers.put(base, server);
		}
		final String prefix = context;
		server.createContext(context, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String reply;
				int code = 200;
				try {
					reply = route.answer(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(prefix.length()),
							ex.getRequestURI().getRawQuery(), read(ex.getRequestBody()));
				} catch (Exception e) {
					reply = e.toString();
					code = 500;
				}
				if (reply == null) {
					reply = "";
					code = 404;
				}
				byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				ex.sendResponseHeaders(code, bytes.length);
				OutputStream out = ex.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
	}

	/** A TCP device: greets on connect, reads one command, answers it, closes. */
	public static void tcp(String host, int port, final String greeting, final Exchange exchange) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(host));
		daemon(new Runnable() {
			public void run() {
				while (true) {
					try {
						Socket s = server.accept();
						s.setSoTimeout(5000);
						s.getOutputStream().write(greeting.getBytes(StandardCharsets.UTF_8));
						s.getOutputStream().flush();
						byte[] buf = new byte[1024];
						int n = s.getInputStream().read(buf);
						if (n > 0) {
							s.getOutputStream().write(exchange.answer(new String(buf, 0, n, StandardCharsets.UTF_8))
									.getBytes(StandardCharsets.UTF_8));
							s.getOutputStream().flush();
						}
						s.close();
					} catch (IOException e) {
						// the next connection gets a fresh try
					}
				}
			}
		});
	}

	/** A UDP device on host:port. */
	public static void udp(String host, int port, final Datagrams handler) throws IOException {
		final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
		daemon(new Runnable() {
			public void run() {
				while (true) {
					try {
						DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
						socket.receive(p);
						handler.received(socket, p);
					} catch (IOException e) {
						// keep listening
					}
				}
			}
		});
	}

	/** Lines of a data file beside this program (stubs/), without blank lines and # comments. */
	public static List<String[]> data(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("smarthome.stubs", "stubs"), name))) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.trim().split("\\s+"));
			}
		}
		return rows;
	}

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private static java.util.concurrent.ThreadFactory daemons() {
		return new java.util.concurrent.ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}
		};
	}
}
