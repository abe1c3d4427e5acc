/*
 * install resets the in-memory state from the seed JSON, registers handle under /API/ on port 7027
 * and installs GatewayStub. handle merges the query string and form body into one map and answers
 * 503 while down is set or when the path names the failing API. Otherwise it calls answer under
 * the class lock and writes the returned nested map as JSON. answer serves logon, commodity_query
 * and change_password without a session, and requires SESSION_ID to map to the account of USER_ID
 * for every other name. An order priced at or through the current Market price fills at once
 * through fill, which moves holdings, funds and transfer profit and records a Deal. Any other
 * order stays in state 1, where orderFrozen counts a buy against realFund and available counts a
 * sell against the holding. The public accessors take the same class lock as handle.
 */
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 替代交易服务器 (trade-server.example:7027 与 mb2.quotehost.example:7027 的 /API/&lt;name&gt;):
 * 账户、会话、资金、持仓、委托、成交、申购和预约都保存在内存中, 初始数据来自 stubs/data/trade.json.
 * install() 同时装上 GatewayStub (app2mb 网关、网页、支付) .
 */
public class TradeStub {

    static final String DATA = "stubs/data/";
    static final ObjectMapper JSON = new ObjectMapper();
    static Map<String, Object> seed;
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, String> sessions = new HashMap<>();
    static final List<Order> orders = new ArrayList<>();
    static final List<Deal> deals = new ArrayList<>();
    static final List<Apply> applies = new ArrayList<>();
    static final List<Deliver> delivers = new ArrayList<>();
    static final List<Map<String, Object>> products = new ArrayList<>();
    static final Random random = new Random();
    static int seq = 100000;

    static class Account {
        String user, password, fundPassword, lastTime = "";
        final Map<String, Object> info = new LinkedHashMap<>();
        double funds, initFund, inOut, transferPL;
        final Map<String, Holding> holdings = new LinkedHashMap<>();
        final List<Map<String, Object>> cards = new ArrayList<>(), records = new ArrayList<>();
        byte[] pic;
    }

    static class Holding {
        long qty;
        double cost;
    }

    static class Order {
        String no = next(), user, code, date = today(), time = time();
        int bs, state = 1;
        long qty;
        double price;
    }

    static class Deal {
        String no = next(), date = today(), time = time();
        Order order;
        double price, cost, pl;
    }

    static class Apply {
        String no = next(), user, code, name, date = today(), time = time();
        int status = 1;
        long qty;
        double price;
    }

    static class Deliver {
        String user, code;
        long amount;
        Map<String, Object> row;
    }

    private static volatile String failing;

    /** Until the next reset, the named API answers 503, as a trade server that is down does. */
    public static void failing(String name) {
        failing = name;
    }

    public static void install() {
        reset();
        StubServers.http(7027).createContext("/API/", TradeStub::handle);
        GatewayStub.install();
    }

    /** 恢复到 trade.json 的初始状态 */
    @SuppressWarnings("unchecked")
    public static synchronized void reset() {
        down = false;
        try {
            seed = JSON.readValue(new File(DATA + "trade.json"), Map.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        failing = null;
        Market.listedToday = null;
        accounts.clear();
        sessions.clear();
        orders.clear();
        deals.clear();
        applies.clear();
        delivers.clear();
        products.clear();
        GatewayStub.smsCodes.clear();
        GatewayStub.payOrders.clear();
        GatewayStub.failStatus = null;
        for (Map<String, Object> m : (List<Map<String, Object>>) seed.get("accounts")) {
            Account a = newAccount(str(m.get("user_id")), str(m.get("password")), str(m.get("fund_password")));
            a.initFund = a.funds = ((Number) m.get("funds")).doubleValue();
            for (String k : new String[]{"client_name", "client_sex", "address", "mobile_tel", "id_kind", "id_no", "referee_id", "remark", "pic_path"}) {
                a.info.put(k, m.get(k));
            }
            for (Map<String, Object> h : (List<Map<String, Object>>) m.get("holdings")) {
                Holding holding = new Holding();
                holding.qty = ((Number) h.get("qty")).longValue();
                holding.cost = ((Number) h.get("cost")).doubleValue();
                a.holdings.put(str(h.get("code")), holding);
            }
            for (Map<String, Object> c : (List<Map<String, Object>>) m.get("cards")) {
                Map<String, Object> card = new LinkedHashMap<>(c);
                card.put("user_id", a.user);
                a.cards.add(card);
            }
            for (Map<String, Object> r : (List<Map<String, Object>>) m.get("records")) {
                a.records.add(row("log_id", next(), "user_id", a.user, "log_type", r.get("log_type"), "amount", r.get("amount"),
                        "status", r.get("status"), "create_date", r.get("create_date")));
            }
        }
        for (Map<String, Object> p : (List<Map<String, Object>>) seed.get("products")) {
            products.add(new LinkedHashMap<>(p));
        }
    }

    static Account newAccount(String user, String password, String fundPassword) {
        Account a = new Account();
        a.user = user;
        a.password = password;
        a.fundPassword = fundPassword;
        a.info.put("mobile_tel", user);
        accounts.put(user, a);
        return a;
    }

    /** While set, every /API/ request is answered 503 with a JSON error, as a failing trade server would; reset() clears it. */
    public static volatile boolean down;

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex);
        if (down) {
            send(ex, 503, "application/json; charset=UTF-8", JSON.writeValueAsBytes(result(-1, "服务暂不可用")));
            return;
        }
        if (ex.getRequestURI().getPath().equals("/API/" + failing)) {
            send(ex, 503, "text/plain", new byte[0]);
            return;
        }
        Map<String, Object> reply;
        synchronized (TradeStub.class) {
            reply = answer(ex.getRequestURI().getPath().substring("/API/".length()), p);
        }
        send(ex, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(reply));
    }

    static Map<String, Object> answer(String name, Map<String, String> p) {
        Account a = accounts.get(p.get("USER_ID"));
        switch (name) {
            case "logon":
                return logon(a, p);
            case "commodity_query":
                return commodities();
            case "change_password":
                if (a == null || !a.password.equals(p.get("OLD_PASSWORD"))) {
                    return result(-1, "原密码错误");
                }
                if (str(p.get("NEW_PASSWORD")).isEmpty()) {
                    return result(-1, "新密码不能为空");
                }
                a.password = p.get("NEW_PASSWORD");
                return result(0, "密码修改成功");
        }
        if (a == null || !a.user.equals(sessions.get(p.get("SESSION_ID")))) {
            return result(-201, "会话已失效，请重新登录");
        }
        switch (name) {
            case "logoff":
                sessions.remove(p.get("SESSION_ID"));
                return result(0, "退出成功");
            case "firm_info":
                return list(result(0, ""), "FirmInfoList", Collections.singletonList(firm(a)));
            case "CanBuyAmount":
                double price = dbl(p.get("PRICE"));
                if (!(price > 0) || Market.get().find(str(p.get("COMMODITY_ID"))) == null) {
                    return result(-1, "商品代码或价格有误");
                }
                return list(result(0, ""), "FirmInfoList", Collections.singletonList(row("RealFunds", Math.floor(realFund(a) / price + 1e-9))));
            case "holding_query":
                return holdings(a);
            case "order":
                return order(a, p);
            case "order_wd":
                for (Order o : orders) {
                    if (o.user.equals(a.user) && o.no.equals(p.get("ORDER_NO"))) {
                        if (o.state != 1) {
                            return result(-1, "该委托已成交或已撤单，无法撤单");
                        }
                        o.state = 5;
                        return result(0, "撤单成功");
                    }
                }
                return result(-1, "委托不存在");
            case "my_weekorder_query":
                return weekOrders(a);
            case "tradequery":
            case "HisTradeOrderQuery":
                return trades(a, name, p);
            case "scommodity_query":
                return list(result(0, ""), "CommodityList", products);
            case "ipo_order":
                return ipoOrder(a, p);
            case "ipo_order_wd":
                for (Apply ap : applies) {
                    if (ap.user.equals(a.user) && ap.no.equals(p.get("ORDER_NO"))) {
                        if (ap.status != 1) {
                            return result(-1, "该申购无法撤销");
                        }
                        ap.status = 5;
                        Map<String, Object> pr = product(ap.code);
                        pr.put("Amount", ((Number) pr.get("Amount")).longValue() + ap.qty);
                        return result(0, "撤销成功");
                    }
                }
                return result(-1, "申购委托不存在");
            case "QueryApply":
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Apply ap : applies) {
                    if (ap.user.equals(a.user)) {
                        rows.add(0, applyRow(ap));
                    }
                }
                return list(result(0, ""), "OrderList", rows);
            case "DeliverApply":
                return deliverApply(a, p);
            case "QueryDeliverApply":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Deliver d : delivers) {
                    if (d.user.equals(a.user)) {
                        list.add(0, d.row);
                    }
                }
                return list(result(0, ""), "List", list);
            case "DeliverRevoke":
                for (Deliver d : delivers) {
                    if (d.user.equals(a.user) && d.row.get("OrderNo").equals(p.get("OrderNo"))) {
                        delivers.remove(d);
                        return result(0, "撤销成功");
                    }
                }
                return result(-1, "预约不存在");
            case "SetMyClient":
                String referee = str(p.get("referee_id")).trim();
                if (referee.isEmpty()) {
                    return result(-1, "请输入推荐人");
                }
                if (!str(a.info.get("referee_id")).isEmpty()) {
                    return result(-1, "推荐人已设置，不能修改");
                }
                if (referee.equals(a.user)) {
                    return result(-1, "不能设置自己为推荐人");
                }
                a.info.put("referee_id", referee);
                return result(0, "设置成功");
        }
        return result(-1, "不支持的请求：" + name);
    }

    static Map<String, Object> logon(Account a, Map<String, String> p) {
        if (a == null || !a.password.equals(p.get("PASSWORD"))) {
            return row("Result", row("RetCode", "", "RetMessage", "用户名或密码错误"));
        }
        String session;
        do {
            session = String.valueOf(100000000 + random.nextInt(900000000));
        } while (sessions.containsKey(session));
        sessions.put(session, a.user);
        Map<String, Object> r = row("RetCode", session, "RetMessage", "登录成功", "TradeSite", 1, "UserID", a.user,
                "LastIP", "127.0.0.1", "LastTime", a.lastTime);
        a.lastTime = today() + " " + time();
        return row("Result", r);
    }

    static Map<String, Object> commodities() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Market.Item it : Market.get().items()) {
            rows.add(row("MarketID", it.marketId, "CommodityID", it.code, "CommodityName", it.name, "Status", it.status, "CtrtSize", 1,
                    "Spread", it.spread, "SpreadUp", limit(it, 1.1), "SpreadDown", limit(it, 0.9), "PrevClear", Market.get().yesterdayClose(it.code)));
        }
        return list(result(0, ""), "CommodityList", rows);
    }

    /** 涨跌停价: 昨收的 110% 与 90%, 按最小变动价位取整 */
    static double limit(Market.Item it, double rate) {
        return Market.round(Market.get().yesterdayClose(it.code) * rate, it.spread);
    }

    static Map<String, Object> firm(Account a) {
        double value = 0, floating = 0;
        for (Map.Entry<String, Holding> e : a.holdings.entrySet()) {
            double last = Market.get().price(e.getKey());
            value += last * e.getValue().qty;
            floating += (last - e.getValue().cost) * e.getValue().qty;
        }
        return row("CollectionPL", r2(floating), "CommodityValue", r2(value), "CurrentFund", r2(a.funds), "CurrentRight", r2(a.funds + value),
                "Fee", 0, "GoodsFund", 0, "InitFund", r2(a.initFund), "InOutFund", r2(a.inOut), "IssueFund", r2(ipoFrozen(a)),
                "OrderFrozenFund", r2(orderFrozen(a)), "RealFund", r2(realFund(a)), "RegWarHoseFee", 0, "TransferPL", r2(a.transferPL));
    }

    static double orderFrozen(Account a) {
        double sum = 0;
        for (Order o : orders) {
            if (o.user.equals(a.user) && o.state == 1 && o.bs == 1) {
                sum += o.price * o.qty;
            }
        }
        return sum;
    }

    static double ipoFrozen(Account a) {
        double sum = 0;
        for (Apply ap : applies) {
            if (ap.user.equals(a.user) && ap.status == 1) {
                sum += ap.price * ap.qty;
            }
        }
        return sum;
    }

    static double realFund(Account a) {
        return r2(a.funds - orderFrozen(a) - ipoFrozen(a));
    }

    /** 可用持仓: 持仓减去卖出挂单和预约占用 */
    static long available(Account a, String code) {
        Holding h = a.holdings.get(code);
        long n = h == null ? 0 : h.qty;
        for (Order o : orders) {
            if (o.user.equals(a.user) && o.code.equals(code) && o.state == 1 && o.bs == 2) {
                n -= o.qty;
            }
        }
        for (Deliver d : delivers) {
            if (d.user.equals(a.user) && d.code.equals(code)) {
                n -= d.amount;
            }
        }
        return n;
    }

    static Map<String, Object> holdings(Account a) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Holding> e : a.holdings.entrySet()) {
            String code = e.getKey();
            Holding h = e.getValue();
            if (Market.get().find(code) == null) {
                continue;
            }
            double last = Market.get().price(code);
            rows.add(row("BuyAverage", r2(h.cost), "BuyHolding", h.qty, "BuyVHolding", available(a, code), "Bail", 0,
                    "CommodityID", marketCode(code), "LPRadio", h.cost > 0 ? Math.round((last - h.cost) / h.cost * 10000) / 10000.0 : 0,
                    "MarketValue", r2(last * h.qty), "NewPriceLP", r2((last - h.cost) * h.qty)));
        }
        return list(result(0, ""), "HoldingInfoList", rows);
    }

    static Map<String, Object> order(Account a, Map<String, String> p) {
        String id = str(p.get("COMMODITY_ID"));
        String code = id.length() > 2 ? id.substring(2) : "";
        int bs = (int) dbl(p.get("BUY_SELL"));
        double price = dbl(p.get("PRICE"));
        double qty = dbl(p.get("QTY"));
        if (Market.get().find(code) == null) {
            return result(-1, "商品代码不存在");
        }
        if (bs != 1 && bs != 2) {
            return result(-1, "买卖方向有误");
        }
        if (!(price > 0) || !(qty >= 1) || qty != Math.floor(qty)) {
            return result(-1, "委托价格或数量有误");
        }
        price = r2(price);
        Market.Item it = Market.get().find(code);
        if (price > limit(it, 1.1) + 1e-6 || price < limit(it, 0.9) - 1e-6) {
            return result(-1, "委托价格超出涨跌停范围");
        }
        if (bs == 1 && price * qty > realFund(a) + 1e-6) {
            return result(-1, "可用资金不足");
        }
        if (bs == 2 && qty > available(a, code)) {
            return result(-1, "可用持仓不足");
        }
        Order o = new Order();
        o.user = a.user;
        o.code = code;
        o.bs = bs;
        o.price = price;
        o.qty = (long) qty;
        orders.add(o);
        double last = r2(Market.get().price(code));
        if (last > 0 && (bs == 1 ? price >= last : price <= last)) {
            fill(a, o, last);
            return result(0, "委托已成交");
        }
        return result(0, "委托成功");
    }

    static void fill(Account a, Order o, double price) {
        Holding h = a.holdings.computeIfAbsent(o.code, k -> new Holding());
        Deal d = new Deal();
        d.order = o;
        d.price = price;
        d.cost = h.cost;
        if (o.bs == 1) {
            h.cost = (h.cost * h.qty + price * o.qty) / (h.qty + o.qty);
            h.qty += o.qty;
            a.funds = r2(a.funds - price * o.qty);
        } else {
            d.pl = r2((price - h.cost) * o.qty);
            h.qty -= o.qty;
            a.funds = r2(a.funds + price * o.qty);
            a.transferPL += d.pl;
            if (h.qty == 0) {
                a.holdings.remove(o.code);
            }
        }
        o.state = 3;
        deals.add(d);
    }

    static Map<String, Object> orderRow(Order o) {
        return row("OrderNO", o.no, "time", o.date + " " + o.time, "BuySell", o.bs, "OrderPrice", o.price, "CommodityID", marketCode(o.code),
                "OrderQuantity", o.qty, "State", o.state);
    }

    static Map<String, Object> weekOrders(Account a) {
        String from = LocalDate.now().minusDays(6).format(DateTimeFormatter.BASIC_ISO_DATE);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : orders) {
            if (o.user.equals(a.user) && o.date.compareTo(from) >= 0) {
                rows.add(0, orderRow(o));
            }
        }
        Map<String, Object> r = list(result(0, ""), "WeekOrderList", rows);
        ((Map<String, Object>) r.get("Result")).put("TotalRecord", rows.size());
        return r;
    }

    static Map<String, Object> dealRow(Deal d, boolean plainCode) {
        Order o = d.order;
        return row("TradeNO", d.no, "TradeTime", d.time, "BuySell", o.bs, "TradePrice", d.price,
                "CommodityID", plainCode ? o.code : marketCode(o.code), "TradeQuantity", o.qty, "TransferPL", d.pl, "TransferPrice", r2(d.cost),
                "Comm", 0, "CommodityName", Market.get().find(o.code) == null ? o.code : Market.get().find(o.code).name, "OrderNO", o.no,
                "Date", d.date, "Time", d.time, "OrderPrice", o.price, "Status", o.state, "OrderQuantity", o.qty);
    }

    static Map<String, Object> trades(Account a, String name, Map<String, String> p) {
        String start = str(p.get("Start")).replace("-", ""), end = str(p.get("End")).replace("-", "");
        boolean history = name.equals("HisTradeOrderQuery");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Deal d : deals) {
            if (d.order.user.equals(a.user) && (start.isEmpty() || d.date.compareTo(start) >= 0) && (end.isEmpty() || d.date.compareTo(end) <= 0)) {
                Map<String, Object> row = dealRow(d, history);
                if (history) {
                    row.remove("TradeTime");
                }
                rows.add(0, row);
            }
        }
        return list(result(0, ""), history ? "OrderList" : "TradeInfoList", rows);
    }

    static Map<String, Object> product(String code) {
        for (Map<String, Object> pr : products) {
            if (str(pr.get("Code")).equals(code)) {
                return pr;
            }
        }
        return null;
    }

    static Map<String, Object> ipoOrder(Account a, Map<String, String> p) {
        String id = str(p.get("COMMODITY_ID"));
        Map<String, Object> pr = product(id.length() > 2 ? id.substring(2) : "");
        double price = dbl(p.get("PRICE"));
        double qty = dbl(p.get("QTY"));
        if (pr == null) {
            return result(-1, "申购商品不存在");
        }
        String today = today();
        if (today.compareTo(str(pr.get("StartDate"))) < 0 || today.compareTo(str(pr.get("EndDate"))) > 0) {
            return result(-1, "不在申购期内");
        }
        if (!(Math.abs(price - ((Number) pr.get("price")).doubleValue()) < 0.005)) {
            return result(-1, "申购价格须为发行价");
        }
        if (!(qty >= 1) || qty != Math.floor(qty)) {
            return result(-1, "申购数量有误");
        }
        if (qty > ((Number) pr.get("Amount")).longValue()) {
            return result(-1, "申购数量超过剩余数量");
        }
        if (price * qty > realFund(a) + 1e-6) {
            return result(-1, "可用资金不足");
        }
        Apply ap = new Apply();
        ap.user = a.user;
        ap.code = str(pr.get("Code"));
        ap.name = str(pr.get("ProName"));
        ap.price = r2(price);
        ap.qty = (long) qty;
        applies.add(ap);
        pr.put("Amount", ((Number) pr.get("Amount")).longValue() - ap.qty);
        return result(0, "申购委托成功");
    }

    static Map<String, Object> applyRow(Apply ap) {
        return row("OrderNO", ap.no, "Date", ap.date, "Time", ap.time, "CommodityID", ap.code, "CommodityName", ap.name,
                "OrderPrice", ap.price, "TotalMoney", r2(ap.price * ap.qty), "Status", ap.status, "OrderQuantity", String.valueOf(ap.qty));
    }

    static Map<String, Object> deliverApply(Account a, Map<String, String> p) {
        String code = str(p.get("COMMODITY_ID"));
        double amount = dbl(p.get("Amount"));
        if (Market.get().find(code) == null) {
            return result(-1, "商品代码不存在");
        }
        if (!(amount >= 1) || amount != Math.floor(amount)) {
            return result(-1, "预约时长有误");
        }
        if (str(p.get("Taker")).trim().isEmpty() || str(p.get("Tel")).trim().isEmpty()) {
            return result(-1, "请填写联系人和联系电话");
        }
        if (amount > available(a, code)) {
            return result(-1, "可用持仓不足，无法预约");
        }
        Deliver d = new Deliver();
        d.user = a.user;
        d.code = code;
        d.amount = (long) amount;
        d.row = row("CommodityID", code, "OrderNo", next(), "Amount", String.valueOf(d.amount), "Warehouse", str(p.get("Warehouse")),
                "TakeType", str(p.get("TakeType")), "Taker", p.get("Taker"), "Addr", str(p.get("Address")), "Tel", p.get("Tel"),
                "ApplyDate", today(), "TakeDate", str(p.get("Date")), "Status", "已预约", "Express", "", "ExpressCode", "", "Flag", 1);
        delivers.add(d);
        return result(0, "预约成功");
    }

    static String marketCode(String code) {
        Market.Item it = Market.get().find(code);
        return (it == null ? "00" : it.marketId) + code;
    }

    static Map<String, Object> result(int code, String message) {
        return row("Result", row("RetCode", code, "RetMessage", message));
    }

    static Map<String, Object> list(Map<String, Object> reply, String key, List<Map<String, Object>> rows) {
        reply.put("ResultList", row(key, rows));
        return reply;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String next() {
        return String.valueOf(++seq);
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    static String time() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** 服务器重启：所有会话失效 */
    public static synchronized void dropSessions() {
        sessions.clear();
    }

    /** 现金余额 (CurrentFund) */
    public static synchronized double funds(String user) {
        return accounts.containsKey(user) ? r2(accounts.get(user).funds) : Double.NaN;
    }

    /** 可用资金 (RealFund) */
    public static synchronized double realFund(String user) {
        return accounts.containsKey(user) ? realFund(accounts.get(user)) : Double.NaN;
    }

    public static synchronized long holding(String user, String code) {
        Holding h = accounts.containsKey(user) ? accounts.get(user).holdings.get(code) : null;
        return h == null ? 0 : h.qty;
    }

    /** 委托, 与 my_weekorder_query 的 WeekOrderList 同形, 按时间先后 */
    public static synchronized List<Map<String, Object>> orders(String user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : orders) {
            if (o.user.equals(user)) {
                rows.add(orderRow(o));
            }
        }
        return rows;
    }

    /** 成交, 与 tradequery 的 TradeInfoList 同形, 按时间先后 */
    public static synchronized List<Map<String, Object>> deals(String user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Deal d : deals) {
            if (d.order.user.equals(user)) {
                rows.add(dealRow(d, false));
            }
        }
        return rows;
    }

    /** 申购, 与 QueryApply 的 OrderList 同形, 按时间先后 */
    public static synchronized List<Map<String, Object>> applies(String user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Apply ap : applies) {
            if (ap.user.equals(user)) {
                rows.add(applyRow(ap));
            }
        }
        return rows;
    }

    /** 预约, 与 QueryDeliverApply 的 List 同形, 按时间先后 */
    public static synchronized List<Map<String, Object>> appointments(String user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Deliver d : delivers) {
            if (d.user.equals(user)) {
                rows.add(new LinkedHashMap<>(d.row));
            }
        }
        return rows;
    }

    public static synchronized String password(String user) {
        return accounts.containsKey(user) ? accounts.get(user).password : null;
    }

    public static synchronized String fundPassword(String user) {
        return accounts.containsKey(user) ? accounts.get(user).fundPassword : null;
    }

    public static synchronized String referee(String user) {
        return accounts.containsKey(user) ? str(accounts.get(user).info.get("referee_id")) : null;
    }
}
