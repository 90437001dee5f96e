package com.beltador.gamelib.utils;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.CurrencyDetail;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CurrencyUtil {
    /**
     * Filled only by updateCurrencyData. Its entries take precedence over the format tables in
     * getCurrencyDetail and count in isCodeDefined.
     */
    private final static HashMap<String, CurrencyDetail> serverTable = new HashMap<>();

    /**
     * <p>
     * 强制从左到右显示的 Unicode 控制符.
     * </p>
     */
    private static final String FORCE_LTR = "\u202a";

    private static final String DEFAULT_FORMAT = "%s%s";

    private static final Map<String, String> BUILDIN_TABLE;

    private static final ConcurrentHashMap<String, String> formatterTable;

    static {
        // Each pattern holds exactly one "%s" for the amount. Text before it is a prefix symbol
        // and text after it a suffix, so "$%s" with 9.99 gives "$9.99".
        final Map<String, String> map = new HashMap<>();
        map.put("AED", "%s\u062f.\u0625"); // United Arab Emirates dirham
        map.put("AFN", "%s\u060b"); // Afghan afghani
        map.put("ALL", "Lek%s"); // Albanian lek
        map.put("AMD", "%s\u058f"); // Armenian dram
        map.put("ANG", "\u0192%s"); // Netherlands Antillean guilder
        map.put("AOA", "Kz%s"); // Angolan kwanza
        map.put("ARS", "$%s"); // Argentine peso
        map.put("AUD", "$%s"); // Australian dollar
        map.put("AWG", "\u0192%s"); // Aruban florin
        map.put("AZN", "\u20bc%s"); // Azerbaijani manat
        map.put("BAM", "KM%s"); // Bosnia and Herzegovina convertible mark
        map.put("BBD", "$%s"); // Barbados dollar
        map.put("BDT", "Tk%s"); // Bangladeshi taka
        map.put("BGN", "\u043b\u0432%s"); // Bulgarian lev
        map.put("BHD", "BD%s"); // Bahraini dinar
        map.put("BIF", "Fr%s"); // Burundian franc
        map.put("BMD", "$%s"); // Bermuda dollar (customarily known as Bermuda dollar)
        map.put("BND", "$%s"); // Brunei dollar
        map.put("BOB", "$b%s"); // Boliviano
        map.put("BOV", "Bs.%s"); // Bolivian Mvdol (funds code)
        map.put("BRL", "R$%s"); // Brazilian real
        map.put("BSD", "$%s"); // Bahamian dollar
        map.put("BTN", "Nu.%s"); // Ngultrum
        map.put("BWP", "P%s"); // Pula
        map.put("BYR", "$%s"); // Belarusian ruble
        map.put("BZD", "$%s"); // Belize dollar
        map.put("CAD", "$%s"); // Canadian dollar
        map.put("CDF", "Fr%s"); // Congolese franc
        map.put("CHE", "CHE%s"); // WIR Bank (complementary currency)
        map.put("CHF", "Fr%s"); // Swiss franc
        map.put("CHW", "CHW%s"); // WIR Bank (complementary currency)
        map.put("CLF", "CLF%s"); // Unidad de Fomento (funds code)
        map.put("CLP", "$%s"); // Chilean peso
        map.put("CNY", "\u00a5%s"); // Chinese yuan
        map.put("COP", "$%s"); // Colombian peso
        map.put("COU", "$%s"); // Unidad de Valor Real
        map.put("CRC", "\u20a1%s"); // Costa Rican colon
        map.put("CUC", "$%s"); // Cuban convertible peso
        map.put("CUP", "$%s"); // Cuban peso
        map.put("CVE", "$%s"); // Cape Verde escudo
        map.put("CZK", "%sK\u010d"); // Czech koruna
        map.put("DJF", "Fr%s"); // Djibouti franc
        map.put("DKK", "kr%s"); // Danish krone
        map.put("DOP", "$%s"); // Dominican peso
        map.put("DZD", "DA%s"); // Algerian dinar
        map.put("EGP", "\u00a3%s"); // Egyptian pound
        map.put("ERN", "Nfk%s"); // Eritrean nakfa
        map.put("ETB", "Br%s"); // Ethiopian birr
        map.put("EUR", "%s\u20ac"); // Euro
        map.put("FJD", "$%s"); // Fiji dollar
        map.put("FKP", "\u00a3%s"); // Falkland Islands pound
        map.put("GBP", "\u00a3%s"); // Pound sterling
        map.put("GEL", "%s\u10da"); // Georgian lari
        map.put("GHS", "GH\u00a2%s"); // Ghanaian cedi
        map.put("GIP", "\u00a3%s"); // Gibraltar pound
        map.put("GMD", "D%s"); // Dalasi
        map.put("GNF", "Fr%s"); // Guinean franc
        map.put("GTQ", "Q%s"); // Quetzal
        map.put("GYD", "$%s"); // Guyana dollar
        map.put("HKD", "HK$%s"); // Hong Kong dollar
        map.put("HNL", "L%s"); // Lempira
        map.put("HRK", "kn%s"); // Croatian kuna
        map.put("HTG", "G%s"); // Haitian gourde
        map.put("HUF", "Ft%s"); // Forint
        map.put("IDR", "Rp%s"); // Rupiah
        map.put("ILS", "\u20aa%s"); // New Israeli sheqel
        map.put("INR", "Rs%s"); // Indian rupee
        map.put("IQD", "%s\u062f.\u0639"); // Iraqi dinar
        map.put("IRR", "%s\ufdfc"); // Iranian rial
        map.put("ISK", "kr%s"); // Iceland krona
        map.put("JMD", "$%s"); // Jamaican dollar
        map.put("JOD", "%s\u062f.\u0627"); // Jordanian dinar
        map.put("JPY", "%s\u5186"); // Yen
        map.put("KES", "Sh%s"); // Kenyan shilling
        map.put("KGS", "\u043b\u0432%s"); // Som
        map.put("KHR", "\u17db%s"); // Riel
        map.put("KMF", "Fr%s"); // Comoro franc
        map.put("KPW", "\u20a9%s"); // North Korean won
        map.put("KRW", "\u20a9%s"); // Won
        map.put("KWD", "%s\u0643"); // Kuwaiti dinar
        map.put("KYD", "$%s"); // Cayman Islands dollar
        map.put("KZT", "\u20b8%s"); // Tenge
        map.put("LAK", "\u20ad%s"); // Kip
        map.put("LBP", "%s\u0644.\u0644"); // Lebanese pound
        map.put("LKR", "Rs%s"); // Sri Lanka rupee
        map.put("LRD", "$%s"); // Liberian dollar
        map.put("LSL", "L%s"); // Loti
        map.put("LYD", "LD%s"); // Libyan dinar
        map.put("MAD", "%s\u062f.\u0645."); // Moroccan dirham
        map.put("MDL", "L%s"); // Moldovan leu
        map.put("MGA", "Ar%s"); // Malagasy ariary
        map.put("MKD", "\u0434\u0435\u043d%s"); // Denar
        map.put("MMK", "K%s"); // Kyat
        map.put("MNT", "\u20ae%s"); // Tugrik
        map.put("MOP", "MOP$%s"); // Pataca
        map.put("MRU", "UM%s"); // Ouguiya
        map.put("MUR", "Rs%s"); // Mauritius rupee
        map.put("MVR", "%s\u0783."); // Rufiyaa
        map.put("MWK", "MK%s"); // Kwacha
        map.put("MXN", "$%s"); // Mexican peso
        map.put("MXV", "$%s"); // Mexican Unidad de Inversion (UDI) (funds code)
        map.put("MYR", "RM%s"); // Malaysian ringgit
        map.put("MZN", "MT%s"); // Mozambique metical
        map.put("NAD", "$%s"); // Namibian NAD dollar
        map.put("NGN", "\u20a6%s"); // Naira
        map.put("NIO", "C$%s"); // Cordoba oro
        map.put("NOK", "kr%s"); // Norwegian krone
        map.put("NPR", "Rs%s"); // Nepalese rupee
        map.put("NZD", "$%s"); // New Zealand dollar
        map.put("OMR", "%s\ufdfc"); // Rial Omani
        map.put("PAB", "B/.%s"); // Balboa
        map.put("PEN", "S/.%s"); // Nuevo Sol
        map.put("PGK", "K%s"); // Kina
        map.put("PHP", "\u20b1%s"); // Philippine peso
        map.put("PKR", "Rs%s"); // Pakistan rupee
        map.put("PLN", "z\u0142%s"); // Zloty
        map.put("PYG", "Gs%s"); // Guarani
        map.put("QAR", "%s\ufdfc"); // Qatari rial
        map.put("RON", "L%s"); // Romanian new leu
        map.put("RSD", "\u0420\u0421\u0414%s"); // Serbian dinar
        map.put("RUB", "\u20bd%s"); // Russian rouble
        map.put("RWF", "Fr%s"); // Rwanda franc
        map.put("SAR", "%s\ufdfc"); // Saudi riyal
        map.put("SBD", "$%s"); // Solomon Islands dollar
        map.put("SCR", "Rs%s"); // Seychelles rupee
        map.put("SDG", "SDG%s"); // Sudanese pound
        map.put("SEK", "kr%s"); // Swedish krona/kronor
        map.put("SGD", "$%s"); // Singapore dollar
        map.put("SHP", "\u00a3%s"); // Saint Helena pound
        map.put("SLL", "Le%s"); // Leone
        map.put("SOS", "Sh%s"); // Somali shilling
        map.put("SRD", "$%s"); // Surinamese dollar
        map.put("SSP", "\u00a3%s"); // South Sudan Pound
        map.put("STN", "Db%s"); // Dobra
        map.put("SVC", "\u00a2%s"); // El Salvador Colon
        map.put("SYP", "\u00a3%s"); // Syrian pound
        map.put("SZL", "L%s"); // Lilangeni
        map.put("THB", "\u0e3f%s"); // Baht
        map.put("TJS", "\u0405\u041c%s"); // Somoni
        map.put("TMT", "TMT%s"); // Turkmenistan new manat
        map.put("TND", "%s\u062f.\u062a"); // Tunisian dinar
        map.put("TOP", "T$%s"); // Pa'anga
        map.put("TRY", "TL%s"); // Turkish lira
        map.put("TTD", "$%s"); // Trinidad and Tobago dollar
        map.put("TWD", "NT$%s"); // New Taiwan dollar
        map.put("TZS", "Sh%s"); // Tanzanian shilling
        map.put("UAH", "\u20b4%s"); // Hryvnia
        map.put("UGX", "Sh%s"); // Uganda shilling
        map.put("USD", "$%s"); // US dollar
        map.put("UYI", "$%s"); // Uruguay Peso en Unidades Indexadas (UI)
        map.put("UYU", "$%s"); // Peso Uruguayo
        map.put("UZS", "\u043b\u0432%s"); // Uzbekistan som
        map.put("VEF", "Bs.%s"); // Bolivar Fuerte
        map.put("VND", "\u20ab%s"); // Dong
        map.put("VUV", "%sVT"); // Vatu
        map.put("WST", "$%s"); // Samoan tala
        map.put("XAF", "Fr%s"); // CFA Franc BEAC
        map.put("XCD", "$%s"); // East Caribbean dollar
        map.put("XDR", "XDR%s"); // SDR (Special Drawing Right)
        map.put("XOF", "Fr%s"); // CFA Franc BCEAO
        map.put("XPF", "Fr%s"); // CFP Franc
        map.put("YER", "%s\ufdfc"); // Yemeni rial
        map.put("ZAR", "R%s"); // South African rand
        map.put("ZMW", "K%s"); // Zambian kwacha
        map.put("ZWL", "$%s"); // Zimbabwe dollar

        // The built-in table is read-only; formatterTable is a separate mutable copy, so the
        // built-in defaults stay as they are whatever is put in formatterTable.
        BUILDIN_TABLE = Collections.unmodifiableMap(map);
        formatterTable = new ConcurrentHashMap<>(BUILDIN_TABLE);
    }

    /**
     * 将amount格式化为 Currency 格式字符串
     * @param currency {@link String} 货币类型
     * @param amount {@link Object} 货币数值
     * @return 格式化后的字符串 {@link String}
     */
    public static String format(String currency, Object amount) {
        // LTR marking is on by default.
        return format(currency, amount, true);
    }

    public static CurrencyDetail getCurrencyDetail(String currency) {
        // The format is only used when the server table has no entry for the code.
        return getCurrencyDetail(currency, getFormat(currency));
    }

    /**
     * 将amount格式化为 Currency 格式字符串
     * @param currency {@link String} 货币类型
     * @param amount {@link Object} 货币数值
     * @param ltr 是否强制以 LTR 模式显示
     * @return 格式化后的字符串 {@link String}
     */
    public static String format(String currency, Object amount, boolean ltr) {
        String format = getFormat(currency);
        if (ltr) {
            // The mark holds no format specifier, so the argument count stays at one.
            format = FORCE_LTR + format;
        }
        try {
            return String.format(format, amount);
        } catch (Exception e) {
            e.printStackTrace();
            // Used when the pattern cannot be applied to the amount. The LTR mark is dropped, and
            // "USD" with 9.99 gives "USD9.99".
            return String.format(DEFAULT_FORMAT, currency, amount);
        }
    }

    /**
     * 获取货币的前后缀及符号信息，在客户端显示时，显示为 <pre>prefix + amount + suffix</pre>
     * @param currency 货币代码
     * @param format 格式化字符串
     * @return {@link CurrencyDetail}
     */
    public static CurrencyDetail getCurrencyDetail(String currency,
                                                   String format) {
        // A server entry is returned as it is; the format argument is then ignored. Codes match
        // exactly, case included.
        CurrencyDetail detail = serverTable.get(currency);
        if (detail != null) return detail;

        detail = new CurrencyDetail();
        detail.setCode(currency);
        // The stored format carries the LTR mark, while the symbol is split from the unmarked
        // format.
        detail.setFormat(FORCE_LTR + format);
        // String.split takes "%s" as a regex and drops trailing empty pieces, so "$%s" gives ["$"]
        // (prefix "$", align 0) and "%sVT" gives ["", "VT"] (suffix "VT", align 1).
        String[] arr = format.split("%s");

        // 1: 符号在数值之后, 0: 符号在数值之前
        final int align = arr[0].isEmpty() ? 1 : 0;

        detail.setAlign(align);

        if (align != 0) {
            detail.setSymbol(arr[1]);
        } else {
            // When text sits on both sides of "%s", only the prefix becomes the symbol.
            detail.setSymbol(arr[0]);
        }

        return detail;
    }

    /**
     * 获取格式化字符串
     * @param currency 货币类型
     * @return 格式化字符串
     */
    public static String getFormat(String currency) {
        final String format = formatterTable.get(currency);
        // Unknown codes use the code itself as the prefix, so "XYZ" gives "XYZ%s". A null code
        // makes ConcurrentHashMap.get throw NullPointerException.
        return format != null ? format : currency + "%s";
    }

    /**
     * 检查币种是否已定义
     * @param currency 货币类型
     * @return 是否已经定义 {@code boolean}
     */
    public static boolean isCodeDefined(String currency) {
        // Undefined codes can still be formatted through the fallback in getFormat.
        return serverTable.containsKey(currency) || formatterTable.containsKey(currency);
    }

    /**
     * 更新货币信息
     */
    public static void updateCurrencyData() {
        final ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();

        // Without a config or a currency list, the current server table is kept as it is.
        if (serverConfig == null || serverConfig.getCurrencies() == null) {
            return;
        }

        // Cleared before refilling so codes dropped by the server disappear; with a duplicate
        // code, the later entry wins.
        serverTable.clear();

        for (final CurrencyDetail detail : serverConfig.getCurrencies()) {
            serverTable.put(detail.getCode(), detail);
        }
    }
}
