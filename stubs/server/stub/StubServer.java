// Stand-in for every remote server the app calls (admin.example recharge/wallet API and files, plans.example and
// plans.rechargely.example plan API, billinfo.example / billfetch.example bill info, www.freecharge.in operator
// mapping, admin.service-panel.example icons, fcm.example push registration, maps.googleapis.com geocoding).
// It listens on 127.0.0.1:80 and :443, keeps users, OTPs, recharges, ledger, load requests and UPI ids in memory
// and answers each call from that state, the request and the seed file stubs/seed.json.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static class User {
        String mobile, password, name, type;
        BigDecimal balance = BigDecimal.ZERO;
        Set<String> devices = new LinkedHashSet<>();
        Set<String> tokens = new LinkedHashSet<>();
    }

    static class Upi {
        String autono, upiId, mobile;
    }

    static class Recharge {
        String id, mobile, number, operator, circle, type, status;
        BigDecimal amount;
        long time;
    }

    // a wallet ledger entry (View_CrDrDetail) or a load request (View_Balance_Load_Request): same shape
    static class Entry {
        String autoNo, mobile, paymentMode, creditType, paymentType, status, transId;
        BigDecimal amount;
        long time;
    }

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static final Object lock = new Object();
    private static final Random random = new SecureRandom();

    private static JSONObject seed;
    private static Map<String, User> users;
    private static Map<String, String> otps;
    private static Map<String, Map<String, String>> pendingRegs;
    private static List<Recharge> recharges;
    private static List<Entry> ledger;
    private static List<Entry> loadRequests;
    private static List<Upi> upis;
    private static int counter;

    public static synchronized void start() {
        if (http != null) return;
        reset();
        pool = Executors.newCachedThreadPool();
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", StubServer::handle);
            http.setExecutor(pool);
            http.start();
            KeyStore ks = KeyStore.getInstance("JKS");
            char[] pass = "changeit".toCharArray();
            try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // make the JDK's TLS classes initialise now: under Robolectric, Conscrypt becomes the first security
            // provider once a test runs, and the JDK's TLS setup then fails on its first handshake
            ssl.createSSLEngine();
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", StubServer::handle);
            https.setExecutor(pool);
            https.start();
        } catch (Exception e) {
            stop();
            throw new RuntimeException("stub server did not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        https = null;
        pool = null;
    }

    public static void reset() {
        synchronized (lock) {
            try {
                String path = System.getProperty("stub.seed", "stubs/seed.json");
                seed = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new RuntimeException("cannot read seed data: " + e, e);
            }
            users = new HashMap<>();
            otps = new HashMap<>();
            pendingRegs = new HashMap<>();
            recharges = new ArrayList<>();
            ledger = new ArrayList<>();
            loadRequests = new ArrayList<>();
            upis = new ArrayList<>();
            counter = 100000;
            JSONArray su = seed.optJSONArray("users");
            for (int i = 0; su != null && i < su.length(); i++) {
                JSONObject o = su.optJSONObject(i);
                User u = new User();
                u.mobile = o.optString("mobile");
                u.password = o.optString("password");
                u.name = o.optString("name");
                u.type = o.optString("type", "Retailer");
                u.balance = new BigDecimal(o.optString("balance", "0"));
                JSONArray d = o.optJSONArray("devices");
                for (int j = 0; d != null && j < d.length(); j++) u.devices.add(d.optString(j));
                users.put(u.mobile, u);
                JSONArray up = o.optJSONArray("upi");
                for (int j = 0; up != null && j < up.length(); j++) addUpi(u, up.optString(j));
                if (u.balance.signum() > 0)
                    addEntry(ledger, u.mobile, "Admin", "Credit", "Opening Balance", "Success", "OB" + next(), u.balance);
            }
        }
    }

    public static String lastOtp(String mobile) {
        synchronized (lock) {
            return otps.get(mobile);
        }
    }

    public static Set<String> tokens(String mobile) {
        synchronized (lock) {
            User u = users.get(mobile);
            return u == null ? new HashSet<>() : new HashSet<>(u.tokens);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
        if (host.indexOf(':') > 0) host = host.substring(0, host.indexOf(':'));
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Object body;
        try {
            synchronized (lock) {
                body = route(host, path, q);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (body == null) send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        else if (body instanceof byte[]) send(ex, 200, "image/png", (byte[]) body);
        else send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object route(String host, String path, Map<String, String> q) throws Exception {
        switch (host) {
            case "admin.example":
                if (path.startsWith("/Admin/Services/Recharge.asmx/"))
                    return admin(path.substring("/Admin/Services/Recharge.asmx/".length()), q);
                if (path.startsWith("/Admin/Files/")) return qrFile(path.substring("/Admin/Files/".length()));
                return null;
            case "plans.example":
            case "plans.rechargely.example":
            case "billinfo.example":
            case "billfetch.example":
                if (!path.startsWith("/MPLAN/Services/API.asmx/")) return null;
                return plans(path.substring("/MPLAN/Services/API.asmx/".length()), mplanArgs(q.get("Url")));
            case "www.freecharge.in":
                if (path.startsWith("/rest/operators/mapping/v3/"))
                    return operatorMapping(path.substring("/rest/operators/mapping/v3/".length()));
                return null;
            case "admin.service-panel.example":
                return serviceIcon(path);
            case "fcm.example":
                return path.equals("/register") ? fcmRegister(q) : null;
            case "maps.googleapis.com":
                return path.equals("/maps/api/geocode/json") ? geocode(q.get("latlng")) : null;
            default:
                return null;
        }
    }

    private static final Set<String> USER_METHODS = new HashSet<>(Arrays.asList("BalUpdate", "getNews", "Update_FcmKey",
            "MakeRecharge", "Last5", "Load_Balance", "View_Balance_Load_Request", "View_CrDrDetail",
            "GetSlabWise_List", "GetList_Of_YesBankUPI_ID", "YesBank_Add_UPI_Id", "YesBank_Delete_UPI_Id"));

    private static Object admin(String method, Map<String, String> q) throws Exception {
        switch (method) {
            case "Authenticate": return authenticate(q);
            case "VerifyOTP": return verifyOtp(q);
            case "Registration": return registration(q);
            case "Verify_Reg_OTP": return verifyRegOtp(q);
            case "Verify_Mobile_OTP": return verifyMobileOtp(q);
            case "Forgot_Password": return forgotPassword(q);
            case "GetPayment_Gateway_List": return gateways();
            case "Get_Parameter_Data": return parameter(q);
            case "GetService_List": return serviceList(q);
            case "Commission_Details": return commission(login(q) != null ? login(q).type : "Guest");
        }
        if (!USER_METHODS.contains(method)) return null;
        User u = login(q);
        if (u == null) return env("False", "Invalid Mobile No or Password.");
        switch (method) {
            case "BalUpdate": return env("True", "Success", new JSONObject().put("Balance", money(u.balance)));
            case "getNews": return env("True", seed.optString("news"));
            case "Update_FcmKey": return updateFcmKey(u, q);
            case "MakeRecharge": return makeRecharge(u, q);
            case "Last5": return last5(u, q);
            case "Load_Balance": return loadBalance(u, q);
            case "View_Balance_Load_Request": return entries(loadRequests, u, q);
            case "View_CrDrDetail": return entries(ledger, u, q);
            case "GetSlabWise_List": return seed.optJSONArray("slabs");
            case "GetList_Of_YesBankUPI_ID": return upiList(u);
            case "YesBank_Add_UPI_Id": return upiAdd(u, q);
            case "YesBank_Delete_UPI_Id": return upiDelete(u, q);
        }
        return null;
    }

    // ---------------------------------------------------------------- sign-in, registration, OTP

    private static User login(Map<String, String> q) {
        User u = users.get(arg(q, "MobileNo"));
        return u != null && u.password.equals(arg(q, "Password")) ? u : null;
    }

    private static JSONObject userData(User u) throws Exception {
        return new JSONObject().put("UserName", u.name).put("UserType", u.type).put("Pin", u.password);
    }

    private static String newOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        return otp;
    }

    private static boolean takeOtp(String mobile, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(mobile))) return false;
        otps.remove(mobile);
        return true;
    }

    private static void remember(User u, String authKey) {
        if (!authKey.isEmpty() && !authKey.equals("null")) u.devices.add(authKey);
    }

    private static JSONObject authenticate(Map<String, String> q) throws Exception {
        User u = login(q);
        if (u == null) return env("False", "Invalid Mobile No or Password.");
        if (!u.devices.contains(arg(q, "AuthKey"))) {
            newOtp(u.mobile);
            return env("SetOtp", "OTP sent to your registered mobile number.");
        }
        return env("True", "Login Successful.", userData(u));
    }

    private static JSONObject verifyOtp(Map<String, String> q) throws Exception {
        User u = login(q);
        if (u == null) return env("False", "Invalid Mobile No or Password.");
        if (!takeOtp(u.mobile, arg(q, "OTP"))) return env("False", "Invalid OTP.");
        remember(u, arg(q, "AuthKey"));
        return env("True", "OTP verified. Login Successful.", userData(u));
    }

    // Called by RegisterActivity (own user name, password, e-mail) and by LoginWithOtpActivity, which sends the
    // mobile number as user name and e-mail with a random password: that is a sign-in by OTP, for a new or an
    // existing number.
    private static JSONObject registration(Map<String, String> q) throws Exception {
        String mobile = arg(q, "MobileNo");
        if (!mobile.matches("\\d{10}")) return env("False", "Invalid Mobile Number.");
        boolean otpLogin = mobile.equals(arg(q, "email")) && mobile.equals(arg(q, "username"));
        if (users.containsKey(mobile) && !otpLogin) return env("False", "Mobile number already registered.");
        if (arg(q, "Password").isEmpty()) return env("False", "Invalid Password.");
        if (!users.containsKey(mobile)) pendingRegs.put(mobile, q);
        newOtp(mobile);
        return env("SetOtp", "OTP sent to " + mobile + ".");
    }

    private static User createUser(Map<String, String> reg, String authKey) {
        User u = new User();
        u.mobile = arg(reg, "MobileNo");
        u.password = arg(reg, "Password");
        u.name = arg(reg, "username");
        u.type = "Retailer";
        remember(u, arg(reg, "authkey"));
        remember(u, authKey);
        users.put(u.mobile, u);
        pendingRegs.remove(u.mobile);
        return u;
    }

    private static JSONObject verifyRegOtp(Map<String, String> q) throws Exception {
        String mobile = arg(q, "MobileNo");
        Map<String, String> reg = pendingRegs.get(mobile);
        if (reg == null) return env("False", "No registration pending for this number.");
        if (!arg(reg, "Password").equals(arg(q, "Password"))) return env("False", "Invalid Password.");
        if (!takeOtp(mobile, arg(q, "OTP"))) return env("False", "Invalid OTP.");
        return env("True", "Registration Successful.", userData(createUser(reg, arg(q, "AuthKey"))));
    }

    private static JSONObject verifyMobileOtp(Map<String, String> q) throws Exception {
        String mobile = arg(q, "MobileNo");
        User u = users.get(mobile);
        Map<String, String> reg = pendingRegs.get(mobile);
        if (u == null && reg == null) return env("False", "No OTP request for this number.");
        if (!takeOtp(mobile, arg(q, "OTP"))) return env("False", "Invalid OTP.");
        if (u == null) u = createUser(reg, arg(q, "AuthKey"));
        else remember(u, arg(q, "AuthKey"));
        return env("True", "Login Successful.", userData(u));
    }

    private static JSONObject forgotPassword(Map<String, String> q) throws Exception {
        User u = users.get(arg(q, "MobileNo"));
        if (u == null) return env("False", "Mobile number is not registered.");
        System.out.println("Password for " + u.mobile + ": " + u.password);
        return env("True", "Your password has been sent to your registered mobile number.");
    }

    private static JSONObject updateFcmKey(User u, Map<String, String> q) throws Exception {
        String key = arg(q, "Fcm_Key");
        if (key.isEmpty()) return new JSONObject().put("status", "False").put("message", "Fcm key missing.");
        u.tokens.add(key);
        return new JSONObject().put("status", "True").put("message", "Fcm key updated.");
    }

    private static JSONObject fcmRegister(Map<String, String> q) throws Exception {
        String mobile = arg(q, "mobile_number"), regId = arg(q, "regId");
        if (mobile.isEmpty() || regId.isEmpty())
            return new JSONObject().put("status", "False").put("message", "mobile_number and regId are required.");
        if (users.containsKey(mobile)) users.get(mobile).tokens.add(regId);
        return new JSONObject().put("status", "True").put("message", "Registered.");
    }

    // ---------------------------------------------------------------- recharge, reports, wallet

    private static JSONArray commission(String type) {
        JSONObject c = seed.optJSONObject("commission");
        JSONArray a = c == null ? null : c.optJSONArray(type);
        return a != null ? a : c != null && c.optJSONArray("Guest") != null ? c.optJSONArray("Guest") : new JSONArray();
    }

    private static JSONObject makeRecharge(User u, Map<String, String> q) throws Exception {
        String type = arg(q, "RechargeType"), operator = arg(q, "ServiceName"), number = arg(q, "RechargeNumber");
        BigDecimal amount = amount(arg(q, "Amount"));
        if (amount == null) return env("False", "Invalid Amount.");
        if (operator.isEmpty()) return env("False", "Invalid Operator.");
        String consumer = number;
        Matcher bp = Pattern.compile("^(.+)-(EB|GB|WB)-(\\d*)-(.*)-([^-]*)$").matcher(number);
        if (type.equals("BP") && bp.matches()) consumer = bp.group(1);
        if (consumer.isEmpty()) return env("False", "Invalid Recharge Number.");
        if (u.balance.compareTo(amount) < 0)
            return env("False", "Insufficient balance. Your balance is Rs. " + money(u.balance) + ".");
        u.balance = u.balance.subtract(amount);
        Recharge r = new Recharge();
        r.id = "RC" + next();
        r.mobile = u.mobile;
        r.number = consumer;
        r.operator = operator;
        r.circle = arg(q, "Circle");
        r.type = type;
        r.amount = amount;
        r.status = "Success";
        r.time = System.currentTimeMillis();
        recharges.add(r);
        addEntry(ledger, u.mobile, "Wallet", "Debit", type.equals("BP") ? "Bill Payment" : "Recharge", "Success", r.id, amount);
        if (type.equals("DTH")) creditDthCustomer(consumer, amount);
        if (type.equals("BP")) payBill(operator, consumer, amount);
        String what = type.equals("BP") ? "Bill payment of Rs. " + money(amount) + " for " + consumer
                : "Recharge of Rs. " + money(amount) + " on " + consumer + " (" + operator + ")";
        return env("True", what + " successful. TransId: " + r.id + ". Balance: Rs. " + money(u.balance));
    }

    private static void creditDthCustomer(String tel, BigDecimal amount) throws Exception {
        JSONArray cs = seed.optJSONArray("dthCustomers");
        for (int i = 0; cs != null && i < cs.length(); i++) {
            JSONObject c = cs.getJSONObject(i);
            if (c.optString("tel").equals(tel))
                c.put("Balance", money(new BigDecimal(c.optString("Balance", "0")).add(amount)));
        }
    }

    private static void payBill(String service, String tel, BigDecimal amount) throws Exception {
        String shortName = "";
        JSONArray ss = seed.optJSONArray("services");
        for (int i = 0; ss != null && i < ss.length(); i++)
            if (ss.getJSONObject(i).optString("Service").equalsIgnoreCase(service))
                shortName = ss.getJSONObject(i).optString("ShortName");
        JSONArray bs = seed.optJSONArray("bills");
        for (int i = 0; bs != null && i < bs.length(); i++) {
            JSONObject b = bs.getJSONObject(i);
            if (b.optString("tel").equals(tel) && b.optString("operator").equalsIgnoreCase(shortName))
                b.put("Billamount", money(new BigDecimal(b.optString("Billamount", "0")).subtract(amount).max(BigDecimal.ZERO)));
        }
    }

    private static JSONArray last5(User u, Map<String, String> q) throws Exception {
        int max = 5;
        try {
            max = Integer.parseInt(arg(q, "recordcnt"));
        } catch (NumberFormatException ignored) {
        }
        JSONArray a = new JSONArray();
        for (int i = recharges.size() - 1; i >= 0 && a.length() < max; i--) {
            Recharge r = recharges.get(i);
            if (!r.mobile.equals(u.mobile)) continue;
            a.put(new JSONObject().put("TransId", r.id).put("RechargeNumber", r.number).put("ServiceName", r.operator)
                    .put("Amount", money(r.amount)).put("RechargeType", r.type).put("Circle", r.circle)
                    .put("Status", r.status).put("CreatedDate", "/Date(" + r.time + ")/"));
        }
        return a;
    }

    private static JSONObject loadBalance(User u, Map<String, String> q) throws Exception {
        BigDecimal amount = amount(arg(q, "Amount"));
        String mode = arg(q, "PaymentMode"), ptype = arg(q, "PaymentType"), txn = arg(q, "TransId");
        if (amount == null) return env("False", "Invalid Amount.");
        if (txn.isEmpty()) return env("False", "Incorrect Transaction ID.");
        boolean known = false;
        JSONArray gs = seed.optJSONArray("gateways");
        for (int i = 0; gs != null && i < gs.length(); i++) {
            JSONObject g = gs.getJSONObject(i);
            known |= g.optString("PaymentMode").equalsIgnoreCase(mode) && g.optString("Payment_Type").equalsIgnoreCase(ptype)
                    && g.optString("IsActive").equals("1");
        }
        if (!known) return env("False", "Payment mode not available.");
        for (Entry e : loadRequests)
            if (e.transId.equalsIgnoreCase(txn)) return env("False", "Transaction ID already used.");
        addEntry(loadRequests, u.mobile, mode, "Credit", ptype, "Pending", txn, amount);
        return env("True", "Load request of Rs. " + money(amount) + " submitted. It will be credited once the payment is confirmed.");
    }

    private static JSONArray entries(List<Entry> list, User u, Map<String, String> q) throws Exception {
        long from = day(arg(q, "getFromdate"), 0), to = day(arg(q, "getTodate"), 1);
        JSONArray a = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            Entry e = list.get(i);
            if (!e.mobile.equals(u.mobile) || e.time < from || e.time >= to) continue;
            a.put(new JSONObject().put("AutoNo", e.autoNo).put("PaymentMode", e.paymentMode).put("CreditType", e.creditType)
                    .put("PaymentType", e.paymentType).put("Amount", money(e.amount)).put("Status", e.status)
                    .put("TransId", e.transId).put("CreatedDate", "/Date(" + e.time + ")/"));
        }
        return a;
    }

    // start of the given day (plus extraDays); no bound when the date is missing or unreadable
    private static long day(String s, int extraDays) {
        for (String f : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "dd-MM-yyyy"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f);
                sdf.setLenient(false);
                return sdf.parse(s).getTime() + extraDays * 86400000L;
            } catch (Exception ignored) {
            }
        }
        return extraDays == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
    }

    private static JSONArray gateways() {
        return seed.optJSONArray("gateways");
    }

    private static JSONObject parameter(Map<String, String> q) throws Exception {
        JSONObject p = seed.optJSONObject("parameters");
        String name = arg(q, "Parameter_Name");
        if (p == null || !p.has(name)) return env("False", "Parameter not found.");
        return env("True", p.optString(name));
    }

    private static JSONArray serviceList(Map<String, String> q) throws Exception {
        JSONArray a = new JSONArray(), ss = seed.optJSONArray("services");
        for (int i = 0; ss != null && i < ss.length(); i++) {
            JSONObject s = ss.getJSONObject(i);
            if (!s.optString("Service_Type").equalsIgnoreCase(arg(q, "Service_Type"))
                    || !s.optString("SubType").equalsIgnoreCase(arg(q, "SubType"))) continue;
            a.put(new JSONObject().put("Service", s.optString("Service")).put("ShortName", s.optString("ShortName"))
                    .put("SubType", s.optString("SubType")).put("Circle_Image", s.optString("Circle_Image"))
                    .put("Sqaure_Image", s.optString("Sqaure_Image")));
        }
        return a;
    }

    private static JSONArray upiList(User u) throws Exception {
        JSONArray a = new JSONArray();
        for (Upi x : upis)
            if (x.mobile.equals(u.mobile))
                a.put(new JSONObject().put("Autono", x.autono).put("UpiId", x.upiId).put("User_Name", u.name));
        return a;
    }

    private static void addUpi(User u, String id) {
        Upi x = new Upi();
        x.autono = String.valueOf(next());
        x.upiId = id;
        x.mobile = u.mobile;
        upis.add(x);
    }

    private static JSONObject upiAdd(User u, Map<String, String> q) throws Exception {
        String id = arg(q, "Bank_Upi_Id");
        if (!id.matches("[\\w.\\-]+@[\\w.\\-]+")) return env("False", "Invalid UPI Id.");
        for (Upi x : upis)
            if (x.mobile.equals(u.mobile) && x.upiId.equalsIgnoreCase(id)) return env("False", "UPI Id already added.");
        addUpi(u, id);
        return env("True", "UPI Id added successfully.");
    }

    private static JSONObject upiDelete(User u, Map<String, String> q) throws Exception {
        for (Upi x : upis)
            if (x.mobile.equals(u.mobile) && x.autono.equals(arg(q, "DataId")) && x.upiId.equalsIgnoreCase(arg(q, "Bank_Upi_Id"))) {
                upis.remove(x);
                return env("True", "UPI Id deleted successfully.");
            }
        return env("False", "UPI Id not found.");
    }

    // ---------------------------------------------------------------- plan API (Url=apikey=..|key=value|...)

    private static Map<String, String> mplanArgs(String url) {
        Map<String, String> m = new HashMap<>();
        for (String part : String.valueOf(url).split("\\|")) {
            int i = part.indexOf('=');
            if (i > 0) m.put(part.substring(0, i), part.substring(i + 1).trim());
        }
        return m;
    }

    private static Object plans(String method, Map<String, String> a) throws Exception {
        String tel = arg(a, "tel"), op = arg(a, "operator");
        switch (method) {
            case "ROFFER": {
                JSONObject offers = seed.optJSONObject("offers");
                JSONArray recs = offers == null ? null : offers.optJSONArray(op);
                if (!tel.matches("\\d{10}") || recs == null)
                    return new JSONObject().put("tel", tel).put("operator", op)
                            .put("records", new JSONObject().put("desc", "Plan not available")).put("status", 0);
                return new JSONObject().put("tel", tel).put("operator", op).put("records", recs).put("status", 1);
            }
            case "SIMPLE": {
                String circle = arg(a, "cricle");
                JSONObject recs = new JSONObject();
                JSONArray ps = seed.optJSONArray("plans");
                for (int i = 0; ps != null && i < ps.length(); i++) {
                    JSONObject p = ps.getJSONObject(i);
                    if (!p.optString("operator").equalsIgnoreCase(op) || !p.optString("circle").equalsIgnoreCase(circle)) continue;
                    if (!recs.has(p.optString("category"))) recs.put(p.optString("category"), new JSONArray());
                    recs.getJSONArray(p.optString("category")).put(new JSONObject().put("rs", p.optString("rs"))
                            .put("desc", p.optString("desc")).put("validity", p.optString("validity"))
                            .put("last_update", p.optString("last_update")));
                }
                if (recs.length() == 0) return new JSONObject().put("records", new JSONArray()).put("status", 0);
                return new JSONObject().put("records", recs).put("status", 1);
            }
            case "DTH": {
                JSONObject all = seed.optJSONObject("dthPlans");
                JSONObject recs = all == null ? null : all.optJSONObject(op);
                if (recs == null) return new JSONObject().put("records", new JSONArray()).put("status", 0);
                return new JSONObject().put("records", recs).put("status", 1);
            }
            case "DTH_CUSTOMER_INFO": {
                JSONArray recs = new JSONArray(), cs = seed.optJSONArray("dthCustomers");
                for (int i = 0; cs != null && i < cs.length(); i++) {
                    JSONObject c = cs.getJSONObject(i);
                    if (!c.optString("tel").equals(tel) || !c.optString("operator").equalsIgnoreCase(op)) continue;
                    recs.put(new JSONObject().put("MonthlyRecharge", c.optString("MonthlyRecharge"))
                            .put("Balance", c.optString("Balance")).put("customerName", c.optString("customerName"))
                            .put("status", c.optString("status")).put("NextRechargeDate", c.optString("NextRechargeDate"))
                            .put("planname", c.optString("planname")));
                }
                if (recs.length() == 0)
                    return new JSONObject().put("tel", tel).put("operator", op)
                            .put("records", new JSONObject().put("desc", "Customer not found")).put("status", 0);
                return new JSONObject().put("tel", tel).put("operator", op).put("records", recs).put("status", 1);
            }
            case "ELECTRICITY_INFO": {
                JSONArray recs = new JSONArray(), bs = seed.optJSONArray("bills");
                for (int i = 0; bs != null && i < bs.length(); i++) {
                    JSONObject b = bs.getJSONObject(i);
                    if (!b.optString("tel").equals(tel) || !b.optString("operator").equalsIgnoreCase(op)) continue;
                    recs.put(new JSONObject().put("Billamount", b.optString("Billamount"))
                            .put("CustomerName", b.optString("CustomerName")).put("Duedate", b.optString("Duedate"))
                            .put("Billdate", b.optString("Billdate")));
                }
                return new JSONObject().put("tel", tel).put("operator", op).put("records", recs)
                        .put("status", recs.length() > 0 ? "1" : "0");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- freecharge, geocoding, images

    private static JSONObject operatorMapping(String number) throws Exception {
        JSONObject best = null;
        JSONArray ps = seed.optJSONArray("prefixes");
        for (int i = 0; number.matches("\\d{10}") && ps != null && i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            if (number.startsWith(p.optString("prefix"))
                    && (best == null || p.optString("prefix").length() > best.optString("prefix").length())) best = p;
        }
        if (best == null) return new JSONObject();
        return new JSONObject().put("prepaid", new JSONObject().put("operatorId", best.optString("operatorId"))
                .put("operator", best.optString("operator")).put("circleId", best.optString("circleId"))
                .put("circle", best.optString("circle")));
    }

    // The nearest seed place within about 0.1 degree; any other point has ZERO_RESULTS.
    private static JSONObject geocode(String latlng) throws Exception {
        JSONArray results = new JSONArray();
        String status = "INVALID_REQUEST";
        try {
            // Only latlng is read, and any key is ignored, unlike the Google Geocoding API, which
            // answers REQUEST_DENIED without a valid key.
            String[] p = String.valueOf(latlng).split(",");
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            JSONObject near = null;
            double bestD = Double.MAX_VALUE;
            JSONArray places = seed.optJSONArray("places");
            for (int i = 0; places != null && i < places.length(); i++) {
                JSONObject pl = places.getJSONObject(i);
                double dy = pl.getDouble("lat") - lat, dx = (pl.getDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
                if (dx * dx + dy * dy < bestD) {
                    bestD = dx * dx + dy * dy;
                    near = pl;
                }
            }
            status = "ZERO_RESULTS";
            if (near != null && bestD < 0.01) {
                // At most one result is given, and it has only formatted_address, unlike the
                // Google Geocoding API, which returns several results, each also with
                // address_components, geometry, place_id and types.
                results.put(new JSONObject().put("formatted_address", near.optString("address")));
                status = "OK";
            }
        } catch (RuntimeException ignored) {
        }
        return new JSONObject().put("results", results).put("status", status);
    }

    private static byte[] qrFile(String name) throws Exception {
        JSONArray gs = seed.optJSONArray("gateways");
        for (int i = 0; gs != null && i < gs.length(); i++) {
            String url = gs.getJSONObject(i).optString("Url");
            if (!name.isEmpty() && url.substring(url.lastIndexOf('/') + 1).equals(name)) return png(name);
        }
        return null;
    }

    private static byte[] serviceIcon(String path) throws Exception {
        JSONArray ss = seed.optJSONArray("services");
        for (int i = 0; ss != null && i < ss.length(); i++) {
            JSONObject s = ss.getJSONObject(i);
            if (path.equals(s.optString("Sqaure_Image")) || path.equals(s.optString("Circle_Image"))) return png(path);
        }
        return null;
    }

    // a small grey-scale PNG: a 25x25 block pattern (three corner squares, the rest drawn from the name), 4 px a block
    private static byte[] png(String name) throws IOException {
        int n = 25, scale = 4;
        Random r = new Random(name.hashCode());
        BufferedImage image = new BufferedImage(n * scale, n * scale, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < n; y++)
            for (int x = 0; x < n; x++) {
                int cx = x < 7 ? x : x >= n - 7 ? x - (n - 7) : -1, cy = y < 7 ? y : y >= n - 7 ? y - (n - 7) : -1;
                boolean corner = cx >= 0 && cy >= 0 && !(x >= n - 7 && y >= n - 7);
                int ring = Math.min(Math.min(cx, cy), Math.min(6 - cx, 6 - cy));
                boolean dark = corner ? ring != 1 : r.nextBoolean();
                for (int py = y * scale; py < (y + 1) * scale; py++)
                    for (int px = x * scale; px < (x + 1) * scale; px++) image.getRaster().setSample(px, py, 0, dark ? 0 : 255);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject env(String status, String message) throws Exception {
        return new JSONObject().put("Status", status).put("Message", message);
    }

    private static JSONObject env(String status, String message, JSONObject data) throws Exception {
        return env(status, message).put("Data", data);
    }

    private static void addEntry(List<Entry> list, String mobile, String mode, String creditType, String payType,
                                 String status, String transId, BigDecimal amount) {
        Entry e = new Entry();
        e.autoNo = String.valueOf(next());
        e.mobile = mobile;
        e.paymentMode = mode;
        e.creditType = creditType;
        e.paymentType = payType;
        e.status = status;
        e.transId = transId;
        e.amount = amount;
        e.time = System.currentTimeMillis();
        list.add(e);
    }

    private static int next() {
        return ++counter;
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim());
            return a.signum() > 0 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String arg(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
