package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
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
        // The JDK's HttpServer refuses a request target that starts with "//" (XMLUtil's channel
        // address does), so such a request goes in absolute form, to its own host as proxy.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getRawPath() == null || !uri.getRawPath().startsWith("//")) return direct.select(uri);
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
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
