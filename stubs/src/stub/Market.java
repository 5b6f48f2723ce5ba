/*
 * Stand-in for the broker's server (the stub), used by the tests and by the README's start.
 * This file is the market side: scrips, contracts, orders, matching and trades, and every reply
 * that is computed from them (quotes, depth, indices, top movers, logs, positions, exposure).
 */
package stub;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;

/**
 * Instruments (scrips and PMEX contracts) keyed "SYMBOL:MARKET", the order book and the trades.
 * Rules: limit orders rest and match at the resting order's price, best price first, then oldest
 * first, with partial fills; market orders ("mktorder") take what is there and drop the rest; FOK
 * fills completely at once or is cancelled; StopLoss and MIT wait (status "Pending") until the last
 * price touches their trigger (the app's "limitprice"), then become limit orders at "price"
 * (StopLoss: buy when last >= trigger, sell when last <= trigger; MIT the other way round).
 * Orders in market "LB" (leveraged buy/sell) go to the scrip's REG book; "ODL" books of REG scrips
 * are made on first use. Price caps are previous close -/+ capPercent (config, default 7.5).
 * All methods are called under the Broker's lock.
 */
public final class Market {
    public static final class Instrument {
        public String symbol, market, name, sector, date = "";
        public double prevClose, open, high, low, last, turnover;
        public long volume, tradeCount;
        public String lastTime = "";
        public List<String> indices = new ArrayList<>();
        public String[] contract; // code;type;exchange;maturityMY;maturityDate;date for PMEX contracts
        public String key() { return symbol + ":" + market; }
        public double change() { return last - prevClose; }
        public double percent() { return prevClose == 0 ? 0 : change() * 100 / prevClose; }
    }

    public static final class Order {
        public long no;
        public String user, account, symbol, market, side, type, status, time;
        public double price, trigger;
        public long volume, remaining;
        public boolean buy() { return side.equals("Buy"); }
        public boolean resting() { return status.equals("Open") || status.equals("Partially Filled"); }
        public boolean open() { return resting() || status.equals("Pending"); }
    }

    public static final class Trade {
        public long id;
        public Order buy, sell;
        public double price;
        public long qty;
        public String time;
    }

    public final Map<String, Instrument> instruments = new LinkedHashMap<>();
    public final Map<String, Double> indexBase = new LinkedHashMap<>(); // index name -> level at previous close
    public final List<Order> orders = new ArrayList<>();
    public final List<Trade> trades = new ArrayList<>();
    private long orderSeq = 1000, tradeSeq = 0;
    private final Broker broker;

    Market(Broker broker) { this.broker = broker; }

    // ---------------------------------------------------------------- formatting

    static String f(double d) { return String.format(Locale.US, "%.2f", Math.abs(d) < 0.005 ? 0.0 : d); }
    static String money(double d) { return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(d); }
    static String now() { return new SimpleDateFormat("HH:mm:ss").format(new Date()); }

    // ---------------------------------------------------------------- instruments

    /** The instrument for symbol and market; LB means the REG book, ODL books copy their REG scrip. */
    Instrument inst(String symbol, String market) {
        if ("LB".equalsIgnoreCase(market)) market = "REG";
        Instrument i = instruments.get(symbol + ":" + market);
        Instrument reg = instruments.get(symbol + ":REG");
        if (i == null && "ODL".equalsIgnoreCase(market) && reg != null) {
            i = new Instrument();
            i.symbol = symbol; i.market = "ODL"; i.name = reg.name; i.sector = reg.sector;
            i.prevClose = i.open = i.high = i.low = i.last = reg.prevClose;
            instruments.put(i.key(), i);
        }
        return i;
    }

    Instrument add(String symbol, String market, String name, String sector, double prevClose) {
        Instrument i = new Instrument();
        i.symbol = symbol; i.market = market; i.name = name; i.sector = sector;
        i.prevClose = i.open = i.high = i.low = i.last = prevClose;
        instruments.put(i.key(), i);
        return i;
    }

    /** Seeded scrips, without contracts and ODL books. */
    List<Instrument> scrips() {
        List<Instrument> l = new ArrayList<>();
        for (Instrument i : instruments.values()) if (i.contract == null && !i.market.equals("ODL")) l.add(i);
        return l;
    }

    double[] caps(Instrument i) {
        double pct = Double.parseDouble(broker.config.getOrDefault("capPercent", "7.5")) / 100;
        return new double[] {Math.round(i.prevClose * (1 - pct) * 100) / 100.0, Math.round(i.prevClose * (1 + pct) * 100) / 100.0};
    }

    // ---------------------------------------------------------------- orders and matching

    /** Checks the order's own fields; returns an error text, or null when it may be placed. */
    String check(Instrument in, String sideCode, String type, long volume, double price, double trigger) {
        if (in == null) return "Invalid Scrip";
        if (!Arrays.asList("BUY", "SEL", "SHS").contains(sideCode)) return "Invalid Side";
        if (!Arrays.asList("Limit", "mktorder", "FOK", "StopLoss", "MIT").contains(type)) return "Invalid Order Type";
        if (volume <= 0) return "Invalid Volume";
        if (type.equals("mktorder")) return null;
        double[] cap = caps(in);
        if (price <= 0 || price < cap[0] || price > cap[1]) return "Price must be between " + f(cap[0]) + " and " + f(cap[1]);
        if ((type.equals("StopLoss") || type.equals("MIT")) && (trigger < cap[0] || trigger > cap[1]))
            return "Limit price must be between " + f(cap[0]) + " and " + f(cap[1]);
        return null;
    }

    /** Keeps a new order and runs it against the book. Nothing is checked here (see check). */
    Order place(String user, String account, String sideCode, String symbol, String market, String type,
                long volume, double price, double trigger) {
        Instrument in = inst(symbol, market);
        Order o = new Order();
        o.no = ++orderSeq; o.user = user; o.account = account;
        o.symbol = in.symbol; o.market = in.market;
        o.side = sideCode.equals("BUY") ? "Buy" : "Sell";
        o.type = type; o.price = type.equals("mktorder") ? 0 : price; o.trigger = trigger;
        o.volume = o.remaining = volume; o.time = now();
        o.status = type.equals("StopLoss") || type.equals("MIT") ? "Pending" : "Open";
        orders.add(o);
        broker.message(user, "Order", "Order " + o.no + " accepted: " + describe(o));
        if (o.status.equals("Open")) submit(o, in); else triggers(in);
        return o;
    }

    private String describe(Order o) {
        return o.side.toUpperCase() + " " + o.volume + " " + o.symbol + ":" + o.market + " "
                + (o.type.equals("mktorder") ? "at market" : "@ " + f(o.price)) + " (" + o.type + ", account " + o.account + ")";
    }

    private boolean crosses(Order in, Order rest) {
        return in.type.equals("mktorder") || (in.buy() ? rest.price <= in.price : rest.price >= in.price);
    }

    private Order bestOpposite(Order o) {
        Order best = null;
        for (Order r : orders) {
            if (r == o || !r.resting() || r.buy() == o.buy() || !r.symbol.equals(o.symbol) || !r.market.equals(o.market) || !crosses(o, r)) continue;
            if (best == null || (o.buy() ? r.price < best.price : r.price > best.price)) best = r;
        }
        return best;
    }

    private void submit(Order o, Instrument in) {
        if (o.type.equals("FOK")) {
            long avail = 0;
            for (Order r : orders)
                if (r != o && r.resting() && r.buy() != o.buy() && r.symbol.equals(o.symbol) && r.market.equals(o.market) && crosses(o, r)) avail += r.remaining;
            if (avail < o.volume) { cancel(o, "not filled completely (FOK)"); return; }
        }
        Order r;
        while (o.remaining > 0 && (r = bestOpposite(o)) != null) trade(o.buy() ? o : r, o.buy() ? r : o, r.price, Math.min(o.remaining, r.remaining), in);
        if (o.remaining > 0 && (o.type.equals("mktorder") || o.type.equals("FOK"))) cancel(o, "no more matching orders");
        triggers(in);
    }

    private void trade(Order b, Order s, double price, long qty, Instrument in) {
        Trade t = new Trade();
        t.id = ++tradeSeq; t.buy = b; t.sell = s; t.price = price; t.qty = qty; t.time = now();
        trades.add(t);
        for (Order o : new Order[] {b, s}) {
            o.remaining -= qty;
            o.status = o.remaining == 0 ? "Filled" : "Partially Filled";
            broker.message(o.user, "Trade", "Order " + o.no + " executed: " + o.side.toUpperCase() + " " + qty + " "
                    + o.symbol + ":" + o.market + " @ " + f(price) + " (trade " + t.id + ", " + o.remaining + " left)");
        }
        if (in.volume == 0) { in.open = in.high = in.low = price; }
        in.high = Math.max(in.high, price); in.low = Math.min(in.low, price); in.last = price;
        in.volume += qty; in.turnover += price * qty; in.tradeCount++; in.lastTime = t.time;
    }

    /** Wakes StopLoss / MIT orders whose trigger the last price has touched. */
    private void triggers(Instrument in) {
        for (Order o : new ArrayList<>(orders)) {
            if (!o.status.equals("Pending") || !o.symbol.equals(in.symbol) || !o.market.equals(in.market)) continue;
            boolean up = o.type.equals("StopLoss") == o.buy(); // StopLoss buy and MIT sell fire on a rise
            if (up ? in.last >= o.trigger : in.last <= o.trigger) {
                o.status = "Open";
                broker.message(o.user, "Order", "Order " + o.no + " triggered at " + f(in.last));
                submit(o, in);
            }
        }
    }

    private void cancel(Order o, String why) {
        o.status = "Cancelled";
        broker.message(o.user, "Order", "Order " + o.no + " cancelled: " + why + " (" + o.remaining + " " + o.symbol + ")");
    }

    public Order order(long no) {
        for (Order o : orders) if (o.no == no) return o;
        return null;
    }

    /** cancelOrder's reply texts. */
    String cancel(Order o) {
        if (o.status.equals("Filled")) return "Order already executed";
        if (o.status.equals("Cancelled")) return "Order already cancelled";
        cancel(o, "by user");
        return "Order " + o.no + " cancelled successfully";
    }

    // ---------------------------------------------------------------- quotes and depth

    /** {price, total volume} of the best resting order on one side, zeros when there is none. */
    double[] best(Instrument in, boolean buy) {
        List<Order> d = depth(in, buy);
        if (d.isEmpty()) return new double[] {0, 0};
        double p = d.get(0).price, v = 0;
        for (Order o : d) if (o.price == p) v += o.remaining;
        return new double[] {p, v};
    }

    /** Resting orders of one side, best price first, then oldest first. */
    List<Order> depth(Instrument in, boolean buy) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) if (o.resting() && o.buy() == buy && o.symbol.equals(in.symbol) && o.market.equals(in.market)) l.add(o);
        l.sort((a, b) -> buy ? Double.compare(b.price, a.price) : Double.compare(a.price, b.price)); // stable: time order kept
        return l;
    }

    /** MKT-FEED record, 20 fields as Watches/WatchResultHandler reads them. */
    String mktRecord(Instrument i, String status) {
        double[] b = best(i, true), a = best(i, false);
        String ind = i.change() > 0 ? "+" : i.change() < 0 ? "-" : "=";
        return String.join(";", i.symbol, i.market, i.lastTime.isEmpty() ? "0" : i.lastTime.replace(":", ""), f(b[0]), f(a[0]),
                String.valueOf((long) b[1]), status, ind, f(i.change()), ind, f(i.last), ind, f(i.percent()), f(i.high), f(i.low),
                String.valueOf((long) a[1]), String.valueOf(i.volume), String.valueOf(Math.round(i.turnover)), f(i.open), f(i.prevClose));
    }

    /** MBO-FEED / MBP-FEED record: "TYPE*SYM;MKT;last;buyLevels;sellLevels", levels '$'-joined, ten a side at most. */
    String depthRecord(Instrument i, boolean mbo) {
        StringBuilder sb = new StringBuilder(mbo ? "MBO-FEED*" : "MBP-FEED*").append(i.symbol).append(';').append(i.market).append(';').append(f(i.last));
        for (boolean buy : new boolean[] {true, false}) {
            List<String> levels = new ArrayList<>();
            if (mbo) {
                for (Order o : depth(i, buy)) levels.add(f(o.price) + "," + o.remaining + "," + o.no); // price,volume,order no
            } else {
                Map<Double, long[]> agg = new LinkedHashMap<>(); // price -> {orders, volume}
                for (Order o : depth(i, buy)) { long[] c = agg.computeIfAbsent(o.price, k -> new long[2]); c[0]++; c[1] += o.remaining; }
                agg.forEach((p, c) -> levels.add(c[0] + "," + c[1] + "," + f(p))); // orders,volume,price
            }
            sb.append(';').append(String.join("$", levels.subList(0, Math.min(10, levels.size()))));
        }
        return sb.toString();
    }

    /** singlefeed's feedString: key;buyVol;buyPrice;sellVol;sellPrice;last;time;change;open;high;low;avg;volume;trades;MKTSTATUS<status>. */
    String singleFeed(Instrument i, String status) {
        double[] b = best(i, true), a = best(i, false);
        double avg = i.volume == 0 ? i.last : i.turnover / i.volume;
        return String.join(";", i.key(), String.valueOf((long) b[1]), f(b[0]), String.valueOf((long) a[1]), f(a[0]), f(i.last),
                i.lastTime.isEmpty() ? "00:00:00" : i.lastTime, f(i.change()), f(i.open), f(i.high), f(i.low), f(avg),
                String.valueOf(i.volume), String.valueOf(i.tradeCount), "MKTSTATUS" + status);
    }

    // ---------------------------------------------------------------- indices and movers

    /**
     * "NAME^NAME;value;change;high;highChange;low;lowChange;prevLevel;open;members;volume;value".
     * An index moves with the summed prices of its members: level = base * sum(price) / sum(previous close).
     */
    String indexRecord(String name) {
        double base = indexBase.get(name), prev = 0, last = 0, high = 0, low = 0, open = 0, turnover = 0;
        long volume = 0, members = 0;
        for (Instrument i : scrips()) {
            if (!i.indices.contains(name)) continue;
            members++; prev += i.prevClose; last += i.last; high += i.high; low += i.low; open += i.open;
            volume += i.volume; turnover += i.turnover;
        }
        double k = prev == 0 ? 0 : base / prev;
        return name + "^" + String.join(";", name, f(last * k), f(last * k - base), f(high * k), f(high * k - base), f(low * k),
                f(low * k - base), f(base), f(open * k), String.valueOf(members), String.valueOf(volume), String.valueOf(Math.round(turnover)));
    }

    /** TopMoversServlet: "symbol;last;change;volume;turnover" rows joined by '|'. */
    String movers(String type, int count) {
        List<Instrument> l = new ArrayList<>();
        Function<Instrument, Double> key;
        boolean gainers = type.startsWith("Gainers");
        switch (type) {
            case "VolumeLeaders": key = i -> (double) i.volume; break;
            case "GainersbyPrice": case "LosersbyPrice": key = Instrument::change; break;
            case "GainersbyPercentage": case "LosersbyPercentage": key = Instrument::percent; break;
            default: return "";
        }
        for (Instrument i : scrips()) {
            double v = key.apply(i);
            if (type.equals("VolumeLeaders") || (gainers ? v > 0 : v < 0)) l.add(i);
        }
        l.sort((a, b) -> type.startsWith("Losers") ? Double.compare(key.apply(a), key.apply(b)) : Double.compare(key.apply(b), key.apply(a)));
        List<String> rows = new ArrayList<>();
        for (Instrument i : l.subList(0, Math.min(count, l.size())))
            rows.add(String.join(";", i.symbol, f(i.last), f(i.change()), String.valueOf(i.volume), String.valueOf(Math.round(i.turnover))));
        return String.join("|", rows);
    }

    // ---------------------------------------------------------------- logs, positions, exposure

    /** Rows of one log for one account, newest first where there is an order; fields ';'-joined. */
    List<String> log(String name, String account) {
        List<String> rows = new ArrayList<>();
        switch (name) {
            case "trade": // scrip;market;side;order no;time;order price;trade price;order volume;left;traded
                for (int k = trades.size() - 1; k >= 0; k--) {
                    Trade t = trades.get(k);
                    for (Order o : new Order[] {t.buy, t.sell})
                        if (o.account.equals(account))
                            rows.add(String.join(";", o.symbol, o.market, o.side, String.valueOf(o.no), t.time, f(o.price), f(t.price),
                                    String.valueOf(o.volume), String.valueOf(o.remaining), String.valueOf(t.qty)));
                }
                break;
            case "outstanding": // scrip;market;side;order no;time;price;volume left;status
                for (int k = orders.size() - 1; k >= 0; k--) {
                    Order o = orders.get(k);
                    if (o.open() && o.account.equals(account))
                        rows.add(String.join(";", o.symbol, o.market, o.side, String.valueOf(o.no), o.time, f(o.price), String.valueOf(o.remaining), o.status));
                }
                break;
            case "consolidateTrade": case "consolidateOutstanding": { // market;scrip;side;average price;volume;value
                Map<String, double[]> g = new TreeMap<>();
                if (name.equals("consolidateTrade")) {
                    for (Trade t : trades) for (Order o : new Order[] {t.buy, t.sell})
                        if (o.account.equals(account)) add(g, o.market + ";" + o.symbol + ";" + o.side, t.qty, t.price * t.qty);
                } else {
                    for (Order o : orders) if (o.open() && o.account.equals(account)) add(g, o.market + ";" + o.symbol + ";" + o.side, o.remaining, o.price * o.remaining);
                }
                g.forEach((k, v) -> rows.add(k + ";" + f(v[0] == 0 ? 0 : v[1] / v[0]) + ";" + (long) v[0] + ";" + f(v[1])));
                break;
            }
            case "OpenPosition": // scrip;buy qty;buy trades;buy avg;sell qty;sell trades;sell avg;net qty;last;buy value;sell value;P/L;net value
                positions(account).forEach((k, p) -> {
                    Instrument i = instruments.get(k);
                    double net = p[0] - p[3];
                    rows.add(String.join(";", k, l(p[0]), l(p[2]), f(avg(p[1], p[0])), l(p[3]), l(p[5]), f(avg(p[4], p[3])), l(net),
                            f(i.last), f(p[1]), f(p[4]), f(p[4] - p[1] + net * i.last), f(net * i.last)));
                });
                break;
            case "Collateral": // scrip;net qty;buy qty;sell qty;buy avg;sell avg;last;market value;cash paid;running market value;settled P/L;unsettled P/L
                double[] total = {0};
                positions(account).forEach((k, p) -> {
                    Instrument i = instruments.get(k);
                    double net = p[0] - p[3], bAvg = avg(p[1], p[0]), sAvg = avg(p[4], p[3]);
                    double settled = Math.min(p[0], p[3]) * (sAvg - bAvg), cost = net >= 0 ? bAvg : sAvg;
                    total[0] += net * i.last;
                    rows.add(String.join(";", k, l(net), l(p[0]), l(p[3]), f(bAvg), f(sAvg), f(i.last), f(net * i.last),
                            f(p[1] - p[4]), f(total[0]), f(settled), f(net * (i.last - cost))));
                });
                break;
            default:
                return null;
        }
        return rows;
    }

    private static String l(double d) { return String.valueOf((long) d); }
    private static double avg(double value, double qty) { return qty == 0 ? 0 : value / qty; }
    private static void add(Map<String, double[]> g, String k, double qty, double value) {
        double[] v = g.computeIfAbsent(k, x -> new double[2]); v[0] += qty; v[1] += value;
    }

    /** Per "SYM:MKT" of an account: {buy qty, buy value, buy trades, sell qty, sell value, sell trades}. */
    Map<String, double[]> positions(String account) {
        Map<String, double[]> m = new TreeMap<>();
        for (Trade t : trades)
            for (Order o : new Order[] {t.buy, t.sell}) {
                if (!o.account.equals(account)) continue;
                double[] p = m.computeIfAbsent(o.symbol + ":" + o.market, k -> new double[6]);
                int s = o.buy() ? 0 : 3;
                p[s] += t.qty; p[s + 1] += t.qty * t.price; p[s + 2]++;
            }
        return m;
    }

    /** An account's {bought, sold, open buy orders, open sell orders, market value, profit/loss, cash balance}, from its trades and open orders. */
    double[] capital(Broker.Account a) {
        double bought = 0, sold = 0, openBuy = 0, openSell = 0, marketValue = 0, pl = 0;
        for (Map.Entry<String, double[]> e : positions(a.number).entrySet()) {
            double[] p = e.getValue();
            double net = p[0] - p[3], last = instruments.get(e.getKey()).last;
            bought += p[1]; sold += p[4]; marketValue += net * last; pl += p[4] - p[1] + net * last;
        }
        for (Order o : orders)
            if (o.open() && o.account.equals(a.number)) {
                double px = o.price > 0 ? o.price : inst(o.symbol, o.market).last;
                if (o.buy()) openBuy += px * o.remaining; else openSell += px * o.remaining;
            }
        return new double[] {bought, sold, openBuy, openSell, marketValue, pl, a.cash - bought + sold};
    }

    /** Exposure groups: JSON array of [labels, values] pairs, computed from cash, trades and open orders. */
    String exposure(Broker.Account a) {
        double[] c = capital(a);
        double bought = c[0], sold = c[1], openBuy = c[2], openSell = c[3], marketValue = c[4], pl = c[5], cash = c[6];
        return "[" + group(new String[] {"Account", "Title", "Opening Cash"}, new String[] {a.number, a.name, money(a.cash)})
                + "," + group(new String[] {"Bought", "Sold", "Cash Balance"}, new String[] {money(bought), money(sold), money(cash)})
                + "," + group(new String[] {"Open Buy Orders", "Open Sell Orders", "Available Cash"}, new String[] {money(openBuy), money(openSell), money(cash - openBuy)})
                + "," + group(new String[] {"Market Value", "Profit/Loss"}, new String[] {money(marketValue), money(pl)}) + "]";
    }

    private static String group(String[] labels, String[] values) {
        return "[" + Broker.jsonArray(Arrays.asList(labels)) + "," + Broker.jsonArray(Arrays.asList(values)) + "]";
    }
}
