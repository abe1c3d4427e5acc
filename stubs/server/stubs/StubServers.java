package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Starts, once per JVM, the stand-ins of the servers the app talks to, on 127.0.0.1 at the ports
 * the app names (stubs/hosts points every host name here): the quote long connection (7289), the
 * quote HTTP routes (7027) and, through TradeStub, the trade API, gateway, pages and pay.
 */
public final class StubServers {
    private static final Map<Integer, HttpServer> servers = new HashMap<>();
    private static boolean started;

    private StubServers() {
    }

    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            QuoteStub.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http(7027).createContext("/", new QuoteHttp());
        TradeStub.install();
    }

    /** The one HttpServer of port, bound to 127.0.0.1 and started on first use. */
    public static synchronized HttpServer http(int port) {
        HttpServer s = servers.get(port);
        if (s == null) {
            try {
                s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            s.setExecutor(Executors.newFixedThreadPool(4, daemons("http-" + port)));
            s.start();
            servers.put(port, s);
        }
        return s;
    }

    static ThreadFactory daemons(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }
}
