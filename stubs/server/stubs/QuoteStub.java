/*
 * Starting binds a loopback server socket, records Market's trade date, starts an accept thread
 * that gives each connection its own reader thread, and schedules tick once a second. Each Conn
 * first sends the trade-section message and one market-date message per market, then loops reading
 * one command byte and its fields, answering with messages built by Msg from Snap and Market data.
 * tick compares Market's trade date with lastDate, pushing a 0x0E message per market plus market
 * dates to every connection when it changed, then pushes each connection its market dates, the
 * outline once a 0x0D command was seen, and a detail for each registered code, adding time-sharing
 * every fifth tick. Conn.send locks the output stream because the reader thread and the timer
 * thread both write to it, and unquoted and codeTableHeld are read on those threads while being
 * set from outside.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the quote server's long connection (TCP 7289): reads the client's commands by the
 * grammar of socket/communication/msg (1 command byte + fields, big-endian, no frame length) and
 * answers or pushes, from Market, the messages LongConnectionDecoder reads.
 */
public final class QuoteStub {
    static final int PORT = 7289;
    private static final List<Conn> conns = new CopyOnWriteArrayList<>();
    private static final ScheduledExecutorService timer =
            Executors.newSingleThreadScheduledExecutor(StubServers.daemons("quote-push"));
    private static ServerSocket server;
    private static int lastDate;
    private static volatile int codePages;
    private static volatile boolean codeTableHeld;
    private static long ticks;

    static synchronized void start() throws IOException {
        if (server != null) return;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", PORT), 50);
        lastDate = Market.get().tradeDate();
        StubServers.daemons("quote-accept").newThread(() -> {
            while (!server.isClosed()) {
                try {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    StubServers.daemons("quote-conn").newThread(c::run).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        timer.scheduleAtFixedRate(QuoteStub::tick, 1, 1, TimeUnit.SECONDS);
    }

    /** Makes newDate the trading day and pushes SwitchTradingDayAndReset and MarketDate to every client. */
    public static void switchTradingDay(int newDate) {
        Market.get().setTradeDate(newDate);
        switchIfNewDay();
    }

    /** How many code-page commands (0x0D) clients have sent. */
    public static int codePages() {
        return codePages;
    }

    /** Codes the server has no quote for yet (as a commodity still in subscription): nothing is registered or pushed for them. */
    public static final Set<String> unquoted = Collections.synchronizedSet(new LinkedHashSet<>());

    /** While held, code-table requests get no reply, as from a server still busy building it. */
    public static void holdCodeTable(boolean held) {
        codeTableHeld = held;
    }

    /** Closes every client socket; new connections are still accepted. */
    public static void dropConnections() {
        for (Conn c : conns) c.close();
    }

    private static synchronized void switchIfNewDay() {
        int d = Market.get().tradeDate();
        if (d == lastDate) return;
        lastDate = d;
        for (Conn c : conns) {
            for (String m : markets()) c.send(new Msg(0x0E).str(m));
            c.sendMarketDates();
        }
    }

    private static void tick() {
        try {
            switchIfNewDay();
            ticks++;
            for (Conn c : conns) c.tick(ticks % 5 == 0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static Set<String> markets() {
        Set<String> res = new LinkedHashSet<>();
        for (Market.Section s : Market.get().sections()) res.add(s.marketId);
        return res;
    }

    /** A server message: command byte, then fields written big-endian as MessageBase reads them. */
    static final class Msg extends ByteArrayOutputStream {
        Msg(int cmd) {
            write(cmd);
        }

        Msg b(int v) {
            write(v);
            return this;
        }

        Msg s(int v) {
            write(v >> 8);
            write(v);
            return this;
        }

        Msg i(int v) {
            s(v >> 16);
            return s(v);
        }

        Msg l(long v) {
            i((int) (v >> 32));
            return i((int) v);
        }

        Msg f(double v) {
            return i(Float.floatToIntBits((float) v));
        }

        Msg d(double v) {
            return l(Double.doubleToLongBits(v));
        }

        Msg str(String v) {
            byte[] d = v.getBytes(StandardCharsets.UTF_8);
            s(d.length);
            write(d, 0, d.length);
            return this;
        }
    }

    /** Today's quote of one commodity with five levels each side. */
    private static final class Snap {
        final Market.Item it;
        final Market.Bar day;
        final double yclose;
        final int sec, minutes;
        final long lastVolume;
        final double[] buy = new double[5], sell = new double[5];
        final int[] buyVol = new int[5], sellVol = new int[5];
        int buySum, sellSum;

        Snap(Market.Item it) {
            Market m = Market.get();
            this.it = it;
            sec = Market.second();
            day = m.total(it, m.today(), sec);
            yclose = m.yesterdayClose(it.code);
            minutes = m.bars(it, m.today(), 1, sec).size();
            lastVolume = m.volumeAt(it, m.today(), sec / 60);
            for (int i = 0; i < 5; i++) {
                buy[i] = Market.round(day.close - i * it.spread, it.spread);
                sell[i] = Market.round(day.close + (i + 1) * it.spread, it.spread);
                buyVol[i] = 5 + Math.floorMod(it.seed + sec * 7 + i * 13, 60);
                sellVol[i] = 5 + Math.floorMod(it.seed + sec * 11 + i * 17, 60);
                buySum += buyVol[i];
                sellSum += sellVol[i];
            }
        }

        float consignRate() {
            return 100f * (buySum - sellSum) / (buySum + sellSum);
        }

        float amountRate() {
            return minutes == 0 ? 0 : day.volume / (minutes * 27.5f);
        }

        int reserveChange() {
            Market m = Market.get();
            return (int) (day.reserve - m.reserveAt(it, m.today() - 1, m.lastSecond(it) / 60));
        }
    }

    private static final class Conn {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private final Set<String> codes = Collections.synchronizedSet(new LinkedHashSet<>());
        private volatile boolean outlines, desc;
        private volatile int from = 1, to = 100;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        void run() {
            try {
                send(tradeSection());
                sendMarketDates();
                while (true) read(in.readByte());
            } catch (IOException e) {
                // 连接已关闭
            } finally {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void send(Msg m) {
            try {
                synchronized (out) {
                    m.writeTo(out);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        private String str() throws IOException {
            byte[] d = new byte[in.readShort()];
            in.readFully(d);
            return new String(d, StandardCharsets.UTF_8);
        }

        /** Registers a known code for the periodic ProductQuoteDetail pushes. */
        private Market.Item register(String code) {
            Market.Item it = unquoted.contains(code) ? null : Market.get().find(code);
            if (it != null) codes.add(code);
            return it;
        }

        private void read(byte cmd) throws IOException {
            Market.Item it;
            switch (cmd) {
                case 0x00:
                    break;
                case 0x03:
                    in.readInt();
                    in.readInt();
                    // 稍后应答：客户端在写出请求之后才登记等待应答的消息
                    if (!codeTableHeld) timer.schedule(() -> send(codeTable()), 100, TimeUnit.MILLISECONDS);
                    break;
                case 0x05:
                    in.readByte();
                    desc = in.readByte() != 0;
                    from = in.readUnsignedByte();
                    to = in.readUnsignedByte();
                    send(outline());
                    break;
                case 0x0D:
                    in.readInt();
                    outlines = true;
                    codePages++;
                    break;
                case 0x06:
                    in.readShort();
                    it = register(str());
                    str();
                    in.readShort();
                    in.readLong();
                    if (it != null) {
                        send(detail(it, true));
                        send(timeSharing(it));
                    }
                    break;
                case 0x07: {
                    str();
                    it = register(str());
                    int type = in.readByte();
                    in.readLong();
                    long count = in.readLong();
                    str();
                    if (it != null) send(transactDetail(it, type, type == 2 ? count : Math.min(count, 10)));
                    break;
                }
                case 0x04: {
                    boolean all = in.readByte() != 0;
                    for (int n = in.readInt(); n > 0; n--) {
                        it = register(str());
                        str();
                        str();
                        if (it != null) send(detail(it, all));
                    }
                    break;
                }
                case 0x15: {
                    str();
                    it = Market.get().find(str());
                    int period = in.readInt();
                    in.readLong();
                    if (it != null) send(kline(it, period));
                    break;
                }
                case 0x16: {
                    str();
                    it = Market.get().find(str());
                    int type = in.readByte();
                    long start = in.readLong(), end = in.readLong();
                    if (it != null) send(klineDetail(it, type, start, end));
                    break;
                }
                default:
                    System.err.println("QuoteStub: 未知命令 " + cmd);
            }
        }

        void sendMarketDates() {
            Market m = Market.get();
            for (String id : markets()) send(new Msg(0x09).str(id).i(m.tradeDate()).i(Market.hhmmss(Market.second())));
        }

        void tick(boolean timeSharing) {
            sendMarketDates();
            if (outlines) send(outline());
            List<String> list;
            synchronized (codes) {
                list = new ArrayList<>(codes);
            }
            for (String code : list) {
                Market.Item it = Market.get().find(code);
                send(detail(it, true));
                if (timeSharing) send(timeSharing(it));
            }
        }

        private Msg outline() {
            List<Market.Item> list = new ArrayList<>(Market.get().items());
            if (desc) Collections.reverse(list);
            list = list.subList(Math.min(Math.max(from, 1) - 1, list.size()), Math.min(Math.max(to, 0), list.size()));
            Msg m = new Msg(0x05).i(list.size());
            for (Market.Item it : list) {
                Snap s = new Snap(it);
                Market.Bar d = s.day;
                m.str(it.marketId).str(it.code).f(s.yclose).f(s.yclose).f(d.open).f(d.high).f(d.low).f(d.close)
                        .l(d.volume).d(d.money).i((int) s.lastVolume).f(s.consignRate()).f(s.amountRate()).f(d.avg())
                        .i((int) d.reserve).i(s.buyVol[0]).i(s.sellVol[0]).f(s.buy[0]).f(s.sell[0]).str("")
                        .l(d.reserve).d(d.reserve * d.close).d(d.reserve * d.close * it.unit);
            }
            return m;
        }
    }

    private static Msg codeTable() {
        Market m = Market.get();
        Msg res = new Msg(0x03).i(m.tradeDate()).i(Market.hhmmss(Market.second())).i(m.items().size());
        for (Market.Item it : m.items()) {
            res.str(it.code).str(it.marketId).f(it.unit).str(it.name).i(it.status).str(it.industry).str(it.region)
                    .i(1).str(it.py).i(it.sections.size());
            for (Market.Section s : it.sections) res.i(s.id);
            res.f(it.spread);
        }
        return res;
    }

    private static Msg tradeSection() {
        Market m = Market.get();
        Set<String> markets = markets();
        Msg res = new Msg(0x08).i(markets.size());
        for (String id : markets) res.str(id);
        res.i(m.sections().size());
        int date = m.tradeDate();
        for (Market.Section s : m.sections()) res.i(s.id).i(date).i(s.begin).i(date).i(s.end).i(date).i(1);
        return res;
    }

    private static Msg detail(Market.Item it, boolean all) {
        Snap s = new Snap(it);
        Market.Bar d = s.day;
        Msg m = new Msg(0x04).b(all ? 1 : 0).i(1).str(it.marketId).str(it.code).i(d.date).i(Market.hhmmss(s.sec))
                .f(s.yclose).f(d.open).f(d.high).f(d.low).f(d.close).l(d.volume).d(d.money).i((int) s.lastVolume)
                .f(s.consignRate()).f(s.amountRate()).f(d.avg()).i((int) d.reserve).f(s.yclose).i(s.reserveChange());
        if (all) {
            long in = d.volume * (45 + s.sec % 10) / 100;
            m.i((int) in).i((int) (d.volume - in)).i(5);
            for (int v : s.buyVol) m.i(v);
            m.i(5);
            for (int v : s.sellVol) m.i(v);
            m.i(5);
            for (double p : s.buy) m.f(p);
            m.i(5);
            for (double p : s.sell) m.f(p);
        }
        return m.str("").l(d.reserve).d(d.reserve * d.close).d(d.reserve * d.close * it.unit);
    }

    /** One point per trade minute so far: minute close, cumulative volume and average price. */
    private static Msg timeSharing(Market.Item it) {
        Market m = Market.get();
        List<Market.Bar> bars = m.bars(it, m.today(), 1, Market.second());
        Msg res = new Msg(0x06).str(it.marketId).str(it.code).b(1).i(0).i(0).i(bars.size());
        long volume = 0;
        double money = 0;
        for (Market.Bar b : bars) {
            volume += b.volume;
            money += b.money;
            res.i(b.date).i(b.time * 100).f(b.close).l(volume).f(volume == 0 ? b.close : money / volume).i((int) b.reserve);
        }
        return res;
    }

    /** The last count trade minutes as deals. */
    private static List<Market.Bar> lastMinutes(Market.Item it, long count) {
        Market m = Market.get();
        List<Market.Bar> bars = m.bars(it, m.today(), 1, Market.second());
        return bars.subList((int) Math.max(0, bars.size() - Math.max(count, 0)), bars.size());
    }

    private static Msg transactDetail(Market.Item it, int type, long count) {
        Market m = Market.get();
        int sec = Market.second();
        List<Market.Bar> bars = lastMinutes(it, count);
        Msg res = new Msg(0x07).str(it.marketId).str(it.code).b(type).l(m.tradeDate()).l(Market.hhmmss(sec)).str("")
                .i(bars.size());
        for (Market.Bar b : bars) {
            res.i(b.date).i(b.time * 100 + 59).i((int) b.reserve).f(b.close - it.spread).f(b.close).f(b.close + it.spread)
                    .l(b.volume).d(b.money).i((int) (b.volume * 3 / 5)).i((int) (b.volume - b.volume * 3 / 5)).f(b.avg())
                    .str("");
        }
        return res;
    }

    private static Msg klineDetail(Market.Item it, int type, long start, long end) {
        Market m = Market.get();
        List<Market.Bar> all = m.bars(it, m.today(), 1, Market.second());
        int from = start < 0 ? Math.max(0, all.size() - (int) end) : (int) Math.min(start, all.size());
        int to = start < 0 ? all.size() : (int) Math.max(from, Math.min(end, all.size()));
        Msg res = new Msg(0x16).str(it.marketId).str(it.code).b(type).l(start).l(end).i(to - from);
        for (int i = from; i < to; i++) {
            Market.Bar b = all.get(i);
            res.i(b.date).i(b.time * 100 + 59).l(i + 1).i((int) b.reserve).f(b.close - it.spread).f(b.close)
                    .f(b.close + it.spread).l(b.volume).d(b.money).i((int) (b.volume * 3 / 5))
                    .i((int) (b.volume - b.volume * 3 / 5)).f(b.avg()).str("");
        }
        return res;
    }

    /** Period 0: the last 100 days (date yyyymmdd); 1 or 5: today's minute bars (date yyyymmddhhmm). */
    private static Msg kline(Market.Item it, int period) {
        Market m = Market.get();
        int sec = Market.second();
        List<Market.Bar> bars = new ArrayList<>();
        if (period == 0) {
            for (long d = m.today() - 99; d <= m.today(); d++) bars.add(m.total(it, d, d == m.today() ? sec : 86399));
        } else {
            bars = m.bars(it, m.today(), period, sec);
        }
        Msg res = new Msg(0x15).str(it.marketId).str(it.code).s(0).i(period).i(bars.size());
        for (Market.Bar b : bars) {
            res.l(period == 0 ? b.date : b.date * 10000L + b.time).f(b.high).f(b.low).f(b.open).f(b.close)
                    .l(b.volume).d(b.money).f(b.avg()).l(b.reserve);
        }
        return res;
    }
}
