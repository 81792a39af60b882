// Stand-in for the payment service behind the pay SDK's ApiUrls.baseUrl (not reachable): answers
// the SDK's ApiClient (pay/payOrderDetail.do, payDetail/payForOrder.do, payDetail/queryOrderNum.do,
// demo/demoPay.do) with the JSON its parsers read (resultCode, message, Data), and serves the
// payment page (pay/sdkPayment.do). Orders live in memory and stay unpaid (payStatus 3); only a
// test's own call to markPaid marks one paid (payStatus 1).
// An order string (paramStr) is a query string "appKey=..&bussOrderNum=..&orderName=..&payMoney=..
// &sign=.." signed with the merchant key; ApiServer's Pay/jfPay issues one through paramStr().
// Start: PayServer.start(); point the SDK at it with System.setProperty(PROPERTY, server.url())
// before ApiUrls is loaded (or set ApiUrls.baseUrl); stop().
package server;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PayServer extends StubServer {

    public static final String PROPERTY = "zalrivel.pay.url";
    /** The demo merchant's app key and signing key. */
    public static final String APP_KEY = "demo_app_key";
    static final String MERCHANT_KEY = "demo_merchant_key";

    public static final int UNPAID = 3, PAID = 1;

    /** One order: what the order string said, the pay way chosen and the pay state. */
    public static class Order {
        public String appKey, orderNum, orderName, payMoney, payWayId;
        public volatile int payStatus = UNPAID;
    }

    private final Map<String, Order> orders = new LinkedHashMap<>();

    /** Pay ways: id, name, type, icon, kind (wallet or other), single-payment limit. */
    private static final String[][] WAYS = {
            {"1", "支付宝", "1", "alipay", "wallet", "5000"},
            {"2", "微信支付", "2", "weixin", "wallet", "3000"},
            {"3", "QQ钱包", "3", "qqpay", "other", "2000"},
    };

    public static PayServer start() throws IOException {
        PayServer s = new PayServer();
        s.listen();
        for (String[] way : WAYS) {
            s.putFile("pay_" + way[3] + ".png", PNG);
        }
        return s;
    }

    private PayServer() {
        route("/pay/payOrderDetail.do", this::orderDetail);
        route("/payDetail/payForOrder.do", this::payForOrder);
        route("/payDetail/queryOrderNum.do", this::queryOrder);
        route("/demo/demoPay.do", this::demoPay);
        route("/pay/sdkPayment.do", this::payPage);
    }

    /** The value for the zalrivel.pay.url property (ends with a slash, as ApiUrls needs). */
    public String url() {
        return root() + "/";
    }

    /** Test's own call: marks an order paid. Returns false for an unknown order. */
    public boolean markPaid(String orderNum) {
        Order o = order(orderNum);
        if (o != null) {
            o.payStatus = PAID;
        }
        return o != null;
    }

    public synchronized Order order(String orderNum) {
        return orders.get(orderNum);
    }

    /** A signed order string for the demo merchant (what a merchant's server hands the app). */
    public static String paramStr(String bussOrderNum, String orderName, String payMoney) {
        Map<String, String> p = new TreeMap<>();
        p.put("appKey", APP_KEY);
        p.put("bussOrderNum", bussOrderNum);
        p.put("orderName", orderName);
        p.put("payMoney", payMoney);
        return canonical(p) + "&sign=" + hmac(MERCHANT_KEY, canonical(p));
    }

    static String canonical(Map<String, String> sorted) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    static String hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks an order string's sign and amount; registers the order on first sight. */
    private synchronized Order orderOf(String paramStr) {
        if (paramStr == null) {
            return null;
        }
        Map<String, String> p = new TreeMap<>();
        for (String pair : paramStr.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String sign = p.remove("sign");
        if (sign == null || !sign.equals(hmac(MERCHANT_KEY, canonical(p))) || !APP_KEY.equals(p.get("appKey"))
                || p.get("bussOrderNum") == null || money(p.get("payMoney")) == null) {
            return null;
        }
        Order o = orders.get(p.get("bussOrderNum"));
        if (o == null) {
            o = new Order();
            o.appKey = p.get("appKey");
            o.orderNum = p.get("bussOrderNum");
            o.orderName = p.get("orderName");
            o.payMoney = money(p.get("payMoney")).toPlainString();
            orders.put(o.orderNum, o);
        }
        return o;
    }

    private static BigDecimal money(String s) {
        try {
            BigDecimal m = new BigDecimal(s).setScale(2, java.math.RoundingMode.HALF_UP);
            return m.signum() > 0 ? m : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static Resp answer(int code, String message, Object data) {
        return json(map("resultCode", code, "message", message, "Data", data));
    }

    private List<Object> ways(Order o, String kind) {
        List<Object> list = new ArrayList<>();
        BigDecimal pay = new BigDecimal(o.payMoney);
        for (String[] w : WAYS) {
            if (w[4].equals(kind)) {
                list.add(map("id", w[0], "wayName", w[1], "wayIcon", root() + "/files/pay_" + w[3] + ".png",
                        "discountMoney", 0.0, "lastPayMoney", pay.doubleValue(),
                        "isShow", pay.compareTo(new BigDecimal(w[5])) > 0 ? "2" : "1",
                        "maxMoney", Double.parseDouble(w[5]), "oneMaxMoney", Double.parseDouble(w[5])));
            }
        }
        return list;
    }

    private Resp orderDetail(Req r) {
        Order o = orderOf(r.param("paramStr"));
        if (o == null) {
            return answer(2214, "订单信息有误", null);
        }
        return answer(200, "成功", map("orderNum", o.orderNum, "orderName", o.orderName, "payMoney", o.payMoney,
                "walletList", ways(o, "wallet"), "otherList", ways(o, "other")));
    }

    private Resp payForOrder(Req r) {
        Order o = order(r.param("orderNum"));
        if (o == null) {
            return answer(2003, "订单不存在", null);
        }
        String[] way = Arrays.stream(WAYS).filter(w -> w[0].equals(r.param("payWayId"))).findFirst().orElse(null);
        if (way == null) {
            return answer(2004, "支付方式不可用", null);
        }
        if (new BigDecimal(o.payMoney).compareTo(new BigDecimal(way[5])) > 0) {
            return answer(2005, "超出单笔支付限额", null);
        }
        if (o.payStatus == PAID) {
            return answer(2006, "订单已支付", null);
        }
        o.payWayId = way[0];
        // The trade string is the order string with the chosen way, signed: the SDK opens the
        // payment page with it and reads appKey and bussOrderNum from it to query the order.
        Map<String, String> p = new TreeMap<>();
        p.put("appKey", o.appKey);
        p.put("bussOrderNum", o.orderNum);
        p.put("orderName", o.orderName);
        p.put("payMoney", o.payMoney);
        p.put("payWayId", way[0]);
        String trade = canonical(p) + "&sign=" + hmac(MERCHANT_KEY, canonical(p));
        // Alipay gets it in aliPay; the other ways get it as their prepay token in token_id.
        return answer(200, "成功", map("orderNum", o.orderNum, "wayType", way[2], "dictValue", way[3],
                "aliPay", "1".equals(way[2]) ? trade : null,
                "token_id", "1".equals(way[2]) ? null : trade));
    }

    private Resp queryOrder(Req r) {
        Order o = order(r.param("bussOrderNum"));
        if (o == null || !o.appKey.equals(r.param("appKey"))) {
            return answer(200, "成功", map());
        }
        return answer(200, "成功", map("payOrder", map("orderNum", o.orderNum, "payStatus", o.payStatus)));
    }

    private Resp demoPay(Req r) {
        for (String name : new String[]{"appKey", "bussOrderNum", "orderName", "payMoney", "notifyUrl"}) {
            if (r.param(name) == null || r.param(name).isEmpty()) {
                return answer(2100, "缺少参数 " + name, null);
            }
        }
        if (!APP_KEY.equals(r.param("appKey"))) {
            return answer(2101, "商户不存在", null);
        }
        if (money(r.param("payMoney")) == null) {
            return answer(2102, "金额有误", null);
        }
        String paramStr = paramStr(r.param("bussOrderNum"), r.param("orderName"), money(r.param("payMoney")).toPlainString());
        orderOf(paramStr);
        return answer(200, "成功", map("paramStr", paramStr));
    }

    /** The payment page: the order and its pay state. */
    private Resp payPage(Req r) {
        Order o = orderOf(r.param("paramStr"));
        if (o == null) {
            return html("<html><body>订单信息有误</body></html>");
        }
        return html("<html><body><h3>" + esc(o.orderName) + "</h3><p>" + esc(o.orderNum) + "</p><p>"
                + esc(o.payMoney) + "元</p><p>" + (o.payStatus == PAID ? "已支付" : "待支付") + "</p></body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
