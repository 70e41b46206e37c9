// A small in-memory stand-in for the app's back end, the store page and the QR chart service, for runs
// and tests here: HTTPS on 127.0.0.1, every answer taken from the accounts, sessions and requests it holds.
package standin;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.*;

public final class BackEnd {
  static final String PACKAGE = "com.selrerio.ipsccoin", TEXT = "text/plain; charset=utf-8", JSON = "application/json; charset=utf-8";
  static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  static final List<String> COINS = List.of("ETH", "IPSC");

  public final Properties settings;
  private final SSLServerSocket socket;
  private final ExecutorService pool;
  private final SecureRandom random = new SecureRandom();
  private final Map<String, Account> accounts = new LinkedHashMap<>(), sessions = new HashMap<>();
  private final List<String[]> resets = new ArrayList<>();
  private int lastNo;

  public static final class Account {
    public final String id, no, mail, country, address;
    public String password, pin;
    public final Map<String, BigDecimal> balances = new LinkedHashMap<>(); // "ETH", "IPSC"
    public final List<Transfer> transfers = new ArrayList<>(); // newest first

    Account(String id, String no, String mail, String country, String address, String password, String pin) {
      this.id = id; this.no = no; this.mail = mail; this.country = country; this.address = address; this.password = password; this.pin = pin;
    }
  }

  public static final class Transfer {
    public final String coin, amount, address, date;

    public Transfer(String coin, String amount, String address, String date) { this.coin = coin; this.amount = amount; this.address = address; this.date = date; }
  }

  private BackEnd(Properties settings) throws Exception {
    this.settings = settings;
    KeyStore store = KeyStore.getInstance("PKCS12");
    char[] pass = settings.getProperty("keystore_password", "changeit").toCharArray();
    try (InputStream in = new FileInputStream(settings.getProperty("keystore", "target/stub-tls/backend.p12"))) { store.load(in, pass); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(store, pass);
    SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
    tls.init(kmf.getKeyManagers(), null, null);
    socket = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(Integer.parseInt(settings.getProperty("port", "443").trim()), 50, InetAddress.getByName("127.0.0.1"));
    pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
  }

  public static BackEnd start() throws Exception {
    Properties settings = new Properties();
    try (InputStream in = new FileInputStream(System.getProperty("backend.settings", "stubs/backend.properties"))) { settings.load(in); }
    BackEnd backEnd = new BackEnd(settings);
    backEnd.pool.execute(backEnd::accept);
    return backEnd;
  }

  public void stop() {
    try { socket.close(); } catch (IOException ignored) { }
    pool.shutdownNow();
  }

  public synchronized Account account(String id) { return id == null ? null : accounts.get(id); }

  public synchronized Account register(String id, String password, String mail, String pin, String country) {
    if (accounts.containsKey(id)) throw new IllegalStateException("ID taken: " + id);
    String address;
    do address = "0x" + hex(20); while (byAddress(address) != null);
    Account a = new Account(id, String.valueOf(++lastNo), mail, country, address, password, pin);
    a.balances.put("ETH", decimal("opening_eth"));
    a.balances.put("IPSC", decimal("opening_ipsc"));
    accounts.put(id, a);
    return a;
  }

  public synchronized List<String[]> resetRequests() { return new ArrayList<>(resets); }

  public synchronized void dropSessions() { sessions.clear(); }

  private record Reply(int status, String type, byte[] body, String cookie) {
    Reply(int status, String type, byte[] body) { this(status, type, body, null); }
    Reply(int status, String type, String body) { this(status, type, body.getBytes(UTF_8), null); }
  }

  private void accept() {
    while (!socket.isClosed()) {
      try {
        Socket connection = socket.accept();
        pool.execute(() -> serve(connection));
      } catch (IOException closed) {
        return;
      }
    }
  }

  /** One HTTP/1.1 request a connection: request line, headers, a Content-Length body; then the reply and close. */
  private void serve(Socket connection) {
    try (connection) {
      InputStream in = new BufferedInputStream(connection.getInputStream());
      String[] request = line(in).split(" ");
      Map<String, String> headers = new HashMap<>();
      for (String h; !(h = line(in)).isEmpty(); ) {
        int c = h.indexOf(':');
        headers.merge(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim(), (x, y) -> x + "; " + y);
      }
      if ("100-continue".equalsIgnoreCase(headers.get("expect"))) connection.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO_8859_1));
      byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0").trim()));
      Reply r;
      try {
        String host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String raw = request[1];
        int q = raw.indexOf('?');
        Map<String, String> f = form(q < 0 ? "" : raw.substring(q + 1));
        if ("POST".equals(request[0])) f.putAll(form(new String(body, UTF_8)));
        synchronized (this) { r = route(host + (q < 0 ? raw : raw.substring(0, q)).replaceAll("/{2,}", "/"), f, headers.getOrDefault("cookie", "")); }
      } catch (Exception e) {
        r = new Reply(500, TEXT, "ServerException: " + e);
      }
      OutputStream out = connection.getOutputStream();
      out.write(("HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type + "\r\nContent-Length: " + r.body.length
          + "\r\nConnection: close\r\n" + (r.cookie == null ? "" : "Set-Cookie: " + r.cookie + "\r\n") + "\r\n").getBytes(ISO_8859_1));
      out.write(r.body);
      out.flush();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static String line(InputStream in) throws IOException {
    StringBuilder b = new StringBuilder();
    for (int c; (c = in.read()) != '\n'; ) {
      if (c < 0) throw new EOFException();
      if (c != '\r') b.append((char) c);
    }
    return b.toString();
  }

  private Reply route(String address, Map<String, String> f, String cookies) throws Exception {
    Account a;
    if (Arrays.asList(settings.getProperty("maintenance", "").split(",")).contains(address))
      return new Reply(503, "text/html; charset=utf-8", "<html><body><h1>Service Unavailable</h1><p>Down for maintenance.</p></body></html>");
    switch (address) {
      case "api-host.example/member/login_api": return text("ok");
      case "api-host.example/api/is_user.php": return text(accounts.containsKey(f.get("telephone")) ? f.get("telephone") : "");
      case "coinservice.example/member/join_api": return text(join(f));
      case "login-host.example/member/login_api":
        if ((a = accounts.get(f.get("userid"))) == null) return ret("3");
        if (!a.password.equals(f.get("password"))) return ret("2");
        String session = hex(16);
        sessions.put(session, a);
        return new Reply(200, JSON, new Gson().toJson(map("ret", "1", "user_no", a.no, "user_id", a.id, "addr", a.address)).getBytes(UTF_8),
            "SESSION=" + session + "; Domain=.example; Path=/");
      case "service.example/member/change_api":
        if ((a = accounts.get(f.get("user_id"))) == null) return ret("0");
        if (!a.password.equals(f.get("prev_password"))) return ret("1");
        if (f.get("password").isEmpty() || !f.get("password").equals(f.get("password2"))) return ret("2");
        a.password = f.get("password");
        return ret("99");
      case "service.example/board_write_pw_api":
        resets.add(new String[] {f.get("user_id"), f.get("type")});
        return text("1");
      case "coinservice.example/member/pin_api":
        return text((a = accounts.get(f.get("user_id"))) == null ? "100" : String.valueOf(a.pin.equals(f.get("pin"))));
      case "coinservice.example/send_coin_api": return !session(cookies) ? text("SessionException: no session") : send(f);
      case "wallet.example/balance_api":
        if (!session(cookies)) return text("SessionException: no session");
        if ((a = holder(f)) == null) return text("UserException: unknown user");
        List<Object> balances = new ArrayList<>();
        for (String coin : COINS) balances.add(map("coin", coin, "balance", a.balances.getOrDefault(coin, BigDecimal.ZERO).stripTrailingZeros().toPlainString()));
        return json(map("balances", balances, "transactions", a.transfers));
      case "play.google.com/store/apps/details":
        if (!PACKAGE.equals(f.get("id"))) break;
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + PACKAGE + "</title></head><body>"
            + "<div itemprop=\"softwareVersion\">" + settings.getProperty("store_version", "").trim() + "</div></body></html>");
      case "chart.googleapis.com/chart":
        Matcher size = Pattern.compile("([1-9]\\d{0,3})x([1-9]\\d{0,3})").matcher(f.get("chs"));
        // Sizes up to 4,000,000 pixels, with sides up to 9999, pass this check. The public chart
        // service refuses charts larger than 300,000 pixels or longer than 1000 on a side.
        if (!"qr".equals(f.get("cht")) || f.get("chl").isEmpty() || !size.matches() || Integer.parseInt(size.group(1)) * Integer.parseInt(size.group(2)) > 4_000_000)
          return new Reply(400, TEXT, "bad chart request");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Only cht, chs and chl are read, so this always encodes UTF-8 with ZXing's default error
        // correction and margin. The chld error level and margin and the choe encoding are ignored
        // here, while the public chart service honours them.
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(f.get("chl"), BarcodeFormat.QR_CODE,
            Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), Map.of(EncodeHintType.CHARACTER_SET, "UTF-8")), "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }
    return new Reply(404, TEXT, "not found");
  }

  private String join(Map<String, String> f) {
    String id = f.get("userid"), pass = f.get("password"), pin = f.get("pin"), mail = f.get("mail");
    if (!"IPSC".equals(f.get("domain"))) return "100";
    if (!id.matches("\\+?\\d{8,15}")) return "6";
    if (accounts.containsKey(id)) return "2";
    if (pass.isEmpty() || !pass.equals(f.get("password2"))) return "3";
    if (!pin.matches("\\d+") || !pin.equals(f.get("pin2"))) return "4";
    if (f.get("country").isEmpty()) return "5";
    if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "100";
    if (accounts.values().stream().anyMatch(o -> o.mail.equalsIgnoreCase(mail))) return "7";
    register(id, pass, mail, pin, f.get("country"));
    return "1";
  }

  private Reply send(Map<String, String> f) {
    String coin = f.get("coin_no"), addr = f.get("addr");
    Account from = holder(f);
    BigDecimal amount;
    try { amount = new BigDecimal(f.get("amount").trim()); } catch (NumberFormatException e) { amount = BigDecimal.ZERO; }
    if (!COINS.contains(coin) || from == null || addr.isEmpty() || amount.signum() <= 0) return ret("5");
    if (amount.compareTo(decimal("transfer_limit")) > 0) return ret("4");
    if (amount.compareTo(from.balances.get(coin)) > 0) return ret("2");
    BigDecimal fee = decimal("fee");
    if ((coin.equals("ETH") ? from.balances.get("ETH").subtract(amount) : from.balances.get("ETH")).compareTo(fee) < 0) return ret("3");
    from.balances.merge(coin, amount.negate(), BigDecimal::add);
    from.balances.merge("ETH", fee.negate(), BigDecimal::add);
    String shown = amount.stripTrailingZeros().toPlainString(), date = LocalDateTime.now().format(DATE);
    from.transfers.add(0, new Transfer(coin, "-" + shown, addr, date));
    Account to = byAddress(addr);
    if (to != null) {
      to.balances.merge(coin, amount, BigDecimal::add);
      to.transfers.add(0, new Transfer(coin, "+" + shown, from.address, date));
    }
    return ret("1");
  }

  /** The account named by user_id; when user_no is sent too, it must be that account's number. */
  private Account holder(Map<String, String> f) {
    Account a = accounts.get(f.get("user_id"));
    return a == null || (!f.get("user_no").isEmpty() && !a.no.equals(f.get("user_no"))) ? null : a;
  }

  private Account byAddress(String addr) {
    return accounts.values().stream().filter(a -> a.address.equalsIgnoreCase(addr)).findFirst().orElse(null);
  }

  private boolean session(String cookies) {
    for (String part : cookies.split("[;,]"))
      if (part.trim().startsWith("SESSION=") && sessions.containsKey(part.trim().substring(8).replace("\"", ""))) return true;
    return false;
  }

  private BigDecimal decimal(String key) { return new BigDecimal(settings.getProperty(key, "0").trim()); }

  private String hex(int bytes) {
    byte[] b = new byte[bytes];
    random.nextBytes(b);
    return HexFormat.of().formatHex(b);
  }

  private static Reply text(String s) { return new Reply(200, TEXT, s); }

  private static Reply ret(String code) { return json(map("ret", code)); }

  private static Reply json(Object o) { return new Reply(200, JSON, new Gson().toJson(o)); }

  private static Map<String, Object> map(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  /** Form fields, URL-decoded as UTF-8; a missing field reads as "". */
  private static Map<String, String> form(String s) {
    Map<String, String> m = new HashMap<>() {
      @Override public String get(Object k) { return getOrDefault(k, ""); }
    };
    for (String pair : s.split("&")) {
      int e = pair.indexOf('=');
      if (!pair.isEmpty()) m.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
    }
    return m;
  }

  private static String decode(String s) {
    try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
  }
}
