/*
 * Test-side starter of the local stand-in for the outside web services (stubs/server/ReplacementServer.java).
 * start() runs it once per JVM on a free port with the current java binary, points the JDK's https proxy at
 * it, trusts the certificate it made, and stops it when the JVM exits. Tests call it in @BeforeClass.
 */
package app.brisaro;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class OutsideServices {
    public static synchronized void start() throws Exception {
        // Kept in system properties, which every Robolectric sandbox of this JVM shares.
        String port = System.getProperty("outside.services.port");
        if (port == null || !answers(port)) {
            Path dir = Files.createTempDirectory("outside-services");
            Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "stubs/server/ReplacementServer.java", "--port", "0", "--dir", dir.toString(), "--exit-with-stdin")
                    .redirectErrorStream(true).redirectOutput(dir.resolve("server.log").toFile()).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            Path portFile = dir.resolve("port");
            for (long end = System.currentTimeMillis() + 120_000; !Files.exists(portFile); Thread.sleep(100)) {
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("outside services did not start: " + Files.readString(dir.resolve("server.log")));
                }
            }
            port = Files.readString(portFile).trim();
            System.setProperty("outside.services.port", port);
            System.setProperty("outside.services.trustStore", dir.resolve("trust.p12").toString());
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("outside.services.trustStore")))) {
            trust.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        SSLContext.setDefault(ssl);
    }

    private static boolean answers(String port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/health").openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
