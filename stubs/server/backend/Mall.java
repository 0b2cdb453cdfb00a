// Part of the backend stand-in (see Backend): the school mall: products, cart, orders, addresses.
// The mall has its own sign-in (/mall/newmall/login with the app's phone and password) and answers
// with "code" (200 ok). Seeded from stubs/server/mall.json (banner, shops, categories, products); the rest
// (mall tokens, favourites, cart, addresses, confirmed orders, orders) is kept in tables per mall
// user. Order status: 0 cancelled, 1 to pay, 2 completed, 3 to ship, 4 to receive.
package backend;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.State.map;

public class Mall {
    static final Map<String, Object> UNAUTHORIZED = map("code", 401, "msg", "token invalid");

    static void register(Backend b) {
        State s = b.state;
        b.route("/mall/newmall/login", r -> {
            Map<String, Object> p = s.find("parents", "tel", r.p("username"));
            if (p == null || !r.p("pwd").equals(p.get("password"))) return map("code", 1003, "msg", "用户名或密码错误");
            String token = "m" + Long.toHexString(s.nextId()) + Long.toHexString(System.nanoTime());
            s.t("mall_tokens").add(map("token", token, "userId", p.get("uid")));
            return map("code", 200, "token", token, "info", map("userId", p.get("uid")));
        });
        b.route("/mall/newmall/select", r -> {
            Map<String, Object> p = s.find("parents", "tel", r.p("username"));
            if (p == null) return map("code", 1000, "msg", "no such user");
            List<Object> selected = new ArrayList<>();
            for (Map<String, Object> c : s.t("mall_products")) if (Boolean.TRUE.equals(c.get("selected"))) selected.add(row(c));
            return map("code", 200, "data", map("num", s.all("mall_cart", "userId", p.get("uid")).size(),
                    "figure", s.t("mall_figures"), "selected", selected));
        });

        // search, in all products by keyword (param) and sort (id), or in one category (id) by keyword and sort (param)
        b.route("/mall/search/colligate", r -> authorized(s, r) == null ? UNAUTHORIZED
                : map("code", 200, "data", search(s, null, r.p("param"), r.p("id"))));
        b.route("/mall/categorizeSort/colligate", r -> authorized(s, r) == null ? UNAUTHORIZED
                : map("code", 200, "data", search(s, r.p("id"), r.p("keyword"), r.p("param"))));
        b.route("/mall/categorize/showList", r -> authorized(s, r) == null ? UNAUTHORIZED
                : map("code", 200, "data", s.t("mall_categories")));

        b.route("/mall/commodityInfo/show", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            Map<String, Object> c = s.find("mall_products", "id", r.p("id"));
            if (c == null) return map("code", 1010, "msg", "商品已失效");
            Map<String, Object> shop = s.find("mall_shops", "id", c.get("shopId"));
            Map<String, Object> d = new LinkedHashMap<>(c);
            d.put("shopName", shop.get("name"));
            d.put("servicePhone", shop.get("servicePhone"));
            d.put("collectStatus", collect(s, user, c.get("id")) != null ? "1" : "0");
            d.put("shoppingCartStatus", cartItem(s, user, c.get("id")) != null ? "1" : "0");
            return map("code", 200, "data", d);
        });
        b.route("/mall/collect/add", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            if (s.find("mall_products", "id", r.p("commodityId")) == null) return map("code", 1010, "msg", "商品已失效");
            Map<String, Object> old = collect(s, user, r.p("commodityId"));
            if (old != null) {
                s.t("mall_collects").remove(old);
                return map("code", 200, "type", "false");
            }
            s.t("mall_collects").add(map("userId", user, "commodityId", r.p("commodityId")));
            return map("code", 200, "type", "true");
        });
        b.route("/mall/collect/showList", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.all("mall_collects", "userId", user)) out.add(row(s.find("mall_products", "id", c.get("commodityId"))));
            return map("code", 200, "data", out);
        });

        b.route("/mall/shoppingCart/add", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            Map<String, Object> c = s.find("mall_products", "id", r.p("commodityId"));
            if (c == null) return map("code", 1010, "msg", "商品已失效");
            if (cartItem(s, user, c.get("id")) != null) return map("code", 1009, "msg", "已添加购物车");
            s.t("mall_cart").add(map("catId", s.nextId(), "userId", user, "commodityId", c.get("id"),
                    "shopId", c.get("shopId"), "commodityNum", Long.parseLong(r.p("commodityNum"))));
            return map("code", 200);
        });
        b.route("/mall/shoppingCart/showList", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            Map<Object, Map<String, Object>> shops = new LinkedHashMap<>();
            for (Map<String, Object> item : s.all("mall_cart", "userId", user)) {
                Map<String, Object> c = s.find("mall_products", "id", item.get("commodityId"));
                Map<String, Object> shop = shops.computeIfAbsent(item.get("shopId"), id -> map("shopName",
                        s.find("mall_shops", "id", id).get("name"), "isSelect_shop", false, "goods", new ArrayList<>()));
                goods(shop).add(map("catId", item.get("catId"), "title", c.get("title"), "price", c.get("price"),
                        "imgUrl", c.get("imgUrl"), "commodityNum", item.get("commodityNum"), "isSelect", false));
            }
            return map("code", 200, "datas", new ArrayList<>(shops.values()));
        });
        b.route("/mall/shoppingCart/del", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            // the ids come as repeated "ids" params, which the request joins with commas
            for (String id : r.p("ids").split(",")) s.t("mall_cart").removeIf(i -> same(i.get("catId"), id) && same(i.get("userId"), user));
            return map("code", 200);
        });

        b.route("/mall/order/confirm", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            List<Map<String, Object>> items = confirmItems(s, user, r.p("orderParams"));
            if (items == null) return map("code", 1000, "msg", "订单异常");
            if (!inStock(s, items)) return map("code", 1020, "msg", "库存不足");
            s.t("mall_confirms").removeIf(x -> same(x.get("userId"), user));
            s.t("mall_confirms").add(map("userId", user, "items", items));
            double total = 0;
            Map<Object, Map<String, Object>> shops = new LinkedHashMap<>();
            for (Map<String, Object> i : items) {
                total += money(i.get("price")) * num(i.get("commodityNum"));
                Map<String, Object> shop = shops.computeIfAbsent(i.get("shopId"), id -> map("shopName",
                        s.find("mall_shops", "id", id).get("name"), "shopCommoditys", new ArrayList<>()));
                ((List<Object>) shop.get("shopCommoditys")).add(commodity(i));
            }
            return map("code", 200, "data", map("total", round(total), "deliveryAddress", address(s, user),
                    "shopCartOrderDtos", new ArrayList<>(shops.values())));
        });
        b.route("/mall/order/submit", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            Map<String, Object> confirmed = s.find("mall_confirms", "userId", user);
            if (confirmed == null || !same(user, r.p("userId"))) return map("code", 1000, "msg", "订单异常");
            List<Map<String, Object>> items = (List<Map<String, Object>>) confirmed.get("items");
            if (!inStock(s, items)) return map("code", 1020, "msg", "库存不足");
            Map<String, Object> address = address(s, user);
            // without a delivery address nothing is ordered; the screen tells the user to add one
            if ("".equals(address.get("detailedAddress"))) return map("code", 200, "data", null);
            s.t("mall_confirms").remove(confirmed);
            Map<Object, List<Map<String, Object>>> byShop = new LinkedHashMap<>();
            for (Map<String, Object> i : items) byShop.computeIfAbsent(i.get("shopId"), k -> new ArrayList<>()).add(i);
            List<String> nums = new ArrayList<>();
            for (List<Map<String, Object>> shopItems : byShop.values()) nums.add((String) order(s, user, shopItems, address, 1).get("orderNum"));
            for (Map<String, Object> i : items) if (i.get("catId") != null) s.t("mall_cart").removeIf(c -> same(c.get("catId"), i.get("catId")));
            return map("code", 200, "data", map("orderId", String.join(",", nums)));
        });

        b.route("/mall/order/shopPay", r -> {
            if (authorized(s, r) == null) return UNAUTHORIZED;
            Map<String, Object> shop = s.find("mall_shops", "id", r.p("shopId"));
            if (shop == null) return map("code", 1000, "msg", "no such shop");
            return map("code", 200, "data", map("zfbPay", shop.get("zfbPay"), "wxPay", shop.get("wxPay"), "cardPay", shop.get("cardPay")));
        });
        b.route("/mall/wxpay/moneyhome", r -> {
            if (authorized(s, r) == null) return UNAUTHORIZED;
            List<Map<String, Object>> orders = toPay(s, r.p("orderNums"));
            if (orders == null) return map("code", 1000, "msg", "订单异常");
            if (!ordersInStock(s, orders)) return map("code", 1021, "msg", "库存不足");
            return map("code", 200, "data", map("appid", "wx-app", "partnerid", "1900000001", "prepayid", "wx" + s.nextId(),
                    "noncestr", Long.toHexString(s.nextId()), "sign", "SIGN", "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        });
        b.route("/mall/alipay/money", r -> {
            if (authorized(s, r) == null) return UNAUTHORIZED;
            List<Map<String, Object>> orders = toPay(s, r.p("orderNums"));
            if (orders == null) return new Gson().toJson(map("code", 1000, "msg", "订单异常"));
            if (!ordersInStock(s, orders)) return "";
            return "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + r.p("orderNums")
                    + "&total_amount=" + r.p("payAmount") + "&sign=SIGN";
        });

        b.route("/mall/order/allList", r -> orderList(s, r, null));
        b.route("/mall/order/waitForPayList", r -> orderList(s, r, 1));
        b.route("/mall/order/waitForDeliverList", r -> orderList(s, r, 3));
        b.route("/mall/order/waitForCollectList", r -> orderList(s, r, 4));
        b.route("/mall/order/completedList", r -> orderList(s, r, 2));
        b.route("/mall/order/cancel", r -> {
            if (authorized(s, r) == null) return UNAUTHORIZED;
            Map<String, Object> o = s.find("mall_orders", "id", r.p("id"));
            if (o == null || num(o.get("status")) != 1) return map("code", 1000, "msg", "订单不存在");
            o.put("status", 0L);
            return map("code", 200);
        });
        b.route("/mall/order/receive", r -> {
            if (authorized(s, r) == null) return UNAUTHORIZED;
            Map<String, Object> o = s.find("mall_orders", "id", r.p("id").isEmpty() ? r.p("orderId") : r.p("id"));
            if (o == null || num(o.get("status")) != 4) return map("code", 1000, "msg", "订单不存在");
            o.put("status", 2L);
            return map("code", 200);
        });
        b.route("/mall/orderDetail/enquiry", r -> {
            if (authorized(s, r) == null) return UNAUTHORIZED;
            Map<String, Object> o = s.find("mall_orders", "id", r.p("orderId"));
            if (o == null) return map("code", 1000, "msg", "订单不存在");
            return map("code", 200, "data", o);
        });

        b.route("/mall/deliveryAddress/addressList", r -> {
            Object user = authorized(s, r);
            return user == null ? UNAUTHORIZED : map("code", 200, "data", s.all("mall_addresses", "userId", user));
        });
        b.route("/mall/deliveryAddress/add", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            Map<String, Object> a = map("addressId", String.valueOf(s.nextId()), "userId", user);
            if (!fill(s, user, a, r)) return map("code", 1000, "msg", "必选项不能为空");
            s.t("mall_addresses").add(a);
            return map("code", 200);
        });
        b.route("/mall/deliveryAddress/update", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            Map<String, Object> a = address(s, user, r.p("addressId"));
            if (a == null || !fill(s, user, a, r)) return map("code", 1000, "msg", "保存失败");
            return map("code", 200);
        });
        b.route("/mall/deliveryAddress/setdefault", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            Map<String, Object> a = address(s, user, r.p("addressId"));
            if (a == null) return map("code", 1000, "msg", "地址不存在");
            for (Map<String, Object> x : s.all("mall_addresses", "userId", user)) x.put("status", x == a ? "1" : "0");
            return map("code", 200);
        });
        b.route("/mall/deliveryAddress/del", r -> {
            Object user = authorized(s, r);
            if (user == null) return UNAUTHORIZED;
            Map<String, Object> a = address(s, user, r.p("addressId"));
            if (a == null || "1".equals(a.get("status"))) return map("code", 1000, "msg", "删除失败");
            s.t("mall_addresses").remove(a);
            return map("code", 200);
        });
    }

    /**
     * The mall user of the request: from the Bearer token when one is sent (null when it is not a
     * mall token), else from the userId param (the screens that send no token).
     */
    static Object authorized(State s, Backend.Req r) {
        String a = r.headers.get("authorization");
        if (a == null) return r.p("userId");
        Map<String, Object> t = s.find("mall_tokens", "token", a.startsWith("Bearer ") ? a.substring(7) : a);
        return t == null ? null : t.get("userId");
    }

    static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    static double money(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    @SuppressWarnings("unchecked")
    static List<Object> goods(Map<String, Object> shop) {
        return (List<Object>) shop.get("goods");
    }

    static Map<String, Object> row(Map<String, Object> c) {
        return map("id", c.get("id"), "cid", c.get("cid"), "title", c.get("title"), "price", c.get("price"), "imgUrl", c.get("imgUrl"));
    }

    /** Products whose title or category name holds the keyword (in the category, if given), sorted: 1 as listed, 2 credit, 3 sales, 4 price up, 5 price down. */
    static List<Object> search(State s, String cid, String keyword, String sort) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : s.t("mall_products"))
            if ((cid == null || same(c.get("cid"), cid)) && (String.valueOf(c.get("title")).contains(keyword)
                    || String.valueOf(s.find("mall_categories", "id", c.get("cid")).get("title")).contains(keyword))) found.add(c);
        Comparator<Map<String, Object>> by = null;
        if (sort.equals("2")) by = Comparator.comparingDouble(c -> -money(c.get("credit")));
        if (sort.equals("3")) by = Comparator.comparingDouble(c -> -money(c.get("sales")));
        if (sort.equals("4")) by = Comparator.comparingDouble(c -> money(c.get("price")));
        if (sort.equals("5")) by = Comparator.comparingDouble(c -> -money(c.get("price")));
        if (by != null) found.sort(by);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : found) out.add(row(c));
        return out;
    }

    static Map<String, Object> collect(State s, Object user, Object commodityId) {
        for (Map<String, Object> c : s.all("mall_collects", "userId", user)) if (same(c.get("commodityId"), commodityId)) return c;
        return null;
    }

    static Map<String, Object> cartItem(State s, Object user, Object commodityId) {
        for (Map<String, Object> c : s.all("mall_cart", "userId", user)) if (same(c.get("commodityId"), commodityId)) return c;
        return null;
    }

    /** One line to order: the product's fields, the number, and the cart line it comes from (if any). */
    static Map<String, Object> line(Map<String, Object> c, long n, Object catId) {
        return map("commodityId", c.get("id"), "shopId", c.get("shopId"), "title", c.get("title"), "price", c.get("price"),
                "imgUrl", c.get("imgUrl"), "commodityNum", n, "catId", catId);
    }

    static Map<String, Object> commodity(Map<String, Object> i) {
        return map("commodityId", i.get("commodityId"), "title", i.get("title"), "price", i.get("price"), "commodityNum", i.get("commodityNum"),
                "imgUrl", i.get("imgUrl"));
    }

    /**
     * The lines of the orderParams the screens send: from the cart {"userId","catParams":[{"commodityNum","catId"}]},
     * buy now {"userId","orderConfirm":{"shopId","commodityId","price","commodityNum"}}, or buy again
     * [{"sid","cid","uid","mas"}] (cid the product, mas the number); null when a line names nothing known.
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> confirmItems(State s, Object user, String json) {
        List<Map<String, Object>> items = new ArrayList<>();
        try {
            Object o = new Gson().fromJson(json, Object.class);
            if (o instanceof List) {
                for (Map<String, Object> x : (List<Map<String, Object>>) o) {
                    Map<String, Object> c = s.find("mall_products", "id", x.get("cid"));
                    if (c == null) return null;
                    items.add(line(c, num(x.get("mas")), null));
                }
            } else if (((Map<String, Object>) o).get("catParams") != null) {
                for (Map<String, Object> x : (List<Map<String, Object>>) ((Map<String, Object>) o).get("catParams")) {
                    Map<String, Object> cart = s.find("mall_cart", "catId", x.get("catId"));
                    if (cart == null || !same(cart.get("userId"), user)) return null;
                    items.add(line(s.find("mall_products", "id", cart.get("commodityId")), num(x.get("commodityNum")), cart.get("catId")));
                }
            } else {
                Map<String, Object> x = (Map<String, Object>) ((Map<String, Object>) o).get("orderConfirm");
                Map<String, Object> c = x == null ? null : s.find("mall_products", "id", x.get("commodityId"));
                if (c == null) return null;
                items.add(line(c, num(x.get("commodityNum")), null));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return items.isEmpty() ? null : items;
    }

    static boolean inStock(State s, List<Map<String, Object>> items) {
        for (Map<String, Object> i : items)
            if (num(s.find("mall_products", "id", i.get("commodityId")).get("num")) < num(i.get("commodityNum"))) return false;
        return true;
    }

    /** The user's default delivery address (status "1"), or one with empty fields. */
    static Map<String, Object> address(State s, Object user) {
        for (Map<String, Object> a : s.all("mall_addresses", "userId", user))
            if ("1".equals(a.get("status")))
                return map("consignee", a.get("consignee"), "phone", a.get("phone"), "region", a.get("region"), "detailedAddress", a.get("detailedAddress"));
        return map("consignee", "", "phone", "", "region", "", "detailedAddress", "");
    }

    static Map<String, Object> address(State s, Object user, String addressId) {
        Map<String, Object> a = s.find("mall_addresses", "addressId", addressId);
        return a == null || !same(a.get("userId"), user) ? null : a;
    }

    /** Fills an address from the form; status "1" makes it the default. False when a field is empty. */
    static boolean fill(State s, Object user, Map<String, Object> a, Backend.Req r) {
        for (String f : new String[]{"consignee", "phone", "region", "detailedAddress"}) if (r.p(f).trim().isEmpty()) return false;
        for (String f : new String[]{"consignee", "phone", "region", "detailedAddress"}) a.put(f, r.p(f));
        boolean isDefault = "1".equals(r.p("status"));
        if (isDefault) for (Map<String, Object> x : s.all("mall_addresses", "userId", user)) x.put("status", "0");
        a.put("status", isDefault ? "1" : "0");
        return true;
    }

    /** Places an order of one shop's lines for the user, with the address and status given; returns it. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> order(State s, Object user, List<Map<String, Object>> items, Map<String, Object> address, long status) {
        long id = s.nextId();
        double total = 0;
        long count = 0;
        List<Object> commodities = new ArrayList<>();
        for (Map<String, Object> i : items) {
            total += money(i.get("price")) * num(i.get("commodityNum"));
            count += num(i.get("commodityNum"));
            commodities.add(commodity(i));
        }
        Object shopId = items.get(0).get("shopId");
        Map<String, Object> o = map("id", id, "orderNum", "M" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
                "userId", user, "shopId", shopId, "shopName", s.find("mall_shops", "id", shopId).get("name"), "status", status,
                "commodityNums", count, "payAmount", round(total), "orderCommodities", commodities, "deliveryAddress", address,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "expressName", "", "expressNumber", "",
                "lines", items);
        s.t("mall_orders").add(o);
        return o;
    }

    /** Test seeding: an order of n of the product for the user, at the status, to the given address. */
    public static Map<String, Object> order(State s, Object user, Object productId, long n, long status, Map<String, Object> address) {
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(line(s.find("mall_products", "id", productId), n, null));
        return order(s, user, items, address, status);
    }

    /** The orders named (comma-separated order numbers), each still to pay; null if one is not. */
    static List<Map<String, Object>> toPay(State s, String orderNums) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String n : orderNums.split(",")) {
            Map<String, Object> o = s.find("mall_orders", "orderNum", n.trim());
            if (o == null || num(o.get("status")) != 1) return null;
            out.add(o);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static boolean ordersInStock(State s, List<Map<String, Object>> orders) {
        for (Map<String, Object> o : orders) if (!inStock(s, (List<Map<String, Object>>) o.get("lines"))) return false;
        return true;
    }

    /** The user's orders, newest first, all or at one status. */
    static Object orderList(State s, Backend.Req r, Integer status) {
        Object user = authorized(s, r);
        if (user == null) return UNAUTHORIZED;
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> all = s.all("mall_orders", "userId", user);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> o = all.get(i);
            if (status == null || num(o.get("status")) == status)
                out.add(map("id", o.get("id"), "shopId", o.get("shopId"), "shopName", o.get("shopName"), "orderNum", o.get("orderNum"),
                        "status", o.get("status"), "commodityNums", o.get("commodityNums"), "payAmount", o.get("payAmount"),
                        "orderCommodities", o.get("orderCommodities")));
        }
        return map("code", 200, "data", out);
    }
}
