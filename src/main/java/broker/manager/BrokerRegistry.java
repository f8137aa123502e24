/*
 * Builds a fixed, in-code catalogue of brokerage firms, each holding an ordered list of web portal
 * addresses, and can mark the ones the user has saved as favorites. getPredefinedBrokers creates
 * every FullBroker and sends each address through FullBroker.addPortal. That method quietly drops
 * portals that match two blocked platform keywords, so what a broker ends up holding depends on
 * that filter and not only on the calls listed. getAllBrokers wraps the catalogue: it reads a
 * string set of favorite codes from the default SharedPreferences and sets isFavorite on the
 * entries whose code matches. Nothing is cached, so every call builds new objects, and a flag set
 * on one returned list never shows up in another.
 */
package broker.manager;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Only static factory methods and nested holder types live here; the class keeps no state of its
 * own, so callers get fresh data on each call and may change it freely.
 */
public class BrokerRegistry {

    private static final String PREF_CUSTOM_BROKERS = "PREF_CUSTOM_BROKERS_JSON";

    /**
     * Plain mutable holder for one login portal. The constructor stores its arguments exactly as
     * given, with no checks; the keyword filter lives in FullBroker.addPortal, so building a
     * BrokerPortal directly and adding it to a list skips that filter.
     */
    public static class BrokerPortal {
        public String title;
        public String url;
        /**
         * When set through addPortal, this never holds either of the two blocked type labels,
         * because those portals are rejected before construction; that label check ignores case.
         */
        public String systemType; // Main, Mobile or Exir

        public BrokerPortal(String title, String url, String systemType) {
            this.title = title;
            this.url = url;
            this.systemType = systemType;
        }
    }

    /**
     * One brokerage entry. code is the key that favorites are matched on, name is the display
     * text, and the order of portals matters, because the first accepted portal supplies the
     * primary URL.
     */
    public static class FullBroker {
        public String name;
        public String code;
        /**
         * Starts as an empty list, so a freshly built broker never has a null portal list, and
         * getPrimaryUrl can call isEmpty on it directly.
         */
        public List<BrokerPortal> portals = new ArrayList<>();
        /**
         * Starts false on every new object. Only getAllBrokers sets it to true, and nothing in
         * this class sets it back to false.
         */
        public boolean isFavorite = false;

        public FullBroker(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Appends a portal unless it is filtered out. A null or empty url is skipped with no
         * error. Otherwise the portal is rejected if the lowercased url contains one of the
         * blocked substrings, if the lowercased title contains one of the two blocked title words,
         * or if type equals one of the two blocked labels, ignoring case. A null type cannot
         * throw, because equalsIgnoreCase is called on the literal.
         */
        public void addPortal(String title, String url, String type) {
            if (url != null && !url.isEmpty()) {
                // Lowercasing both strings makes the substring checks ignore case, so a URL
                // written with capital letters is still caught.
                String lowerUrl = url.toLowerCase();
                // A null title turns into an empty string, which contains none of the blocked
                // words, so only the url and type decide whether such a portal is kept.
                String lowerTitle = title != null ? title.toLowerCase() : "";
                // Ebgo and Phoenix portals are left out
                if (lowerUrl.contains("ebgo") || lowerUrl.contains("phoenix") || lowerUrl.contains("ephoenix") ||
                    lowerTitle.contains("ایبگو") || lowerTitle.contains("فونیکس") ||
                    "Ebgo".equalsIgnoreCase(type) || "Phoenix".equalsIgnoreCase(type)) {
                    // The portal is dropped without any signal, so the caller cannot tell a kept
                    // portal from a rejected one except by checking portals afterwards. The URL
                    // test alone is enough to reject a portal: a URL containing a blocked
                    // substring is dropped even when its type is "Main".
                    return;
                }
                // Accepted portals keep their call order. The first one accepted becomes the
                // primary URL, even if an earlier call was rejected.
                portals.add(new BrokerPortal(title, url, type));
            }
        }

        /**
         * Returns the url of the first accepted portal, or an empty string when every addPortal
         * call was rejected. For example, a broker whose only portal has a blocked type ends up
         * with an empty list, and this method returns "".
         */
        public String getPrimaryUrl() {
            return portals.isEmpty() ? "" : portals.get(0).url;
        }
    }

    /**
     * Returns the full catalogue with favorite flags applied. A null context is allowed: the list
     * then comes back with every isFavorite still false. Each call rebuilds the catalogue, so the
     * flags always reflect the stored set at the moment of the call.
     */
    public static List<FullBroker> getAllBrokers(Context context) {
        // A new list with new broker objects, so setting flags below cannot affect any list
        // returned earlier.
        List<FullBroker> list = getPredefinedBrokers();
        
        // Apply Favorites if context is provided
        if (context != null) {
            // Favorites are read from the app's default shared preferences, not from a named file,
            // so whatever writes the favorite set must use the same store.
            android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // If the key has never been written, the empty default set is used and no broker is
            // flagged. The set is only read here, never changed.
            Set<String> favorites = prefs.getStringSet("FAVORITE_BROKERS", new HashSet<>());
            for (FullBroker broker : list) {
                // The match is an exact, case-sensitive string comparison on the whole code, so a
                // stored code that is only a prefix of another code does not flag it.
                if (favorites.contains(broker.code)) {
                    broker.isFavorite = true;
                }
            }
        }
        // Brokers keep the order in which getPredefinedBrokers added them; marking favorites does
        // not reorder or filter the list.
        return list;
    }

    /**
     * Builds the catalogue from scratch on each call. It holds 110 brokers, added in the numbered
     * order of the blocks below, and every isFavorite is false. Each portal goes through
     * addPortal, so blocked portals listed here never appear in the result.
     */
    public static List<FullBroker> getPredefinedBrokers() {
        // A new ArrayList on each call; callers may sort or change it without touching any other
        // caller's copy.
        List<FullBroker> list = new ArrayList<>();

        // 1. کارگزاری اردیبهشت ایرانیان
        FullBroker b1 = new FullBroker("کارگزاری اردیبهشت ایرانیان", "oibourse");
        b1.addPortal("سامانه اصلی", "https://online.oibourse.ir", "Main");
        // This portal's type is a blocked label, so it is rejected, and the broker keeps only the
        // portal added on the line above.
        b1.addPortal("سامانه آتی", "https://future.oibourse.ir", "Phoenix");
        list.add(b1);

        // 2. کارگزاری ارگ هومن
        FullBroker b2 = new FullBroker("کارگزاری ارگ هومن", "arg");
        b2.addPortal("سامانه اصلی", "https://argtrader.ir", "Main");
        b2.addPortal("سامانه سی", "https://c.argtrader.ir", "Main");
        list.add(b2);

        // 3. کارگزاری اطمینان سهم
        FullBroker b3 = new FullBroker("کارگزاری اطمینان سهم", "etminan");
        b3.addPortal("سایت کارگزاری", "https://etminansahm.irbrokersite.ir", "Main");
        b3.addPortal("اکسیر", "https://etminansahm.exirbroker.com", "Exir");
        list.add(b3);

        // 4. کارگزاری بانک صنعت و معدن
        FullBroker b4 = new FullBroker("کارگزاری بانک صنعت و معدن", "smb");
        b4.addPortal("سامانه اصلی", "https://sm.irbroker.com", "Main");
        // Rejected both by its type and by the blocked substring in its URL, leaving the broker
        // with a single portal.
        b4.addPortal("ایبگو", "https://smb.ebgo.ir", "Ebgo");
        list.add(b4);

        // 5. کارگزاری بانک کارآفرین
        FullBroker b5 = new FullBroker("کارگزاری بانک کارآفرین", "karafarin");
        b5.addPortal("سامانه اصلی", "https://karafarin.irbroker.com", "Main");
        list.add(b5);

        // 6. کارگزاری بانک کشاورزی
        FullBroker b6 = new FullBroker("کارگزاری بانک کشاورزی", "agri");
        // Rejected, so the portal added next becomes portals.get(0). The primary URL here is the
        // third-type address from the following line, not this first call.
        b6.addPortal("فونیکس", "https://agri.exphoenixfuture.ir", "Phoenix");
        b6.addPortal("اکسیر", "https://agribourse.exirbroker.com", "Exir");
        b6.addPortal("سامانه اصلی", "https://agribourse.irbroker.com", "Main");
        list.add(b6);

        // 7. کارگزاری بانک مسکن
        FullBroker b7 = new FullBroker("کارگزاری بانک مسکن", "maskan");
        b7.addPortal("سامانه اصلی", "https://online.maskanbrokerage.ir", "Main");
        b7.addPortal("ایبگو", "https://maskan.ebgo.ir", "Ebgo");
        list.add(b7);

        // 8. کارگزاری بانک ملت
        FullBroker b8 = new FullBroker("کارگزاری بانک ملت", "mellat");
        b8.addPortal("سامانه اصلی", "https://online.mellatbroker.ir", "Main");
        b8.addPortal("سامانه نقره‌ای", "https://silver.mellatbroker.ir", "Main");
        b8.addPortal("ایبگو", "https://mellat.ebgo.ir", "Ebgo");
        list.add(b8);

        // 9. کارگزاری بانک ملی
        FullBroker b9 = new FullBroker("کارگزاری بانک ملی", "bmi");
        b9.addPortal("سامانه اصلی", "https://online.bmibourse.ir", "Main");
        b9.addPortal("فونیکس", "https://bmi.exphoenixfuture.ir", "Phoenix");
        list.add(b9);

        // 10. کارگزاری باهنر
        FullBroker b10 = new FullBroker("کارگزاری باهنر", "bahonar");
        // This call and the portal added two lines below are both rejected. Only the middle call
        // survives, so this broker has exactly one portal, and that portal is its primary.
        b10.addPortal("ایبگو", "https://bahonar.ebgo.ir", "Ebgo");
        b10.addPortal("اکسیر", "https://bahonar.exirbroker.com", "Exir");
        b10.addPortal("فونیکس", "https://bahonar.exphoenixfuture.ir", "Phoenix");
        list.add(b10);

        // 11. کارگزاری برهان سهند
        FullBroker b11 = new FullBroker("کارگزاری برهان سهند", "bsbourse");
        b11.addPortal("اکسیر", "https://bsbourse.exirbroker.com", "Exir");
        list.add(b11);

        // 12. کارگزاری بهمن
        FullBroker b12 = new FullBroker("کارگزاری بهمن", "bahman");
        b12.addPortal("سامانه اصلی", "https://online.bahmanbroker.ir", "Main");
        b12.addPortal("سامانه آتی", "https://future.bahmanbroker.ir", "Phoenix");
        list.add(b12);

        // 13. کارگزاری بهین پویا
        FullBroker b13 = new FullBroker("کارگزاری بهین پویا", "behinpouya");
        b13.addPortal("سامانه اصلی", "https://behinpouya.irbroker.com", "Main");
        list.add(b13);

        // 14. کارگزاری بورس ابراز
        FullBroker b14 = new FullBroker("کارگزاری بورس ابراز", "ebraz");
        b14.addPortal("سامانه اصلی", "https://online.ebrazonline.ir", "Main");
        list.add(b14);

        // 15. کارگزاری بورس بیمه ایران
        FullBroker b15 = new FullBroker("کارگزاری بورس بیمه ایران", "boursebimeh");
        b15.addPortal("اکسیر", "https://boursebimeh.exirbroker.com", "Exir");
        b15.addPortal("سامانه اصلی", "https://boursebimeh.irbroker.com", "Main");
        // Accepted as a second "Main" portal. Titles and types don't need to be unique within a
        // broker, and the list keeps both.
        b15.addPortal("سامانه اصلی ۲", "https://boursebimeh.irbroker2.com", "Main");
        b15.addPortal("فونیکس", "https://bbi.exphoenixfuture.ir", "Phoenix");
        list.add(b15);

        // 16. کارگزاری بورسیران
        FullBroker b16 = new FullBroker("کارگزاری بورسیران", "boursiran");
        b16.addPortal("اکسیر", "https://boursiran.exirbroker.com", "Exir");
        list.add(b16);

        // 17. کارگزاری پارس ایده بنیان
        FullBroker b17 = new FullBroker("کارگزاری پارس ایده بنیان", "pib");
        b17.addPortal("سامانه اصلی", "https://pib.irbroker.com", "Main");
        list.add(b17);

        // 18. کارگزاری پارسیان
        FullBroker b18 = new FullBroker("کارگزاری پارسیان", "parsian");
        b18.addPortal("اکسیر", "https://parsian.exirbroker.com", "Exir");
        b18.addPortal("فونیکس", "https://parsian.exphoenixfuture.ir", "Phoenix");
        b18.addPortal("پاتریس", "https://patris.parsianbroker.com", "Main");
        list.add(b18);

        // 19. کارگزاری پاسارگاد
        FullBroker b19 = new FullBroker("کارگزاری پاسارگاد", "pasargad");
        // The first call is rejected, so the primary URL for this broker comes from the "Main"
        // portal added after it.
        b19.addPortal("فونیکس", "https://pasargad.exphoenixfuture.ir", "Phoenix");
        b19.addPortal("سامانه آنلاین", "https://www.dttsonline.com", "Main");
        list.add(b19);

        // 20. کارگزاری پویان
        FullBroker b20 = new FullBroker("کارگزاری پویان", "poyan");
        b20.addPortal("سامانه اصلی", "https://poyan.irbroker.com", "Main");
        b20.addPortal("کمان", "https://kaman.pouyanbroker.ir", "Main");
        list.add(b20);

        // 21. کارگزاری سهم آذین
        FullBroker b21 = new FullBroker("کارگزاری سهم آذین", "sahmazin");
        b21.addPortal("اکسیر", "https://sahmazin.exirbroker.com", "Exir");
        list.add(b21);

        // 22. کارگزاری سهم آشنا
        FullBroker b22 = new FullBroker("کارگزاری سهم آشنا", "sahmashna");
        b22.addPortal("اکسیر", "https://abco.exirbroker.com", "Exir");
        b22.addPortal("ایبگو", "https://abco.ebgo.ir", "Ebgo");
        b22.addPortal("فونیکس", "https://sahmashna.exphoenixfuture.ir", "Phoenix");
        list.add(b22);

        // 23. کارگزاری سهم یار
        FullBroker b23 = new FullBroker("کارگزاری سهم یار", "sahmyar");
        b23.addPortal("اکسیر", "https://sahmyar.exirbroker.com", "Exir");
        list.add(b23);

        // 24. کارگزاری سی ولکس
        FullBroker b24 = new FullBroker("کارگزاری سی ولکس", "seavolex");
        b24.addPortal("سامانه اصلی", "https://seavolex.irbroker.com", "Main");
        list.add(b24);

        // 25. کارگزاری سینا
        FullBroker b25 = new FullBroker("کارگزاری سینا", "sina");
        // Of the three calls for this broker, the first and third are rejected, so the middle one
        // alone makes up the portal list.
        b25.addPortal("ایبگو", "https://sina.ebgo.ir", "Ebgo");
        b25.addPortal("سیناتریدر", "https://sinatrader.ir", "Main");
        b25.addPortal("فونیکس", "https://sina.exphoenixfuture.ir", "Phoenix");
        list.add(b25);

        // 26. کارگزاری شهر
        FullBroker b26 = new FullBroker("کارگزاری شهر", "shahr");
        b26.addPortal("سامانه اصلی", "https://shahr.irbroker.com", "Main");
        list.add(b26);

        // 27. کارگزاری صبا تامین
        FullBroker b27 = new FullBroker("کارگزاری صبا تامین", "sabatamin");
        b27.addPortal("اکسیر", "https://sabatamin.exirbroker.com", "Exir");
        b27.addPortal("فونیکس", "https://sabatamin.exphoenixfuture.ir", "Phoenix");
        b27.addPortal("سامانه اصلی", "https://sabatamin.irbroker.com", "Main");
        list.add(b27);

        // 28. کارگزاری صبا جهاد
        FullBroker b28 = new FullBroker("کارگزاری صبا جهاد", "sjb");
        b28.addPortal("سامانه آنلاین", "https://online.sjb.co.ir", "Main");
        b28.addPortal("سامانه نقره‌ای", "https://silver.sjb.co.ir", "Main");
        list.add(b28);

        // 29. کارگزاری فاخر
        FullBroker b29 = new FullBroker("کارگزاری فاخر", "fakher");
        b29.addPortal("اکسیر", "https://fakher.exirbroker.com", "Exir");
        b29.addPortal("سامانه اصلی", "https://fakher.irbroker.com", "Main");
        list.add(b29);

        // 30. کارگزاری فارابی
        FullBroker b30 = new FullBroker("کارگزاری فارابی", "fara");
        // The first two calls are rejected, so the primary URL is the third call's address.
        b30.addPortal("ایبگو", "https://farabi.ebgo.ir", "Ebgo");
        b30.addPortal("فونیکس", "https://farabi.exphoenixfuture.ir", "Phoenix");
        b30.addPortal("فارابیکسو", "https://www.farabixo.com", "Main");
        list.add(b30);

        // 31. کارگزاری فدک
        FullBroker b31 = new FullBroker("کارگزاری فدک", "fadak");
        b31.addPortal("تسه تب", "https://fadak.tsetab.ir", "Main");
        list.add(b31);

        // 32. کارگزاری فیروزه آسیا
        FullBroker b32 = new FullBroker("کارگزاری فیروزه آسیا", "firouzeh");
        b32.addPortal("سامانه آنلاین", "https://online.firouzehasia.ir", "Main");
        b32.addPortal("کمان", "https://kaman.firouzehasia.ir", "Main");
        list.add(b32);

        // 33. کارگزاری کارآمد
        FullBroker b33 = new FullBroker("کارگزاری کارآمد", "karamad");
        b33.addPortal("فونیکس", "https://karamad.exphoenixfuture.ir", "Phoenix");
        b33.addPortal("اکسیر", "https://kbc.exirbroker.com", "Exir");
        list.add(b33);

        // 34. کارگزاری آتیه
        FullBroker b34 = new FullBroker("کارگزاری آتیه", "atieh");
        // The first accepted portal here has type "Mobile", so the primary URL points to the
        // mobile address rather than to a "Main" one. getPrimaryUrl does not look at the type.
        b34.addPortal("سامانه موبایل", "https://mobile.atieh-broker.ir", "Mobile");
        // A URL that includes a path is stored exactly as given; addPortal only checks for blocked
        // substrings and makes no other change.
        b34.addPortal("سامانه نقره‌ای", "https://silver.atieh-broker.ir/Account/Login", "Main");
        list.add(b34);

        // 35. کارگزاری کاریزما
        FullBroker b35 = new FullBroker("کارگزاری کاریزما", "charisma");
        // The http scheme is kept as written. Nothing here changes the scheme, so whatever loads
        // this URL gets it unchanged.
        b35.addPortal("ام‌تریدر", "http://m-trader.charisma.ir", "Main");
        // This call and the next one are rejected, so this broker keeps only the portal from the
        // line above.
        b35.addPortal("ایبگو", "https://charisma.ebgo.ir", "Ebgo");
        b35.addPortal("فونیکس", "https://charisma.exphoenixfuture.ir", "Phoenix");
        list.add(b35);

        // 36. کارگزاری کالای خاورمیانه
        FullBroker b36 = new FullBroker("کارگزاری کالای خاورمیانه", "mec");
        b36.addPortal("اکسیر", "https://mec.exirbroker.com", "Exir");
        b36.addPortal("سامانه اصلی", "https://mec.irbroker.com", "Main");
        list.add(b36);

        // 37. کارگزاری گنجینه سپهر پارت
        FullBroker b37 = new FullBroker("کارگزاری گنجینه سپهر پارت", "sepehr");
        b37.addPortal("اکسیر", "https://sepehr.exirbroker.com", "Exir");
        b37.addPortal("ایبگو", "https://gsp.ebgo.ir", "Ebgo");
        list.add(b37);

        // 38. کارگزاری لقمان
        FullBroker b38 = new FullBroker("کارگزاری لقمان", "loqman");
        // This broker's only portal is rejected by its type and its URL, so portals stays empty
        // and getPrimaryUrl returns "". The broker is still added to the list, with no portals.
        b38.addPortal("سهند فونیکس", "https://sahand.exphoenixfuture.ir", "Phoenix");
        list.add(b38);

        // 39. کارگزاری مبین سرمایه
        FullBroker b39 = new FullBroker("کارگزاری مبین سرمایه", "mobin");
        b39.addPortal("سامانه آنلاین", "https://online.mobinsb.ir", "Main");
        b39.addPortal("کوین آنلاین", "https://coinonline.mobinsb.com", "Main");
        b39.addPortal("مبین دات کام", "https://online.mobinsb.com", "Main");
        list.add(b39);

        // 40. کارگزاری معاملات آرتان
        FullBroker b40 = new FullBroker("کارگزاری معاملات آرتان", "artan");
        b40.addPortal("اکسیر", "https://artan.exirbroker.com", "Exir");
        list.add(b40);

        // 41. کارگزاری مفید
        FullBroker b41 = new FullBroker("کارگزاری مفید", "easy");
        b41.addPortal("مفید آنلاین", "https://mofidonline.com", "Main");
        b41.addPortal("ایزی تریدر", "https://easytrader.ir", "Main");
        b41.addPortal("ای مفید", "https://online.emofid.com", "Main");
        list.add(b41);

        // 42. کارگزاری ملل پویا
        FullBroker b42 = new FullBroker("کارگزاری ملل پویا", "melal");
        b42.addPortal("سامانه آنلاین", "https://online.melalsecurities.ir", "Main");
        list.add(b42);

        // 43. کارگزاری مهر اقتصاد ایران
        FullBroker b43 = new FullBroker("کارگزاری مهر اقتصاد ایران", "mei");
        // The same case as above: the single portal is rejected, so this entry is listed with an
        // empty portal list and an empty primary URL.
        b43.addPortal("ایبگو", "https://mei.ebgo.ir", "Ebgo");
        list.add(b43);

        // 44. کارگزاری مهر اقتصاد ایرانیان
        FullBroker b44 = new FullBroker("کارگزاری مهر اقتصاد ایرانیان", "meibours");
        b44.addPortal("سامانه آنلاین", "https://online.meibours.ir", "Main");
        list.add(b44);

        // 45. کارگزاری مهرآفرین
        FullBroker b45 = new FullBroker("کارگزاری مهرآفرین", "mehr");
        b45.addPortal("اکسیر", "https://mehr.exirbroker.com", "Exir");
        b45.addPortal("سامانه اصلی", "https://mehr.irbroker.ir", "Main");
        list.add(b45);

        // 46. کارگزاری نگاه نوین
        FullBroker b46 = new FullBroker("کارگزاری نگاه نوین", "nnovin");
        b46.addPortal("سامانه سی", "https://c.nnovin.ir", "Main");
        b46.addPortal("پگاه فونیکس", "https://pegah.exphoenixfuture.ir", "Phoenix");
        list.add(b46);

        // 47. کارگزاری نماد شاهدان
        FullBroker b47 = new FullBroker("کارگزاری نماد شاهدان", "namad");
        b47.addPortal("سامانه سی", "https://c.namadbroker.ir", "Main");
        b47.addPortal("کوین آنلاین", "https://coinonline.namadbroker.ir", "Main");
        // A "Mobile" portal in third position. Since earlier portals were accepted, the primary
        // URL stays on the first "Main" address.
        b47.addPortal("موبایل", "https://mobile.namadbroker.ir", "Mobile");
        b47.addPortal("آنلاین", "https://online.namadbroker.ir", "Main");
        list.add(b47);

        // 48. کارگزاری نهایت‌نگر
        FullBroker b48 = new FullBroker("کارگزاری نهایت‌نگر", "nahayat");
        b48.addPortal("ایبگو", "https://nns.ebgo.ir", "Ebgo");
        b48.addPortal("موبوتریدر", "https://www.nahayatnegar.com", "Main");
        list.add(b48);

        // 49. کارگزاری هامرز
        FullBroker b49 = new FullBroker("کارگزاری هامرز", "hamraz");
        b49.addPortal("سامانه اصلی", "https://hbc.irbroker.com", "Main");
        list.add(b49);

        // 50. کارگزاری هوشمند رابین
        FullBroker b50 = new FullBroker("کارگزاری هوشمند رابین", "rabin");
        // Rejected, so the trader portal on the next line becomes the primary, even though this
        // call came first.
        b50.addPortal("مدبر ایبگو", "https://modaber.ebgo.ir", "Ebgo");
        b50.addPortal("تریدر رابین", "https://trader.rabin.ir", "Main");
        b50.addPortal("مدبر اکسیر", "https://modaber.exirbroker.com", "Exir");
        list.add(b50);

        // 51. کارگزاری قله دماوند
        FullBroker b51 = new FullBroker("کارگزاری قله دماوند", "gholleh");
        b51.addPortal("سامانه آنلاین", "https://ghollehdib.ir", "Main");
        list.add(b51);

        // 52. کارگزاری آفتاب درخشان خاورمیانه
        FullBroker b52 = new FullBroker("کارگزاری آفتاب درخشان خاورمیانه", "aftab");
        b52.addPortal("اکسیر", "https://aftab.exirbroker.com", "Exir");
        b52.addPortal("آنلاین مس بورس", "https://online.mesbroker.ir", "Main");
        list.add(b52);

        // 53. کارگزاری دارا
        FullBroker b53 = new FullBroker("کارگزاری دارا", "dara");
        // Only the first portal accepted is used as the primary. Here that is a login-page URL
        // with a path, stored as written.
        b53.addPortal("سدنا دوتین", "https://oauth.nsedna.com/auth/login", "Main");
        b53.addPortal("آراد اکسیر", "https://arad.exirbroker.com", "Exir");
        b53.addPortal("آراد آنلاین", "https://arad.irbroker.com", "Main");
        list.add(b53);

        // 54. کارگزاری آسمان
        FullBroker b54 = new FullBroker("کارگزاری آسمان", "aseman");
        b54.addPortal("اکسیر", "https://aseman.exirbroker.ir", "Exir");
        b54.addPortal("سامانه اصلی", "https://aseman.irbroker.com", "Main");
        list.add(b54);

        // 55. کارگزاری آرمان تدبیر
        FullBroker b55 = new FullBroker("کارگزاری آرمان تدبیر", "arman");
        b55.addPortal("آرمان ایکس", "https://armanx.trade", "Main");
        b55.addPortal("سامانه نقره‌ای", "https://silver.armanbroker.ir", "Main");
        list.add(b55);

        // 56. کارگزاری راهین
        FullBroker b56 = new FullBroker("کارگزاری راهین", "rahin");
        b56.addPortal("سامانه آنلاین", "https://online.rahinbrokerage.ir", "Main");
        list.add(b56);

        // 57. کارگزاری اعتبار تابان
        FullBroker b57 = new FullBroker("کارگزاری اعتبار تابان", "etbrokerage");
        b57.addPortal("سامانه آنلاین", "https://online.etbrokerage.ir", "Main");
        list.add(b57);

        // 58. کارگزاری دانایان
        FullBroker b58 = new FullBroker("کارگزاری دانایان", "danayan");
        b58.addPortal("تریدر دانایان", "https://trader.danayan.broker", "Main");
        list.add(b58);

        // 59. کارگزاری فراسود ملت
        FullBroker b59 = new FullBroker("کارگزاری فراسود ملت", "farasood");
        b59.addPortal("سامانه آنلاین", "https://farasood.mellatib.ir", "Main");
        list.add(b59);

        // 60. کارگزاری سپهر باستان
        FullBroker b60 = new FullBroker("کارگزاری سپهر باستان", "sepehrebastan");
        b60.addPortal("سامانه سی", "https://c.sbonline.ir", "Main");
        b60.addPortal("سامانه سی دوتین", "https://c.sepehrebastan.com", "Main");
        b60.addPortal("اس‌بی آنلاین", "https://sbonline.ir", "Main");
        list.add(b60);

        // 61. کارگزاری بیدار تریدر
        FullBroker b61 = new FullBroker("کارگزاری بیدار تریدر", "tsetrader");
        b61.addPortal("بیدار تریدر", "https://tsetrader.com", "Main");
        list.add(b61);

        // 62. کارگزاری توسعه سرمایه دنیا
        FullBroker b62 = new FullBroker("کارگزاری توسعه سرمایه دنیا", "tsd");
        b62.addPortal("آنلاین دانایان", "https://online.danayan.broker", "Main");
        b62.addPortal("سامانه تی‌اس‌دی", "https://online.tsd-broker.ir", "Main");
        list.add(b62);

        // 63. کارگزاری توسعه فردا
        FullBroker b63 = new FullBroker("کارگزاری توسعه فردا", "farda");
        b63.addPortal("سامانه فردا", "https://online.fardabroker.ir", "Main");
        b63.addPortal("تی‌اس اکسیر", "https://tsstock.exirbroker.com", "Exir");
        list.add(b63);

        // 64. کارگزاری بانک سامان
        FullBroker b64 = new FullBroker("کارگزاری بانک سامان", "saman");
        b64.addPortal("آنلاین سامان", "https://online.samanbourse.ir", "Main");
        b64.addPortal("سامان بورس دات کام", "https://online.samanbourse.com", "Main");
        b64.addPortal("اسکای تریدر", "https://skytrader.samanbourse.ir", "Main");
        list.add(b64);

        // 65. کارگزاری سهام پژوهان شایان
        FullBroker b65 = new FullBroker("کارگزاری سهام پژوهان شایان", "spshayan");
        b65.addPortal("سامانه آنلاین", "https://online.spshayan.ir", "Main");
        b65.addPortal("سامانه نقره‌ای", "https://silver.spshayan.ir", "Main");
        list.add(b65);

        // 66. کارگزاری توانا
        FullBroker b66 = new FullBroker("کارگزاری توانا", "tavana");
        b66.addPortal("توانا آنلاین", "https://onlinetavana.ir", "Main");
        list.add(b66);

        // 67. کارگزاری جهان سهم
        FullBroker b67 = new FullBroker("کارگزاری جهان سهم", "jahansahm");
        b67.addPortal("سامانه اصلی", "https://jahansahm.irbrokersite.ir", "Main");
        list.add(b67);

        // 68. کارگزاری حافظ
        FullBroker b68 = new FullBroker("کارگزاری حافظ", "hafez");
        b68.addPortal("سامانه اصلی", "https://online.hafezbroker.ir", "Main");
        list.add(b68);

        // 69. کارگزاری دلیران پارس
        FullBroker b69 = new FullBroker("کارگزاری دلیران پارس", "daliran");
        b69.addPortal("سامانه اصلی", "https://online.daliranbroker.ir", "Main");
        list.add(b69);

        // 70. کارگزاری سهام گستران شرق
        FullBroker b70 = new FullBroker("کارگزاری سهام گستران شرق", "sahamgostaran");
        b70.addPortal("اکسیر", "https://sahamgostaran.exirbroker.com", "Exir");
        list.add(b70);

        // 71. کارگزاری سهام بارز
        FullBroker b71 = new FullBroker("کارگزاری سهام بارز", "sahambarez");
        b71.addPortal("سایت کارگزاری", "https://sahambarez.irbrokersite.ir", "Main");
        b71.addPortal("اکسیر", "https://sahambarez.exirbroker.com", "Exir");
        b71.addPortal("سامانه اصلی", "https://sahambarez.irbroker.com", "Main");
        list.add(b71);

        // 72. کارگزاری راهنمای سرمایه‌گذاران
        FullBroker b72 = new FullBroker("کارگزاری راهنمای سرمایه‌گذاران", "rahnama");
        b72.addPortal("سامانه اصلی", "https://rahnama.irbroker.com", "Main");
        b72.addPortal("اکسیر", "https://rahnama.exirbroker.com", "Exir");
        list.add(b72);

        // 73. کارگزاری راهبرد
        FullBroker b73 = new FullBroker("کارگزاری راهبرد", "rahbord");
        b73.addPortal("سامانه اصلی", "https://rahbord.irbroker.com", "Main");
        b73.addPortal("اکسیر", "https://rahbord.exirbroker.com", "Exir");
        list.add(b73);

        // 74. کارگزاری دنیای خبره
        FullBroker b74 = new FullBroker("کارگزاری دنیای خبره", "dkhobreh");
        b74.addPortal("سامانه اصلی", "https://dkhobreh.irbroker.com", "Main");
        b74.addPortal("اکسیر", "https://dkhobreh.exirbroker.com", "Exir");
        list.add(b74);

        // 75. کارگزاری ستاره جنوب
        FullBroker b75 = new FullBroker("کارگزاری ستاره جنوب", "sjbourse");
        b75.addPortal("سامانه سی", "https://c.sjbourse.ir", "Main");
        b75.addPortal("آنلاین", "https://online.sjbourse.ir", "Main");
        list.add(b75);

        // 76. کارگزاری ساوآفرین
        FullBroker b76 = new FullBroker("کارگزاری ساوآفرین", "savbroker");
        b76.addPortal("سامانه اصلی", "https://online.savbroker.ir", "Main");
        list.add(b76);

        // 77. کارگزاری بانک سپه
        FullBroker b77 = new FullBroker("کارگزاری بانک سپه", "sepah");
        b77.addPortal("سامانه اصلی", "https://online.sepahbroker.ir", "Main");
        list.add(b77);

        // 78. کارگزاری بانک دی
        FullBroker b78 = new FullBroker("کارگزاری بانک دی", "day");
        b78.addPortal("سامانه نقره‌ای", "https://silver.daybroker.ir", "Main");
        list.add(b78);

        // 79. کارگزاری بانک انصار
        FullBroker b79 = new FullBroker("کارگزاری بانک انصار", "ansar");
        b79.addPortal("سامانه اصلی", "https://online.ansarbankbroker.ir", "Main");
        list.add(b79);

        // 80. کارگزاری اقتصاد نوین
        FullBroker b80 = new FullBroker("کارگزاری اقتصاد نوین", "enovin");
        b80.addPortal("سامانه اصلی", "https://online.enovinbourse.ir", "Main");
        list.add(b80);

        // 81. کارگزاری بازار سهام
        FullBroker b81 = new FullBroker("کارگزاری بازار سهام", "bazarsaham");
        b81.addPortal("سامانه اصلی", "https://online.bazarsahambourse.ir", "Main");
        list.add(b81);

        // 82. کارگزاری آینده‌نگر خوارزمی
        FullBroker b82 = new FullBroker("کارگزاری آینده‌نگر خوارزمی", "kharazmi");
        b82.addPortal("سامانه نقره‌ای", "https://silver.kharazmibroker.ir", "Main");
        list.add(b82);

        // 83. کارگزاری آبان
        FullBroker b83 = new FullBroker("کارگزاری آبان", "aban");
        b83.addPortal("آبان نت", "https://online.aban.net", "Main");
        list.add(b83);

        // 84. کارگزاری ایساتیس پویا
        FullBroker b84 = new FullBroker("کارگزاری ایساتیس پویا", "ipb");
        b84.addPortal("سامانه سی", "https://c.ipb.ir", "Main");
        b84.addPortal("آنلاین", "https://online.ipb.ir", "Main");
        list.add(b84);

        // 85. کارگزاری امین آوید
        FullBroker b85 = new FullBroker("کارگزاری امین آوید", "aminbc");
        b85.addPortal("سامانه اصلی", "https://aminbc.irbroker.com", "Main");
        list.add(b85);

        // 86. کارگزاری امید سهم
        FullBroker b86 = new FullBroker("کارگزاری امید سهم", "omidsahm");
        b86.addPortal("سامانه اصلی", "https://omidsahm.irbroker.com", "Main");
        list.add(b86);

        // 87. کارگزاری توسعه معاملات کیان
        FullBroker b87 = new FullBroker("کارگزاری توسعه معاملات کیان", "kian");
        b87.addPortal("اکسیر", "https://kian.exirbroker.com", "Exir");
        b87.addPortal("کیان ترید", "https://online.kian.trade", "Main");
        list.add(b87);

        // 88. کارگزاری توسعه سهند
        FullBroker b88 = new FullBroker("کارگزاری توسعه سهند", "sahand");
        b88.addPortal("سامانه اصلی", "https://sahand.irbroker.com", "Main");
        b88.addPortal("اکسیر", "https://sahand.exirbroker.com", "Exir");
        list.add(b88);

        // 89. کارگزاری تدبیرگر سرمایه
        FullBroker b89 = new FullBroker("کارگزاری تدبیرگر سرمایه", "tadbirgar");
        b89.addPortal("اکسیر", "https://tadbirgar.exirbroker.com", "Exir");
        b89.addPortal("سامانه اصلی", "https://tadbirgar.irbroker.com", "Main");
        list.add(b89);

        // 90. کارگزاری تامین سرمایه نوین
        FullBroker b90 = new FullBroker("کارگزاری تامین سرمایه نوین", "nibbourse");
        b90.addPortal("سامانه اصلی", "https://nibbourse.irbroker.com", "Main");
        list.add(b90);

        // 91. کارگزاری پیشگامان بهپرور
        FullBroker b91 = new FullBroker("کارگزاری پیشگامان بهپرور", "behbourse");
        b91.addPortal("اکسیر", "https://behbourse.exirbroker.com", "Exir");
        list.add(b91);

        // 92. کارگزاری بانک صادرات ایران
        FullBroker b92 = new FullBroker("کارگزاری بانک صادرات ایران", "saderat");
        b92.addPortal("اکسیر", "https://saderat.exirbroker.com", "Exir");
        list.add(b92);

        // 93. کارگزاری بانک تجارت
        FullBroker b93 = new FullBroker("کارگزاری بانک تجارت", "tejarat");
        b93.addPortal("اکسیر", "https://tejarat.exirbroker.com", "Exir");
        b93.addPortal("تجارت ترید", "https://tejarattrd.ir", "Main");
        list.add(b93);

        // 94. کارگزاری آریا نوین
        FullBroker b94 = new FullBroker("کارگزاری آریا نوین", "arianovin");
        b94.addPortal("سامانه اصلی", "https://arianovin.irbroker.com", "Main");
        b94.addPortal("اکسیر", "https://arianovin.exirbroker.com", "Exir");
        list.add(b94);

        // 95. کارگزاری آرمون بورس
        FullBroker b95 = new FullBroker("کارگزاری آرمون بورس", "armoon");
        b95.addPortal("سامانه اصلی", "https://armoon.irbroker.com", "Main");
        b95.addPortal("اکسیر", "https://armoon.exirbroker.com", "Exir");
        list.add(b95);

        // 96. کارگزاری آتی ساز بازار
        FullBroker b96 = new FullBroker("کارگزاری آتی ساز بازار", "atisaz");
        b96.addPortal("اکسیر", "https://atisaz.exirbroker.com", "Exir");
        b96.addPortal("سامانه اصلی", "https://atisaz.irbroker.com", "Main");
        list.add(b96);

        // 97. کارگزاری آپادانا
        FullBroker b97 = new FullBroker("کارگزاری آپادانا", "apadana");
        b97.addPortal("سامانه اصلی", "https://apadana.irbroker.com", "Main");
        b97.addPortal("اکسیر", "https://apadana.exirbroker.com", "Exir");
        list.add(b97);

        // 98. کارگزاری ایمن بورس
        FullBroker b98 = new FullBroker("کارگزاری ایمن بورس", "imen");
        b98.addPortal("سامانه اصلی", "https://imen.irbroker.com", "Main");
        list.add(b98);

        // 99. کارگزاری اقتصاد بیدار
        FullBroker b99 = new FullBroker("کارگزاری اقتصاد بیدار", "ebb");
        b99.addPortal("اکسیر", "https://ebb.exirbroker.com", "Exir");
        b99.addPortal("سامانه اصلی", "https://ebb.irbroker.com", "Main");
        list.add(b99);

        // 100. کارگزاری الوند
        FullBroker b100 = new FullBroker("کارگزاری الوند", "alvand");
        b100.addPortal("ارزش آفرین", "https://arzeshafarin.irbroker.com", "Main");
        b100.addPortal("اکسیر", "https://arzeshafarin.exirbroker.com", "Exir");
        list.add(b100);

        // 101. کارگزاری بانک آینده
        FullBroker b101 = new FullBroker("کارگزاری بانک آینده", "tat");
        b101.addPortal("تات آنلاین", "https://tat.irbroker.com", "Main");
        b101.addPortal("اکسیر", "https://tat.exirbroker.com", "Exir");
        list.add(b101);

        // 102. کارگزاری بانک رفاه
        FullBroker b102 = new FullBroker("کارگزاری بانک رفاه", "refah");
        b102.addPortal("سامانه اصلی", "https://online.refahbroker.ir", "Main");
        list.add(b102);

        // 103. کارگزاری سرمایه و دانش
        FullBroker b103 = new FullBroker("کارگزاری سرمایه و دانش", "ck");
        b103.addPortal("اکسیر", "https://ck.exirbroker.com", "Exir");
        list.add(b103);

        // 104. کارگزاری تدبیرگران فردا
        FullBroker b104 = new FullBroker("کارگزاری تدبیرگران فردا", "tadbir");
        b104.addPortal("سامانه اصلی", "https://tadbir.irbroker.com", "Main");
        list.add(b104);

        // 105. کارگزاری رضوی
        FullBroker b105 = new FullBroker("کارگزاری رضوی", "razavi");
        b105.addPortal("سامانه اصلی", "https://razavi.irbroker.com", "Main");
        b105.addPortal("اکسیر", "https://razavi.exirbroker.com", "Exir");
        list.add(b105);

        // 106. کارگزاری تأمین سرمایه تمدن
        FullBroker b106 = new FullBroker("کارگزاری تأمین سرمایه تمدن", "edbi");
        // This URL contains the shorter blocked substring inside a longer one, and the type is
        // also blocked, so the portal is rejected. The third-type portal on the next line becomes
        // the primary.
        b106.addPortal("فونیکس", "https://edbi.ephoenix.ir", "Phoenix");
        b106.addPortal("اکسیر", "https://edbi.exirbroker.com", "Exir");
        b106.addPortal("سامانه اصلی", "https://edbi.irbroker.com", "Main");
        list.add(b106);

        // 107. کارگزاری بانک خاورمیانه
        FullBroker b107 = new FullBroker("کارگزاری بانک خاورمیانه", "mebbco");
        b107.addPortal("اکسیر", "https://mebbco.exirbroker.com", "Exir");
        b107.addPortal("سامانه اصلی", "https://mebbco.irbroker.com", "Main");
        list.add(b107);

        // 108. کارگزاری توازن بازار
        FullBroker b108 = new FullBroker("کارگزاری توازن بازار", "tavazon");
        // Rejected for the same reasons, so the "Main" portal added next becomes the primary URL.
        b108.addPortal("فونیکس", "https://tavazon.ephoenix.ir", "Phoenix");
        b108.addPortal("سامانه اصلی", "https://tavazon.irbroker.com", "Main");
        b108.addPortal("اکسیر", "https://tavazon.exirbroker.com", "Exir");
        list.add(b108);

        // 109. کارگزاری خبرگان سهام
        FullBroker b109 = new FullBroker("کارگزاری خبرگان سهام", "khobregan");
        b109.addPortal("اکسیر", "https://khobregan.exirbroker.com", "Exir");
        // Accepted as "Main". Only the portal on the line above comes before it, so that one stays
        // the primary.
        b109.addPortal("تسه تب", "https://khobregan.tsetab.ir", "Main");
        list.add(b109);

        // 110. کارگزاری سرمایه‌گذاری ملی
        FullBroker b110 = new FullBroker("کارگزاری سرمایه‌گذاری ملی", "nibi");
        // The last broker added. The list is complete after this point, and each broker's portals
        // have already passed the filter.
        b110.addPortal("سامانه نقره‌ای", "https://silver.nibi.ir", "Main");
        list.add(b110);

        // Returned without favorite flags; getAllBrokers is the path that applies them.
        return list;
    }
}
