package lg.webhard.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the file-store servers the app talks to (login host, file server, main host). It
 * listens on this machine only, on the ports the app's URLs name (80 for http, 443 and 444 for
 * https with the self-signed certificate stub.p12), and answers each call from its stored state
 * under stubs/data. Runs and tests point the app's host names at it with the JVM hosts file
 * stubs/hosts (-Djdk.net.hosts.file).
 */
public class FileStoreServer {
    static final Charset EUC_KR = Charset.forName("EUC-KR");

    private final Path dataDir;
    private final Properties appVersions = new Properties();
    private final List<HttpServer> servers = new ArrayList<>();

    public FileStoreServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader in = Files.newBufferedReader(dataDir.resolve("app.properties"))) {
            appVersions.load(in);
        }
    }

    public static FileStoreServer start() throws Exception {
        FileStoreServer server = new FileStoreServer(Paths.get("stubs", "data"));
        server.listen();
        return server;
    }

    public void listen() throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        servers.add(HttpServer.create(new InetSocketAddress(local, 80), 0));
        SSLContext ssl = sslContext();
        for (int port : new int[] {443, 444}) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https);
        }
        for (HttpServer server : servers) {
            server.createContext("/", this::handle);
            server.start();
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    /** Sets the version below which the update check answers a forced update. */
    public void setForcedMinimum(String version) {
        appVersions.setProperty("forced_minimum", version);
    }

    private SSLContext sslContext() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get("stubs", "server", "stub.p12").toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, List<String>> form = parseForm(new String(body, EUC_KR));
            String call = exchange.getRequestURI().getPath();
            call = call.substring(call.lastIndexOf('/') + 1);
            String reply;
            switch (call) {
                case "AppUpdataInfo.php":
                    reply = appUpdateInfo(first(form, "version"));
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
            byte[] out = reply.getBytes(EUC_KR);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** 0: the app is current; 1: older than the forced minimum; else the latest version. */
    String appUpdateInfo(String version) {
        String latest = appVersions.getProperty("latest");
        if (compareVersions(version, appVersions.getProperty("forced_minimum")) < 0) {
            return "1";
        }
        return compareVersions(version, latest) < 0 ? latest : "0";
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    /** k=v pairs joined with '&', split on the first '=', %-decoded as EUC-KR; keys may repeat. */
    static Map<String, List<String>> parseForm(String body) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.computeIfAbsent(decode(key), k -> new ArrayList<>()).add(decode(value));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), EUC_KR);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("file-store stand-in listening on 80, 443, 444");
    }
}
