// Stand-in for the ad-config server that UnityActivity.GetOpen asks: HTTPS on 127.0.0.1:8091, answering
// /apk/GetAds.aspx?gameid=&channel=&ver= from ads.tsv (gameid, channel, answer) and 404 for a game it
// doesn't hold. At start, keytool makes a certificate for server.example (target/adserver.p12) and a trust
// store holding it (target/adserver-trust.p12) for the app's JVM; stubs/adserver/hosts points the name here.
// Run from the project's root: java stubs/adserver/AdServer.java
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
    private static final String PASS = "changeit";
    private static final Path TABLE = Path.of("stubs/adserver/ads.tsv");

    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 3];
        cmd[0] = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, cmd, 1, args.length);
        cmd[args.length + 1] = "-storepass";
        cmd[args.length + 2] = PASS;
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("keytool failed");
    }

    public static void main(String[] args) throws Exception {
        Files.createDirectories(Path.of("target"));
        for (String f : new String[] {"target/adserver.p12", "target/adserver-trust.p12", "target/adserver.cer"}) {
            Files.deleteIfExists(Path.of(f));
        }
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=server.example",
                "-ext", "SAN=dns:server.example", "-validity", "30", "-keystore", "target/adserver.p12");
        keytool("-exportcert", "-alias", "server", "-file", "target/adserver.cer", "-keystore", "target/adserver.p12");
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", "target/adserver.cer",
                "-keystore", "target/adserver-trust.p12");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File("target/adserver.p12"), PASS.toCharArray()), PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8091), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/apk/GetAds.aspx", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            String answer = null;
            for (String line : Files.readAllLines(TABLE)) {
                String[] row = line.split("\t", 3);
                if (row.length == 3 && row[0].equals(query.get("gameid")) && row[1].equals(query.get("channel"))) {
                    answer = row[2];
                }
            }
            byte[] body = (answer == null ? "no such game" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("ad-config server on https://server.example:8091 (127.0.0.1)");
    }
}
