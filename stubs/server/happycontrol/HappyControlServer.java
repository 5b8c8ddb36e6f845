package happycontrol;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's server (https://api.example:60001/HAPPY_CONTROL), which can't be had: a
 * small working replacement on the plain JDK. It keeps its customers in memory, reads the offers
 * from offers.tsv beside it and computes every reply from the request and that state, as flat XML
 * text. Run it alone with its main (see the README), or start it inside the test JVM.
 */
public class HappyControlServer {

    public static final int PORT = 60001;
    static final String PASSWORD = "standin";
    static final List<String> EURO = Arrays.asList("AT", "BE", "CY", "DE", "EE", "ES", "FI", "FR", "GR",
            "HR", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PT", "SI", "SK");
    /** Payout options per currency: credits, then the amount paid. */
    static final Map<String, int[][]> PAYOUTS = new HashMap<String, int[][]>();
    static {
        PAYOUTS.put("USD", new int[][]{{1000, 5}, {2000, 10}, {4000, 20}});
        PAYOUTS.put("EUR", new int[][]{{1000, 5}, {2000, 9}, {4000, 18}});
        PAYOUTS.put("GBP", new int[][]{{1000, 4}, {2000, 8}, {4000, 16}});
    }
    static final String[] SECTIONS = {"hot", "easy", "high", "nw", "cool"};

    public static class Entry {
        public LocalDate day;
        public int amount;
        public String type;
    }

    public static class Click {
        public LocalDate day;
        public String offerId, name, network, payout;
    }

    public static class Payout {
        public LocalDate day;
        public String amount, credits, currency, email, status = "0";
    }

    public static class Customer {
        public String id, referralCode, currency, suspended = "0", referrer, firebaseToken;
        public int balance;
        public boolean referralChecked, reviewed;
        public LocalDate lastCheckIn;
        public final List<Entry> history = new ArrayList<Entry>();
        public final List<Click> clicks = new ArrayList<Click>();
        public final List<Payout> payouts = new ArrayList<Payout>();
        public final Map<String, String> profile = new HashMap<String, String>();
    }

    private static HappyControlServer running;

    private final HttpsServer server;
    private final Map<String, List<String[]>> offers = new LinkedHashMap<String, List<String[]>>();
    private final Map<String, Customer> customers = new HashMap<String, Customer>();
    private int nextId = 1000;

    /** Starts the stand-in once for this class loader, with the keystore named by -Dstub.keystore. */
    public static synchronized HappyControlServer start() throws Exception {
        if (running == null) {
            running = new HappyControlServer(System.getProperty("stub.keystore", "target/tls/server.p12"),
                    Paths.get("stubs/server/offers.tsv").toString());
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("HAPPY_CONTROL stand-in on https://127.0.0.1:" + PORT + "/HAPPY_CONTROL");
    }

    HappyControlServer(String keystore, String offersFile) throws Exception {
        for (String line : Files.readAllLines(Paths.get(offersFile), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            if (!offers.containsKey(f[0])) {
                offers.put(f[0], new ArrayList<String[]>());
            }
            offers.get(f[0]).add(f);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        // The JVM's default TLS provider: under Robolectric that is Conscrypt, which the app uses too.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/HAPPY_CONTROL/", this::handle);
        server.start();
    }

    public synchronized Customer customer(String id) {
        return customers.get(id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/HAPPY_CONTROL".length());
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String reply;
        int status = 200;
        synchronized (this) {
            reply = answer(path, exchange.getRequestMethod(), form);
        }
        if (reply == null) {
            status = 404;
            reply = "";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String el(String name, Object value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private String answer(String path, String method, Map<String, String> form) {
        if (path.equals("/SC_Device")) {
            return method.equals("GET") ? el("DESCRIPTION", "GOOD") : newDevice(form);
        }
        Customer c = customers.get(form.get("CUSTOMER_ID"));
        switch (path) {
            case "/SC_Balance":
            case "/SC_Resume":
                return c == null ? el("DESCRIPTION", "") : el("DESCRIPTION", "GOOD") + values(c);
            case "/SC_Daily":
                return c == null ? el("DESCRIPTION", "") : checkIn(c);
            case "/SC_AndroidTasks":
                return c == null ? el("DESCRIPTION", "") : tasks(c);
            case "/SC_AndroidPremiumSurveys":
                return c == null || !offers.containsKey("prem") ? el("DESCRIPTION", "")
                        : el("DESCRIPTION", "GOOD") + rows("PREM", offers.get("prem"), offers.get("prem").size(), c);
            case "/SC_Clicked":
                return c == null ? el("DESCRIPTION", "") : click(c, form);
            case "/SC_MissingStatusAndroid":
                return c == null || c.clicks.isEmpty() ? el("DESCRIPTION", "") : missing(c);
            case "/SC_BalanceHistory":
                return c == null || c.history.isEmpty() ? el("DESCRIPTION", "") : history(c);
            case "/SC_Currency":
                return c == null ? el("DESCRIPTION", "") : currency(c);
            case "/SC_PaymentReq":
                return c == null ? el("DESCRIPTION", "") : paymentRequest(c, form);
            case "/SC_PaymentsHistory":
                return c == null || c.payouts.isEmpty() ? el("DESCRIPTION", "") : payouts(c);
            case "/SC_CheckRefCompleted":
                return el("GOODREFERRAL", c != null && checkReferral(c) ? "YES" : "NO");
            case "/SC_Review":
                return c == null ? el("DESCRIPTION", "") : review(c);
            case "/SC_SaveFirebaseToken":
                if (c == null) {
                    return el("DESCRIPTION", "");
                }
                c.firebaseToken = form.get("FIREBASETOKEN");
                return el("DESCRIPTION", "GOOD");
            case "/SC_ProfileSurvey":
                return c == null ? el("DESCRIPTION", "") : profile(c, form);
            default:
                return null;
        }
    }

    private String newDevice(Map<String, String> form) {
        Customer c = new Customer();
        c.id = String.valueOf(++nextId);
        c.referralCode = "HS" + c.id;
        String country = form.getOrDefault("COUNTRY", "").toUpperCase();
        c.currency = country.equals("GB") ? "GBP" : EURO.contains(country) ? "EUR" : "USD";
        String code = form.getOrDefault("REFERAL_CODE", "").trim();
        for (Customer other : customers.values()) {
            if (other.referralCode.equalsIgnoreCase(code)) {
                c.referrer = other.id;
            }
        }
        c.firebaseToken = form.get("FIREBASETOKEN");
        customers.put(c.id, c);
        return el("DESCRIPTION", "GOOD") + values(c);
    }

    private static String values(Customer c) {
        return el("CUSTOMER_ID", c.id) + el("USC_BALANCE", c.balance) + el("SUSPENDED", c.suspended)
                + el("CURRENCY", c.currency) + el("REFERAL_CODE", c.referralCode);
    }

    private static void credit(Customer c, int amount, String type) {
        Entry e = new Entry();
        e.day = LocalDate.now();
        e.amount = amount;
        e.type = type;
        c.history.add(0, e);
        c.balance += amount;
    }

    private String checkIn(Customer c) {
        String description;
        if (!c.suspended.equals("0")) {
            description = "Limited";
        } else if (LocalDate.now().equals(c.lastCheckIn)) {
            description = "Already";
        } else {
            c.lastCheckIn = LocalDate.now();
            credit(c, 30, "Check-In");
            description = "Good";
        }
        return el("DESCRIPTION", description) + values(c);
    }

    /** One check-in row, then per section a title row and up to six offers, ending after a short section. */
    private String tasks(Customer c) {
        StringBuilder sb = new StringBuilder();
        int rows = 1;
        for (String section : SECTIONS) {
            List<String[]> list = offers.getOrDefault(section, new ArrayList<String[]>());
            sb.append(rows(section.toUpperCase(), list, list.size(), c));
            rows += 1 + Math.min(6, list.size());
            if (list.size() < 6) {
                break;
            }
        }
        return el("DESCRIPTION", "GOOD") + el("ROWSNEEDED", rows) + sb;
    }

    /** Fields 1 to 7 per offer: title, offer id, link, photo, action, payout, network. */
    private static String rows(String prefix, List<String[]> list, int count, Customer c) {
        StringBuilder sb = new StringBuilder();
        for (String[] o : list.subList(0, count)) {
            sb.append(el(prefix + 1, o[2])).append(el(prefix + 2, o[1]))
                    .append(el(prefix + 3, o[7].replace("{CUSTOMER_ID}", c.id))).append(el(prefix + 4, o[6]))
                    .append(el(prefix + 5, o[3])).append(el(prefix + 6, o[4])).append(el(prefix + 7, o[5]));
        }
        return sb.toString();
    }

    private String click(Customer c, Map<String, String> form) {
        Click k = new Click();
        k.day = LocalDate.now();
        k.offerId = form.get("OFFERID");
        k.name = form.get("APPNAME");
        k.network = form.get("ADNETWORK");
        k.payout = form.get("PAYOUT");
        c.clicks.add(0, k);
        return el("DESCRIPTION", "GOOD");
    }

    private static String missing(Customer c) {
        StringBuilder sb = new StringBuilder(el("DESCRIPTION", "GOOD"));
        for (Click k : c.clicks) {
            long days = ChronoUnit.DAYS.between(k.day, LocalDate.now());
            sb.append(el("ORIGINAL", k.payout)).append(el("TIME", days == 0 ? "today" : days + " days ago"))
                    .append(el("AMOUNT", k.payout)).append(el("NAME", k.name)).append(el("NETWORK", k.network))
                    .append(el("OFFERID", k.offerId)).append(el("COMPLETED", "false"));
        }
        return sb.toString();
    }

    private static String history(Customer c) {
        StringBuilder sb = new StringBuilder(el("DESCRIPTION", "GOOD"));
        for (Entry e : c.history) {
            sb.append(el("TIME", e.day)).append(el("AMOUNT", e.amount)).append(el("TYPE", e.type));
        }
        return sb.toString();
    }

    private static String currency(Customer c) {
        StringBuilder sb = new StringBuilder(el("DESCRIPTION", "GOOD"));
        for (int[] option : PAYOUTS.get(c.currency)) {
            sb.append(el("CREDITS", option[0])).append(el("AMOUNT", option[1])).append(el("NAME", c.currency));
        }
        return sb.toString();
    }

    private static String paymentRequest(Customer c, Map<String, String> form) {
        int credits;
        try {
            credits = Integer.parseInt(form.getOrDefault("USC_BALANCE", ""));
        } catch (NumberFormatException e) {
            return el("DESCRIPTION", "INSUFFICIENT");
        }
        if (credits <= 0 || c.balance < credits) {
            return el("DESCRIPTION", "INSUFFICIENT");
        }
        c.balance -= credits;
        Payout p = new Payout();
        p.day = LocalDate.now();
        p.credits = String.valueOf(credits);
        p.amount = form.get("AMOUNT");
        p.currency = c.currency;
        p.email = form.get("EMAIL_ADDRESS");
        c.payouts.add(0, p);
        return el("DESCRIPTION", "GOOD");
    }

    private static String payouts(Customer c) {
        StringBuilder sb = new StringBuilder(el("DESCRIPTION", "GOOD"));
        for (Payout p : c.payouts) {
            sb.append(el("TIME", p.day)).append(el("AMOUNT", p.amount)).append(el("PENDING", p.status.equals("0") ? "1" : "0"))
                    .append(el("STATUS", p.status)).append(el("CURRENCY", p.currency)).append(el("EMAIL", p.email));
        }
        return sb.toString();
    }

    /** "YES" once for a customer who came with a known referral code; the referrer gets the invite credit. */
    private boolean checkReferral(Customer c) {
        if (c.referrer == null || c.referralChecked) {
            return false;
        }
        c.referralChecked = true;
        credit(customers.get(c.referrer), 100, "Invite");
        return true;
    }

    private static String review(Customer c) {
        if (c.reviewed) {
            return el("DESCRIPTION", "Already");
        }
        c.reviewed = true;
        credit(c, 50, "Review");
        return el("DESCRIPTION", "GOOD");
    }

    private static String profile(Customer c, Map<String, String> form) {
        boolean complete = true;
        for (String field : new String[]{"AGE", "GENDER", "OCCUPATION", "NAME"}) {
            String value = form.getOrDefault(field, "");
            c.profile.put(field, value);
            complete &= !value.isEmpty();
        }
        return el("DESCRIPTION", complete ? "GOOD" : "MISSING");
    }
}
