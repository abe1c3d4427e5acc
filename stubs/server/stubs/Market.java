package stubs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the quote server's market: the commodities and trade sections of stubs/data/ and
 * their prices, which follow a fixed rule of the trading day and the second of the day.
 */
public final class Market {

    public static final class Item {
        public final String code, marketId, name, py, channel, industry, region, image;
        public final double base, spread;
        public final float unit;
        public final int status;
        public final long reserve;
        final List<Section> sections = new ArrayList<>();
        final int seed;

        Item(String[] f) {
            code = f[0];
            marketId = f[1];
            name = f[2];
            py = f[3];
            channel = f[4];
            industry = f[5];
            region = f[6];
            base = Double.parseDouble(f[7]);
            spread = Double.parseDouble(f[8]);
            unit = Float.parseFloat(f[9]);
            status = Integer.parseInt(f[10]);
            reserve = Long.parseLong(f[11]);
            image = f.length > 12 ? f[12] : "";
            seed = Math.floorMod(code.hashCode(), 1000);
        }
    }

    static final class Section {
        final int id, begin, end;
        final String marketId;

        Section(String[] f) {
            id = Integer.parseInt(f[0]);
            marketId = f[1];
            begin = Integer.parseInt(f[2]);
            end = Integer.parseInt(f[3]);
        }
    }

    /** One bar of consecutive trade minutes; date yyyymmdd, time hhmm of its first minute. */
    static final class Bar {
        int date, time;
        double open, high, low, close, money;
        long volume, reserve;

        double avg() {
            return volume == 0 ? close : money / volume;
        }
    }

    /** A code listed today: it has no yesterday, so its yesterday's close is 0 (TradeStub.reset clears it). */
    public static volatile String listedToday;

    private static Market instance;
    private final List<Item> items = new ArrayList<>();
    private final List<Section> sections = new ArrayList<>();
    private volatile int tradeDate;

    private Market() {
        for (String[] f : rows("sections.txt")) sections.add(new Section(f));
        for (String[] f : rows("commodities.txt")) {
            Item it = new Item(f);
            for (Section s : sections) if (s.marketId.equals(it.marketId)) it.sections.add(s);
            items.add(it);
        }
    }

    public static synchronized Market get() {
        if (instance == null) instance = new Market();
        return instance;
    }

    /** The rows of stubs/data/name, '|'-separated, without its header line. */
    static List<String[]> rows(String name) {
        List<String[]> res = table(name);
        return res.subList(1, res.size());
    }

    static List<String[]> table(String name) {
        try {
            List<String[]> res = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get("stubs/data", name), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) res.add(line.split("\\|", -1));
            }
            return res;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<Item> items() {
        return Collections.unmodifiableList(items);
    }

    public Item find(String code) {
        for (Item it : items) if (it.code.equals(code)) return it;
        return null;
    }

    public double price(String code) {
        Item it = find(code);
        return it == null ? 0 : priceAt(it, today(), second());
    }

    public double yesterdayClose(String code) {
        Item it = find(code);
        return it == null || it.code.equals(listedToday) ? 0 : priceAt(it, today() - 1, lastSecond(it));
    }

    List<Section> sections() {
        return sections;
    }

    /** yyyymmdd: the date set by the last switch of trading day, else today's. */
    public int tradeDate() {
        return tradeDate != 0 ? tradeDate : ymd(LocalDate.now().toEpochDay());
    }

    void setTradeDate(int yyyymmdd) {
        tradeDate = yyyymmdd;
    }

    long today() {
        return day(tradeDate());
    }

    static int second() {
        return LocalTime.now().toSecondOfDay();
    }

    static long day(int yyyymmdd) {
        return LocalDate.of(yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100).toEpochDay();
    }

    static int ymd(long day) {
        LocalDate d = LocalDate.ofEpochDay(day);
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    static int hhmmss(int second) {
        return second / 3600 * 10000 + second / 60 % 60 * 100 + second % 60;
    }

    static double round(double price, double spread) {
        return Math.round(Math.round(price / spread) * spread * 10000) / 10000.0;
    }

    /** A day level around the base price, a slow wave over the day and a ripple of a few seconds. */
    double priceAt(Item it, long day, int second) {
        double b = it.base * (1 + 0.03 * Math.sin(day * 0.9 + it.seed));
        double p = b * (1 + 0.015 * Math.sin(second * Math.PI / 5400 + it.seed)
                + 0.006 * Math.sin(second * Math.PI / 8.5 + it.seed));
        return Math.max(it.spread, round(p, it.spread));
    }

    long volumeAt(Item it, long day, int minute) {
        return 5 + Math.floorMod(it.seed + day * 31 + minute * 17L, 46);
    }

    long reserveAt(Item it, long day, int minute) {
        return it.reserve + Math.floorMod(day * 37 + it.seed, 300) + minute / 5;
    }

    int lastSecond(Item it) {
        int end = 0;
        for (Section s : it.sections) end = Math.max(end, s.end / 100 * 60 + s.end % 100);
        return end * 60 - 1;
    }

    /** Bars of step minutes (aligned on the clock) over the trade minutes begun by second until. */
    List<Bar> bars(Item it, long day, int step, int until) {
        List<Bar> res = new ArrayList<>();
        Bar b = null;
        for (Section s : it.sections) {
            for (int m = s.begin / 100 * 60 + s.begin % 100; m < s.end / 100 * 60 + s.end % 100 && m * 60 <= until; m++) {
                int sec = Math.min(m * 60 + 59, until);
                double o = priceAt(it, day, m * 60), p = priceAt(it, day, sec);
                long v = volumeAt(it, day, m) * (sec - m * 60 + 1) / 60;
                if (b == null || b.time / 100 * 60 + b.time % 100 + step <= m) {
                    b = new Bar();
                    b.date = ymd(day);
                    b.time = m / step * step / 60 * 100 + m / step * step % 60;
                    b.open = b.high = b.low = o;
                    res.add(b);
                }
                b.high = Math.max(b.high, Math.max(o, p));
                b.low = Math.min(b.low, Math.min(o, p));
                b.close = p;
                b.volume += v;
                b.money += v * p;
                b.reserve = reserveAt(it, day, m);
            }
        }
        return res;
    }

    /** The whole day until second until; flat at yesterday's close before the first trade minute. */
    Bar total(Item it, long day, int until) {
        List<Bar> b = bars(it, day, 1440, until);
        if (!b.isEmpty()) return b.get(0);
        Bar flat = new Bar();
        flat.date = ymd(day);
        flat.open = flat.high = flat.low = flat.close = priceAt(it, day - 1, lastSecond(it));
        flat.reserve = reserveAt(it, day - 1, 1439);
        return flat;
    }
}
