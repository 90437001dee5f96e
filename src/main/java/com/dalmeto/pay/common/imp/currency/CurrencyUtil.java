/*
 * Formats prices with currency symbols and builds CurrencyDetail records for currency codes.
 * Formats come from a built-in map of code to pattern, where '%s' marks the price and the text
 * around it is the symbol; format and getFormat read only that map. getCurrencyDetail prefers
 * details loaded from the server by updateCurrencyData and otherwise derives one from the pattern.
 * updateCurrencyData has to run after BffPayCache holds an init result, or no server details are
 * present.
 */
package com.dalmeto.pay.common.imp.currency;

import com.dalmeto.bffpay.api.BffPayCache;
import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.bffpay.api.bean.InitResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CurrencyUtil {

    /**
     * Used only when formatting with the chosen pattern throws: code then price with no direction
     * mark, so "USD" and "9.99" give "USD9.99".
     */
    private static final String DEFAULT_FORMAT = "%s%s";
    /**
     * Prefixed to patterns so the symbol and number keep their left-to-right order inside
     * right-to-left text; getCurrencyDetail keeps it out of the symbol split.
     */
    private static final String FORCE_LTR = "\u202A";

    /**
     * Details from the server's init result keyed by currency code; filled only by
     * updateCurrencyData and checked before built-in patterns in getCurrencyDetail.
     */
    private final static HashMap<String, CurrencyDetail> serverTable;
    /**
     * Read-only map of currency code to pattern; each pattern holds one '%s' for the price, with
     * the symbol text before or after it.
     */
    private final static Map<String, String> BUILDIN_TABLE;

    /**
     * The map actually read by getFormat and isCodeDefined, seeded as a copy of the built-in
     * table.
     */
    private final static ConcurrentHashMap<String, String> formatterTable;

    static {
        serverTable = new HashMap<>();

        // Patterns with text before '%s' put the symbol in front of the number; those starting
        // with '%s' put it after, which getCurrencyDetail turns into align 1.
        Map<String, String> table = new HashMap<>();
        table.put("AED", "%s\u062f.\u0625");
        table.put("AFN", "%s\u060B");
        table.put("ALL", "Lek%s");
        table.put("AMD", "%s\u058F");
        table.put("ANG", "\u0192%s");
        table.put("AOA", "Kz%s");
        table.put("ARS", "$%s");
        table.put("AUD", "$%s");
        table.put("AWG", "\u0192%s");
        table.put("AZN", "\u20bc%s");
        table.put("BAM", "KM%s");
        table.put("BBD", "$%s");
        table.put("BDT", "Tk%s");
        table.put("BGN", "\u043B\u0432%s");
        table.put("BHD", "BD%s");
        table.put("BIF", "Fr%s");
        table.put("BMD", "$%s");
        table.put("BND", "$%s");
        table.put("BOB", "$b%s");
        table.put("BOV", "Bs.%s");
        table.put("BRL", "R$%s");
        table.put("BSD", "$%s");
        table.put("BTN", "Nu.%s");
        table.put("BWP", "P%s");
        table.put("BYR", "$%s");
        table.put("BZD", "$%s");
        table.put("CAD", "$%s");
        table.put("CDF", "Fr%s");
        table.put("CHE", "CHE%s");
        table.put("CHF", "Fr%s");
        table.put("CHW", "CHW%s");
        table.put("CLF", "CLF%s");
        table.put("CLP", "$%s");
        table.put("CNY", "\u00A5%s");
        table.put("COP", "$%s");
        table.put("COU", "$%s");
        table.put("CRC", "\u20A1%s");
        table.put("CUC", "$%s");
        table.put("CUP", "$%s");
        table.put("CVE", "$%s");
        table.put("CZK", "%sK\u010D");
        table.put("DJF", "Fr%s");
        table.put("DKK", "kr%s");
        table.put("DOP", "$%s");
        table.put("DZD", "DA%s");
        table.put("EGP", "\u00A3%s");
        table.put("ERN", "Nfk%s");
        table.put("ETB", "Br%s");
        table.put("EUR", "%s\u20AC");
        table.put("FJD", "$%s");
        table.put("FKP", "\u00A3%s");
        table.put("GBP", "\u00A3%s");
        table.put("GEL", "%s\u10DA");
        table.put("GHS", "GH\u00a2%s");
        table.put("GIP", "\u00A3%s");
        table.put("GMD", "D%s");
        table.put("GNF", "Fr%s");
        table.put("GTQ", "Q%s");
        table.put("GYD", "$%s");
        table.put("HKD", "HK$%s");
        table.put("HNL", "L%s");
        table.put("HRK", "kn%s");
        table.put("HTG", "G%s");
        table.put("HUF", "Ft%s");
        table.put("IDR", "Rp%s");
        table.put("ILS", "\u20AA%s");
        table.put("INR", "Rs%s");
        table.put("IQD", "%s\u062f.\u0639");
        table.put("IRR", "%s\uFDFC");
        table.put("ISK", "kr%s");
        table.put("JMD", "$%s");
        table.put("JOD", "%s\u062f.\u0627");
        table.put("JPY", "%s\u5186");
        table.put("KES", "Sh%s");
        table.put("KGS", "\u043B\u0432%s");
        table.put("KHR", "\u17DB%s");
        table.put("KMF", "Fr%s");
        table.put("KPW", "\u20A9%s");
        table.put("KRW", "\u20A9%s");
        table.put("KWD", "%s\u0643");
        table.put("KYD", "$%s");
        table.put("KZT", "\u20B8%s");
        table.put("LAK", "\u20AD%s");
        table.put("LBP", "%s\u0644.\u0644");
        table.put("LKR", "Rs%s");
        table.put("LRD", "$%s");
        table.put("LSL", "L%s");
        table.put("LYD", "LD%s");
        table.put("MAD", "%s\u062F.\u0645.");
        table.put("MDL", "L%s");
        table.put("MGA", "Ar%s");
        table.put("MKD", "\u0434\u0435\u043D%s");
        table.put("MMK", "K%s");
        table.put("MNT", "\u20AE%s");
        table.put("MOP", "MOP$%s");
        table.put("MRU", "UM%s"); // Mauritania Ouguiya
        table.put("MUR", "Rs%s");
        table.put("MVR", "%s\u0783.");
        table.put("MWK", "MK%s");
        table.put("MXN", "$%s");
        table.put("MXV", "$%s");
        table.put("MYR", "RM%s");
        table.put("MZN", "MT%s");
        table.put("NAD", "$%s");
        table.put("NGN", "\u20A6%s");
        table.put("NIO", "C$%s");
        table.put("NOK", "kr%s");
        table.put("NPR", "Rs%s");
        table.put("NZD", "$%s");
        table.put("OMR", "%s\uFDFC");
        table.put("PAB", "B/.%s");
        table.put("PEN", "S/.%s");
        table.put("PGK", "K%s");
        table.put("PHP", "\u20B1%s");
        table.put("PKR", "Rs%s");
        table.put("PLN", "z\u0142%s");
        table.put("PYG", "Gs%s");
        table.put("QAR", "%s\uFDFC");
        table.put("RON", "L%s");
        table.put("RSD", "\u0420\u0421\u0414%s");
        table.put("RUB", "\u20BD%s");
        table.put("RWF", "Fr%s");
        table.put("SAR", "%s\uFDFC");
        table.put("SBD", "$%s");
        table.put("SCR", "Rs%s");
        table.put("SDG", "SDG%s");
        table.put("SEK", "kr%s");
        table.put("SGD", "$%s");
        table.put("SHP", "\u00A3%s");
        table.put("SLL", "Le%s");
        table.put("SOS", "Sh%s");
        table.put("SRD", "$%s");
        table.put("SSP", "\u00A3%s");
        table.put("STN", "Db%s");
        table.put("SVC", "\u00A2%s");   // El Salvador Colon
        table.put("SYP", "\u00A3%s");
        table.put("SZL", "L%s");
        table.put("THB", "\u0E3F%s");
        table.put("TJS", "\u0405\u041C%s");
        table.put("TMT", "TMT%s");
        table.put("TND", "%s\u062F.\u062A");
        table.put("TOP", "T$%s");
        table.put("TRY", "TL%s");
        table.put("TTD", "$%s");
        table.put("TWD", "NT$%s");
        table.put("TZS", "Sh%s");
        table.put("UAH", "\u20B4%s");
        table.put("UGX", "Sh%s");
        table.put("USD", "$%s");
        table.put("UYI", "$%s");
        table.put("UYU", "$%s");
        table.put("UZS", "\u043B\u0432%s");
        table.put("VEF", "Bs.%s");
        table.put("VND", "\u20AB%s");
        table.put("VUV", "%sVT");
        table.put("WST", "$%s");
        table.put("XAF", "Fr%s");
        table.put("XCD", "$%s");
        table.put("XDR", "XDR%s");
        table.put("XOF", "Fr%s");
        table.put("XPF", "Fr%s");
        table.put("YER", "%s\uFDFC");
        table.put("ZAR", "R%s");
        table.put("ZMW", "K%s");
        table.put("ZWL", "$%s");

        BUILDIN_TABLE = Collections.unmodifiableMap(table);

        formatterTable = new ConcurrentHashMap<>(BUILDIN_TABLE);
    }


    /**
     * Same as the three-argument overload with the direction mark added.
     */
    public static String format(String currency, Object price) {
        return format(currency, price, true);
    }
    
    /**
     * Looks up the pattern for the code, optionally prefixes the direction mark and substitutes
     * the price's string form; e.g. "USD" and "9.99" give the mark followed by "$9.99", and an
     * unlisted "XYZ" gives the mark followed by "XYZ9.99".
     */
    public static String format(String currency, Object price, boolean forceLtr) {
        String format = getFormat(currency);
        if (forceLtr) {
            // 强制从左向右排序排列, 如当下文是阿拉伯文等右向左时, 货币和数字顺序不能变
            format = FORCE_LTR + format;
        }
        // A formatting failure is printed and falls through to DEFAULT_FORMAT, which leaves out
        // the direction mark.
        try {
            return String.format(format, price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format(DEFAULT_FORMAT, currency, price);
    }

    /**
     * True when the code has a server detail or a pattern; a null code reaches
     * ConcurrentHashMap.containsKey, which throws NullPointerException, unless the server table
     * holds a null key.
     */
    public static boolean isCodeDefined(String code) {
        return serverTable.containsKey(code) || formatterTable.containsKey(code);
    }

    /**
     * Never returns null: unknown codes use the code itself as a prefix symbol, so "XYZ" gives
     * "XYZ%s"; a null code throws NullPointerException from the concurrent map.
     */
    public static String getFormat(String currencyCode) {
        String format = formatterTable.get(currencyCode);
        if (format != null) {
            return format;
        }
        return currencyCode + "%s";
    }

    // assume code & format are correct.
    public static CurrencyDetail getCurrencyDetail(String code) {
        // Takes its fallback pattern from getFormat, so an unlisted code gets the code itself as
        // symbol with align 0.
        return getCurrencyDetail(code, getFormat(code));
    }

    // assume code & format are correct.
    public static CurrencyDetail getCurrencyDetail(String code, String format) {
        // A server-supplied detail wins over the pattern argument and is returned as the stored
        // instance.
        CurrencyDetail cd = serverTable.get(code);
        if (cd != null) {
            return cd;
        }
        // Built-in details are created fresh on each call; the stored format carries the direction
        // mark while the symbol comes from the unmarked pattern.
        cd = new CurrencyDetail();
        cd.setCode(code);
        cd.setFormat(FORCE_LTR + format);
        // The format must contain '%s' with non-empty text on at least one side. "$%s" splits to
        // ["$"] because the trailing empty piece is dropped, giving symbol "$" and align 0; "%sVT"
        // splits to ["", "VT"], giving symbol "VT" and align 1.
        String[] split = format.split("%s");
        boolean rtl = split[0].isEmpty();
        cd.setAlign(rtl ? 1 : 0);
        if (rtl) {
            cd.setSymbol(split[1]);
        } else {
            cd.setSymbol(split[0]);
        }
        return cd;
    }


    /**
     * Copies the init result's currencies into the server table once; while the table has entries,
     * later calls do nothing, so a newer init result is not picked up.
     */
    public static void updateCurrencyData() {
        HashMap<String, CurrencyDetail> serverTable = CurrencyUtil.serverTable;
        if (serverTable.size() < 1) {
            InitResult initResult = BffPayCache.getInitResult();
            // Missing init data leaves the table empty, so a later call tries again.
            if (initResult == null || initResult.getCurrencies() == null) {
                return;
            }
            CurrencyDetail[] currencyDetails = initResult.getCurrencies();
            serverTable.clear();
            // Entries are keyed by their own code; a repeated code keeps the last detail in the
            // array.
            for (CurrencyDetail detail : currencyDetails) {
                CurrencyUtil.serverTable.put(detail.getCode(), detail);
            }
        }
    }

}
