/*
 * Stand-in for the app's REST server, which can't be had: a small HTTPS server on the loopback
 * interface that serves the endpoints the app's Retrofit interfaces declare (user, auth and
 * locations, and the legacy DataService / WebService calls), keeping its state in memory and
 * computing every answer from the calls it got. API calls must carry the Basic auth the app sends
 * (BasicAuth from KaluesProvider), checked against the same settings KaluesProvider's native
 * stand-in reads: the system properties kalues.apiAuthUser / kalues.apiAuthPwd or the environment
 * variables KALUES_apiAuthUser / KALUES_apiAuthPwd.
 *
 * The app reaches it through its own settings: the App$Domain preference (e.g. "stub.test", or
 * "stub.test:8443" on another port than 443) makes DefaultUrlProvider build https://api.stub.test/...
 * and the other hosts; the JVM maps those names to the loopback address with -Djdk.net.hosts.file
 * and trusts the server's certificate with -Djavax.net.ssl.trustStore. On start the server makes
 * its key pair with the JDK's keytool, writes the trust store and the hosts file into its
 * directory, and prints the JVM settings. Endpoints are matched on the end of the path, so any
 * base (…/app_users/2.5/, an API version, the web root) reaches them.
 *
 * Standalone: stubs/server/run.sh [--port 8443] [--domain stub.test] [--dir target/stub-server].
 * Tests start it in-process with start(Config).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Password of the trust store the server writes; it holds only the public certificate. */
    public static final String TRUST_STORE_PASSWORD = "changeit";

    public static final class Config {
        /** 0 picks a free port. */
        public int port = 8443;
        /** The App$Domain the app is given, without port. */
        public String domain = "stub.test";
        /** Where the key store, trust store and hosts file are written. */
        public Path dir = Paths.get("target", "stub-server");
        /** The Basic auth user and password the app must send. */
        public String authUser = setting("apiAuthUser");
        public String authPassword = setting("apiAuthPwd");
        /** Prints one line per call. */
        public boolean verbose = false;
    }

    private interface Handler {
        Answer handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final String path;
        final boolean prefix;
        final boolean api;
        final Handler handler;

        Route(String method, String path, boolean prefix, boolean api, Handler handler) {
            this.method = method;
            this.path = path;
            this.prefix = prefix;
            this.api = api;
            this.handler = handler;
        }

        boolean matches(String requestPath) {
            return prefix ? requestPath.startsWith(path) : requestPath.endsWith(path);
        }
    }

    private final Config config;
    private final String expectedAuthorization;
    private final List<Route> routes = new ArrayList<>();
    private final Path trustStore;
    private final Path hostsFile;
    private HttpsServer server;
    private final RealtimeEndpoints realtime;

    private StubServer(Config config) throws Exception {
        this.config = config;
        this.expectedAuthorization = "Basic " + Base64.getEncoder().encodeToString(
                (config.authUser + ":" + config.authPassword).getBytes(StandardCharsets.UTF_8));
        Store store = new Store();
        AuthEndpoints auth = new AuthEndpoints(store);
        UserEndpoints user = new UserEndpoints(store, config.domain);
        LocationEndpoints locations = new LocationEndpoints(config.domain);
        LegacyEndpoints legacy = new LegacyEndpoints(store, config.domain);
        WebEndpoints web = new WebEndpoints(store, config.domain);
        api("POST", "/auth/signin", auth::signIn);
        api("POST", "/auth/signup", auth::signUp);
        api("POST", "/auth/signup/validate", auth::validateSignUp);
        api("POST", "/auth/email/validate", auth::validateEmail);
        api("POST", "/auth/password/recover", auth::recoverPassword);
        api("GET", "/locations/countries", locations::countries);
        api("GET", "/locations/cities", locations::cities);
        api("GET", "/tools/editFront", user::profile);
        api("PATCH", "/tools/editFront", user::updateProfile);
        api("GET", "/tools/main/shareCountdown", user::shareCountdown);
        new HomeEndpoints(store, config.domain).register((m, p, h) -> api(m, p, h::handle));
        new VendorsEndpoints(store, config.domain).register((m, p, h) -> api(m, p, h::handle));
        api("POST", "/device/register", legacy::registerDevice);
        api("POST", "/device/heartbeat", legacy::heartbeat);
        api("POST", "/device/bind", legacy::bindUser);
        api("POST", "/device/unbind", legacy::unbindUser);
        api("GET", "/device", legacy::device);
        api("POST", "/app/feedback", new ReviewEndpoints(store)::feedback);
        new InboxEndpoints(store, config.domain).register((method, path, endpoint) -> api(method, path, endpoint::handle));
        routes.add(new Route("GET", "/app-menu.php", false, false, legacy::menu));
        routes.add(new Route("POST", "/app-uploader.php", false, false, legacy::upload));
        routes.add(new Route("GET", "/uploads/", true, false, legacy::picture));
        routes.add(new Route("GET", "/countdown/", true, false, user::countdownPicture));
        routes.add(new Route("POST", "/trace/internalTracking.php", false, false, auth::internalTracking));
        for (String method : ChecklistEndpoints.METHODS) routes.add(new Route(method, ChecklistEndpoints.PATH, true, true, new ChecklistEndpoints(store, config.domain)::serve));
        new GuestListEndpoints(store, config.domain).register((method, path, api, serve) -> routes.add(new Route(method, path, true, api, serve::apply)));
        new VendorEndpoints(store, config.domain).register((method, path, api, serve) -> routes.add(new Route(method, path, true, api, serve::apply)));

        routes.add(new Route("POST", "/users-login.php", false, false, web::login));
        // Any other page of the web host; routes match in order, so this one stays last.
        routes.add(new Route("GET", "/", true, false, web::page));

        Files.createDirectories(config.dir);
        Set<String> hosts = new LinkedHashSet<>(Arrays.asList("localhost", config.domain));
        for (String sub : new String[]{"api", "bpapi", "www", "m"}) {
            hosts.add(sub + "." + config.domain);
        }
        this.trustStore = config.dir.resolve("truststore.jks");
        this.hostsFile = config.dir.resolve("hosts");
        char[] password = randomPassword();
        Path keyStore = makeKeys(config.dir, hosts, config.domain, password);
        Files.write(hostsFile, (InetAddress.getLoopbackAddress().getHostAddress() + " " + String.join(" ", hosts) + "\n")
                .getBytes(StandardCharsets.UTF_8));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Sets up the TLS classes now: Robolectric puts Conscrypt first among the security
        // providers from each test on, and the JDK's TLS classes can't set themselves up with
        // Conscrypt's EC parameters (started inside a test, the server gets Conscrypt's TLS).
        tls.createSSLEngine();
        (realtime = new RealtimeEndpoints(store, tls)).register((method, path, api, serve) -> routes.add(new Route(method, path, false, api, serve::apply)));

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), config.port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::serve);
    }

    /** Starts a server; it runs until stop(). */
    public static StubServer start(Config config) throws Exception {
        StubServer stub = new StubServer(config);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        realtime.stop();
    }

    /** The port of the realtime stand-in's websocket server (RealtimeEndpoints), started on first use. */
    public int realtimePort() throws InterruptedException {
        return realtime.port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The trust store (JKS, password TRUST_STORE_PASSWORD) holding the server's certificate. */
    public Path trustStore() {
        return trustStore;
    }

    /** The hosts file mapping the domain's host names to the loopback address. */
    public Path hostsFile() {
        return hostsFile;
    }

    private void api(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, true, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        List<String> cookies = new ArrayList<>();
        try {
            Call call = new Call(exchange);
            answer = dispatch(call);
            cookies = call.setCookies;
        } catch (RuntimeException e) {
            answer = Answer.error(400, null, "Bad request: " + e.getMessage());
        }
        cookies.forEach(cookie -> exchange.getResponseHeaders().add("Set-Cookie", cookie));
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        // HEAD is answered as GET, without the body.
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(answer.status, head || answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(answer.body);
        }
        if (config.verbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer.status);
        }
    }

    private Answer dispatch(Call call) throws IOException {
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!route.matches(call.path)) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(call.method) && !(route.method.equals("GET") && call.method.equals("HEAD"))) {
                continue;
            }
            if (route.api && !expectedAuthorization.equals(call.header("Authorization"))) {
                call.exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"api\"");
                return Answer.error(401, null, "Wrong or missing API credentials");
            }
            return route.handler.handle(call);
        }
        return pathKnown ? Answer.error(405, null, "Method not allowed") : Answer.error(404, null, "Not found");
    }

    /**
     * A new key pair for the host names and any host of domain, made with the JDK's keytool:
     * keystore.p12 (the key) and truststore.jks (its certificate).
     */
    private static Path makeKeys(Path dir, Set<String> hosts, String domain, char[] password) throws IOException, InterruptedException {
        Path keyStore = dir.resolve("keystore.p12");
        Path certificate = dir.resolve("server.crt");
        Path trustStore = dir.resolve("truststore.jks");
        Files.deleteIfExists(keyStore);
        Files.deleteIfExists(certificate);
        Files.deleteIfExists(trustStore);
        String pass = new String(password);
        StringBuilder san = new StringBuilder();
        for (String host : hosts) {
            san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        }
        san.append(",dns:*.").append(domain);
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=" + domain, "-ext", san.toString(),
                "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", pass, "-keypass", pass);
        keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", keyStore.toString(), "-storepass", pass,
                "-file", certificate.toString());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", certificate.toString(),
                "-keystore", trustStore.toString(), "-storetype", "JKS", "-storepass", TRUST_STORE_PASSWORD);
        return keyStore;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }

    private static char[] randomPassword() {
        byte[] bytes = new byte[18];
        new SecureRandom().nextBytes(bytes);
        // Plain Base64 has no '-': keytool hands an argument that begins with "-J" to its JVM.
        return Base64.getEncoder().withoutPadding().encodeToString(bytes).toCharArray();
    }

    /** kalues.<name> system property, else KALUES_<name> environment variable, else "". */
    private static String setting(String name) {
        String value = System.getProperty("kalues." + name);
        if (value == null) {
            value = System.getenv("KALUES_" + name);
        }
        return value == null ? "" : value;
    }

    public static void main(String[] args) throws Exception {
        Config config = new Config();
        config.verbose = true;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": config.port = Integer.parseInt(args[i + 1]); break;
                case "--domain": config.domain = args[i + 1]; break;
                case "--dir": config.dir = Paths.get(args[i + 1]); break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        StubServer stub = start(config);
        String domain = stub.port() == 443 ? config.domain : config.domain + ":" + stub.port();
        System.out.println("Stand-in server on https://" + config.domain + ":" + stub.port() + " (loopback)");
        System.out.println("App preference App$Domain = " + domain);
        System.out.println("App JVM settings: -Djdk.net.hosts.file=" + stub.hostsFile().toAbsolutePath()
                + " -Djavax.net.ssl.trustStore=" + stub.trustStore().toAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + TRUST_STORE_PASSWORD
                + " -Dkalues.apiAuthUser=<user> -Dkalues.apiAuthPwd=<password> (the same as this server's)");
    }
}
