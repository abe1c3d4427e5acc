package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stubs.TradeStub.accounts;
import static stubs.TradeStub.row;
import static stubs.TradeStub.str;

/**
 * 替代 app2mb 网关 (mb4.quotehost.example/tvmb/receiver/app2mb/)、充值下单 (https://api.example/tvmb/order/pay、
 * /tvmb/order/iapppay: 记下待支付的订单, 交回订单号和订单串) 与支付查询 (http 的 /tvmb/order/pay/query, 一律答复未支付,
 * 资金不变)、头像和升级包下载, 以及 mbzx/*.html 网页.
 * 账户状态与 TradeStub 共用.
 */
public class GatewayStub {

    /** 各界面加密 xmlstr 所用的密钥串 */
    static final String[] KEYS = {"PLACEHOLDER_KEY_", "YOUR_AES_KEY_16B", "YOUR_AES_KEY_HERE", "AES_KEY_PLACEHOLDER", "AES-KEY-REDACTED", "YOUR_16_BYTE_KEY"};
    static final char[] STORE_PASSWORD = "changeit".toCharArray();
    static final Map<String, String> smsCodes = new HashMap<>();
    /** 充值订单, 都未支付: 订单号、账号、金额、渠道 */
    static final List<Map<String, Object>> payOrders = new ArrayList<>();
    /** failWith 设下的 HTTP 状态, TradeStub.reset 清除 */
    static volatile Integer failStatus;

    static void install() {
        HttpServer http = StubServers.http(80);
        http.createContext("/tvmb/receiver/app2mb/", GatewayStub::app2mb);
        http.createContext("/tvmb/order/pay/query", GatewayStub::unpaid);
        http.createContext("/tvmb/pic/", GatewayStub::picture);
        http.createContext("/tvmb/apk/", GatewayStub::apk);
        http.createContext("/mbzx/", GatewayStub::page);
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(TradeStub.DATA + "api-example.p12")) {
                store.load(in, STORE_PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(store, STORE_PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // Robolectric 把 Conscrypt 排在首位, SunJSSE 一次性的初始化读不了它的 EC 参数, 故先在没有它时建一个引擎
            Provider first = Security.getProvider("Conscrypt");
            Security.removeProvider("Conscrypt");
            try {
                ssl.createSSLEngine();
            } finally {
                if (first != null) {
                    Security.insertProviderAt(first, 1);
                }
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/tvmb/order/", GatewayStub::order);
            https.setExecutor(Executors.newFixedThreadPool(2, StubServers.daemons("https-443")));
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void unpaid(HttpExchange ex) throws IOException {
        send(ex, row("code", "0", "msg", "订单" + str(TradeStub.form(ex).get("orderno")) + "未支付"));
    }

    static void order(HttpExchange ex) throws IOException {
        Map<String, String> p = TradeStub.form(ex);
        String cash = str(p.get("cashnum")).trim();
        Map<String, Object> reply;
        synchronized (TradeStub.class) {
            if (!accounts.containsKey(p.get("userid"))) {
                reply = row("code", "0", "msg", "用户不存在，无法下单");
            } else if (cash.isEmpty()) {
                reply = row("code", "0", "msg", "请选择充值金额");
            } else if (!(TradeStub.dbl(cash) > 0)) {
                reply = row("code", "0", "msg", "充值金额须为正数");
            } else {
                String no = TradeStub.next();
                payOrders.add(row("orderno", no, "userid", p.get("userid"), "cashnum", cash,
                        "way", ex.getRequestURI().getPath().endsWith("/iapppay") ? "iapppay" : "alipay"));
                reply = row("code", "1", "msg", "", "response", row("orderno", no, "cont", row("orderStr", "orderno=" + no + "&cashnum=" + cash)));
            }
        }
        send(ex, reply);
    }

    static void app2mb(HttpExchange ex) throws IOException {
        Map<String, String> p = TradeStub.form(ex);
        Integer status = failStatus;
        if (status != null) {
            TradeStub.send(ex, status, "text/plain", new byte[0]);
            return;
        }
        Map<String, Object> reply;
        synchronized (TradeStub.class) {
            Map<String, Object> x = decrypt(p.get("xmlstr"));
            reply = x == null ? error("E001", "参数解密失败") : answer(str(p.get("msgtype")), x, p);
        }
        send(ex, row("response", reply));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> decrypt(String s) {
        if (s == null) {
            return null;
        }
        if (s.contains("%")) {
            s = URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(s.replace(' ', '+').trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (String key : KEYS) {
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
                return TradeStub.JSON.readValue(c.doFinal(data), Map.class);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> answer(String type, Map<String, Object> x, Map<String, String> p) {
        String user = str(x.get("user_id"));
        TradeStub.Account a = accounts.get(user);
        switch (type) {
            case "tvmb_register_sms":
                if (user.trim().isEmpty()) {
                    return error("E002", "账号不能为空");
                }
                if ("1".equals(x.get("send_type")) ? a != null : a == null) {
                    return error("E003", a != null ? "该账号已注册" : "该账号未注册");
                }
                String code = String.format("%06d", TradeStub.random.nextInt(1000000));
                smsCodes.put(user, code);
                return ok("checkcode", code);
            case "tvmb_client_insert":
                if (user.trim().isEmpty() || a != null) {
                    return error("E003", a != null ? "该账号已注册" : "账号不能为空");
                }
                if (!checkSms(user, x.get("weixin"))) {
                    return error("E004", "验证码错误");
                }
                if (str(x.get("trade_password")).isEmpty()) {
                    return error("E005", "密码不能为空");
                }
                a = TradeStub.newAccount(user, str(x.get("trade_password")), str(x.get("fund_password")));
                edit(a, x);
                return ok();
            case "tvmb_reset_pwd":
                if (a == null) {
                    return error("E003", "该账号未注册");
                }
                if (!checkSms(user, x.get("checkcode"))) {
                    return error("E004", "验证码错误");
                }
                if (str(x.get("new_psw")).isEmpty()) {
                    return error("E005", "密码不能为空");
                }
                if ("2".equals(x.get("op_type"))) {
                    a.fundPassword = str(x.get("new_psw"));
                } else {
                    a.password = str(x.get("new_psw"));
                }
                return ok();
            case "tvmb_app_version":
                Map<String, Object> app = (Map<String, Object>) TradeStub.seed.get("app");
                int version = ((Number) app.get("version")).intValue();
                File apk = new File(str(app.get("apk")));
                if (version > TradeStub.dbl(str(x.get("app_vers"))) && apk.isFile()) {
                    return ok("app_vers", String.valueOf(version), "app_url", "http://app.example/tvmb/apk/" + apk.getName());
                }
                return error("E010", "当前已是最新版本");
            case "tvmb_data_dict":
                Map<String, Object> dict = (Map<String, Object>) TradeStub.seed.get("tryst_types");
                Object types = "5000".equals(x.get("dict_type")) ? dict.getOrDefault(str(x.get("dict_cond")), dict.get("*")) : null;
                return ok("rlist", types == null ? Collections.emptyList() : types);
            case "tvmb_bank":
                return ok("rlist", TradeStub.seed.get("banks"));
        }
        if (a == null) {
            return error("E003", "该账号未注册");
        }
        switch (type) {
            case "tvmb_client_qty":
                return ok("rlist", Collections.singletonList(profile(a)));
            case "tvmb_client_edit":
                edit(a, x);
                return ok();
            case "tvmb_client_headpic":
                String file = str(p.get("file"));
                try {
                    a.pic = Base64.getMimeDecoder().decode((file.contains("%") ? URLDecoder.decode(file, StandardCharsets.UTF_8) : file).replace(' ', '+'));
                } catch (IllegalArgumentException e) {
                    a.pic = new byte[0];
                }
                if (a.pic.length == 0) {
                    a.pic = null;
                    return error("E006", "图片数据有误");
                }
                return ok("pic_path", picUrl(a));
            case "tvmb_client_bank_qty":
                return ok("rlist", a.cards);
            case "tvmb_client_bank_edit":
                Map<String, Object> card = new LinkedHashMap<>();
                for (String k : new String[]{"bank_no", "bank_name", "province", "city", "id_no", "bank_account", "bank_client_name", "mobile_tel"}) {
                    card.put(k, x.get(k));
                }
                card.put("user_id", a.user);
                if (str(card.get("bank_account")).isEmpty() || str(card.get("bank_name")).isEmpty() || str(card.get("bank_client_name")).isEmpty()) {
                    return error("E007", "银行卡信息不完整");
                }
                a.cards.clear();
                a.cards.add(card);
                return ok();
            case "tvmb_fundrec_qty":
                return ok("rlist", records(a, x));
            case "tvmb_cash_withdrawal":
                double amount = TradeStub.dbl(str(x.get("cashamount")));
                if (!(amount > 0)) {
                    return error("E008", "提现金额有误");
                }
                if (amount > TradeStub.realFund(a) + 1e-6) {
                    return error("E008", "提现金额超出余额");
                }
                if ("BANK".equals(x.get("cashtype")) && str(x.get("bankno")).isEmpty()) {
                    return error("E008", "未选择开户银行");
                }
                a.funds = TradeStub.r2(a.funds - amount);
                a.inOut -= amount;
                a.records.add(row("log_id", TradeStub.next(), "user_id", a.user, "log_type", "000003", "amount", String.format("%.2f", amount),
                        "status", "00", "create_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
                return ok();
            case "tvmb_cash_withcancel":
                for (Map<String, Object> r : a.records) {
                    if (r.get("log_id").equals(x.get("log_id")) && "000003".equals(r.get("log_type")) && "00".equals(r.get("status"))) {
                        double back = TradeStub.dbl(str(r.get("amount")));
                        a.funds = TradeStub.r2(a.funds + back);
                        a.inOut += back;
                        r.put("status", "99");
                        return ok();
                    }
                }
                return error("E009", "该提现申请无法撤销");
        }
        return error("E000", "不支持的业务类型：" + type);
    }

    static boolean checkSms(String user, Object code) {
        if (code == null || !code.equals(smsCodes.get(user))) {
            return false;
        }
        smsCodes.remove(user);
        return true;
    }

    static void edit(TradeStub.Account a, Map<String, Object> x) {
        for (String k : new String[]{"client_name", "client_sex", "address", "mobile_tel", "id_kind", "id_no", "remark"}) {
            if (x.get(k) != null) {
                a.info.put(k, x.get(k));
            }
        }
    }

    static Map<String, Object> profile(TradeStub.Account a) {
        Map<String, Object> m = row("user_id", a.user);
        m.putAll(a.info);
        // A seed account's path comes from trade.json (none: no avatar); an upload sets it.
        if (a.pic != null) m.put("pic_path", picUrl(a));
        return m;
    }

    static String picUrl(TradeStub.Account a) {
        return "http://mb4.quotehost.example/tvmb/pic/" + a.user + ".jpg";
    }

    static List<Map<String, Object>> records(TradeStub.Account a, Map<String, Object> x) {
        String start = digits(x.get("startdate")), end = digits(x.get("enddate"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> r : a.records) {
            String day = digits(r.get("create_date"));
            if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.substring(0, Math.min(day.length(), end.length())).compareTo(end) <= 0)) {
                all.add(0, r);
            }
        }
        int size = count(x.get("pagesize"), 100), from = (count(x.get("pageno"), 1) - 1) * size;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    static int count(Object o, int fallback) {
        double d = TradeStub.dbl(str(o));
        return d >= 1 ? (int) d : fallback;
    }

    static String digits(Object o) {
        return str(o).replaceAll("[^0-9]", "");
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = row("success", "true", "errorcode", "", "errormsg", "");
        m.putAll(row(kv));
        return m;
    }

    static Map<String, Object> error(String code, String msg) {
        return row("success", "false", "errorcode", code, "errormsg", msg);
    }

    static void picture(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/tvmb/pic/".length()).replace(".jpg", "");
        byte[] pic;
        synchronized (TradeStub.class) {
            pic = accounts.containsKey(name) ? accounts.get(name).pic : null;
        }
        TradeStub.send(ex, pic == null ? 404 : 200, "image/jpeg", pic == null ? new byte[0] : pic);
    }

    @SuppressWarnings("unchecked")
    static void apk(HttpExchange ex) throws IOException {
        File apk = new File(str(((Map<String, Object>) TradeStub.seed.get("app")).get("apk")));
        boolean found = apk.isFile() && ex.getRequestURI().getPath().endsWith("/" + apk.getName());
        TradeStub.send(ex, found ? 200 : 404, "application/vnd.android.package-archive", found ? Files.readAllBytes(apk.toPath()) : new byte[0]);
    }

    static void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/mbzx/".length());
        File f = new File(TradeStub.DATA + "www/" + name);
        boolean found = name.matches("[A-Za-z]+\\.html") && f.isFile();
        TradeStub.send(ex, found ? 200 : 404, "text/html; charset=UTF-8", found ? Files.readAllBytes(f.toPath()) : new byte[0]);
    }

    static void send(HttpExchange ex, Map<String, Object> reply) throws IOException {
        TradeStub.send(ex, 200, "application/json; charset=UTF-8", TradeStub.JSON.writeValueAsBytes(reply));
    }

    /** 让 tvmb_app_version 答复有更高版本 version, 升级包为 apk (到下次 TradeStub.reset 为止) */
    public static void offerApp(int version, File apk) {
        synchronized (TradeStub.class) {
            TradeStub.seed.put("app", row("version", version, "apk", apk.getPath()));
        }
    }

    /** 让 app2mb 对之后的请求一律只答复 HTTP 状态 status, 不作处理 (到下次 TradeStub.reset 为止) */
    public static void failWith(int status) {
        failStatus = status;
    }

    /** 该账号的充值订单, 按下单先后 */
    public static List<Map<String, Object>> payOrders(String account) {
        synchronized (TradeStub.class) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : payOrders) {
                if (account.equals(o.get("userid"))) {
                    rows.add(new LinkedHashMap<>(o));
                }
            }
            return rows;
        }
    }

    /** 最近一次发给该账号、尚未用掉的短信验证码 */
    public static String lastSmsCode(String account) {
        synchronized (TradeStub.class) {
            return smsCodes.get(account);
        }
    }

    /** 资金流水, 与 tvmb_fundrec_qty 的 rlist 同形, 按时间先后 */
    public static List<Map<String, Object>> fundRecords(String user) {
        synchronized (TradeStub.class) {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (accounts.containsKey(user)) {
                for (Map<String, Object> r : accounts.get(user).records) {
                    rows.add(new LinkedHashMap<>(r));
                }
            }
            return rows;
        }
    }

    /** 绑定的银行卡, 与 tvmb_client_bank_qty 的 rlist 同形 */
    public static List<Map<String, Object>> cards(String user) {
        synchronized (TradeStub.class) {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (accounts.containsKey(user)) {
                for (Map<String, Object> r : accounts.get(user).cards) {
                    rows.add(new LinkedHashMap<>(r));
                }
            }
            return rows;
        }
    }

    /** 用户资料, 与 tvmb_client_qty 的 rlist[0] 同形 */
    public static Map<String, Object> profile(String user) {
        synchronized (TradeStub.class) {
            return accounts.containsKey(user) ? profile(accounts.get(user)) : null;
        }
    }

    public static byte[] picture(String user) {
        synchronized (TradeStub.class) {
            return accounts.containsKey(user) ? accounts.get(user).pic : null;
        }
    }
}
