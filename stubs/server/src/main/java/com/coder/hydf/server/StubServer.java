// Stand-in for the app's backend, which can't be had here: starts a MockWebServer on loopback whose
// Dispatcher (HydfDispatcher) answers every path of the app's API from catalogue.json and in-memory state.
package com.coder.hydf.server;

import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The hydf backend stand-in. Point the app at it with {@code -Dhydf.server=<url()>}.
 * <pre>
 *   StubServer server = new StubServer();
 *   server.start();                 // 127.0.0.1, free port
 *   String base = server.url();     // e.g. http://127.0.0.1:41234
 *   String code = server.lastCode("13800138000");  // the SMS code it "sent"
 *   server.shutdown();
 * </pre>
 */
public final class StubServer {
    /** MockWebServer logs every request at INFO: kept to warnings (held here so the setting sticks). */
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
    static { MWS_LOG.setLevel(Level.WARNING); }

    private final MockWebServer server = new MockWebServer();
    private final Store store = new Store();
    private HydfDispatcher dispatcher;
    private boolean started;

    /** Binds 127.0.0.1 on a free port. */
    public synchronized void start() throws IOException { start(0); }

    /** Binds 127.0.0.1 on the given port (0: a free one). */
    public synchronized void start(int port) throws IOException {
        if (started) throw new IllegalStateException("already started");
        server.start(InetAddress.getByName("127.0.0.1"), port);
        String base = url();
        dispatcher = new HydfDispatcher(store, new Catalogue(base, "/catalogue.json"), base);
        server.setDispatcher(dispatcher);
        started = true;
    }

    /** Base URL without trailing slash, like {@code http://127.0.0.1:8080}. */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public int port() { return server.getPort(); }

    /** The last SMS code issued to the phone, or null. There is no SMS here: this is how it is read. */
    public String lastCode(String phone) {
        synchronized (store) { return store.lastCode(phone); }
    }

    /**
     * Publishes the Android version the server announces, as JSON with the version answer's fields (id, link,
     * versionNumber, description, novatioNecessaryFlg, minVersionNumber; a link "@/..." is made absolute), and returns
     * the version it replaced in the same form. The placeholder package is served at the announced link.
     */
    public String publishVersion(String json) {
        JSONObject v = (JSONObject) Catalogue.absolutize(new JSONObject(json), url());
        synchronized (store) {
            String old = store.version.toString();
            store.version = v;
            return old;
        }
    }

    /** "METHOD path" of every route served. */
    public List<String> routes() { return dispatcher.routeList(); }

    public synchronized void shutdown() throws IOException {
        server.shutdown();
        started = false;
    }

    /** Starts on args[0] (default 8080), prints the base URL and keeps running. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer();
        s.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { try { s.shutdown(); } catch (IOException ignored) { } }));
        System.out.println(s.url());
        System.out.flush();
        Thread.currentThread().join();
    }
}
