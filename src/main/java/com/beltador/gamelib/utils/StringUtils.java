/*
 * Static helpers that mask account strings, copy text to the clipboard, and check the format of
 * phone numbers, e-mails, ID numbers and passwords, plus case-change and format calls fixed to the
 * China locale. dimAccount calls isChinaPhoneLegal and isEmail to choose its masking rule, and
 * LinkDataManager calls lower to normalise deep-link parameter names. All methods are static and
 * keep no state.
 */
package com.beltador.gamelib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.beltador.gamelib.annotation.Since;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Masks the account and keeps the domain of e-mail accounts; see the two-argument form.
     */
    public static String dimAccount(String account) {
        return dimAccount(account, true);
    }

    public static String dimAccount(String account, boolean check) {
        String dim;
        if (TextUtils.isEmpty(account)) {
            return "****";
        } else if (StringUtils.isChinaPhoneLegal(account)) {
            dim = account.substring(0, 3) + "****" + account.substring(7);
        } else if (StringUtils.isEmail(account)) {
            int index = account.indexOf("@");
            String prefix = account.substring(0, index);
            // Prefixes of one to three characters are not masked; with check false only the prefix
            // is returned and the domain is dropped.
            if (prefix.length() < 4) {
                return check ? account : prefix;
            }
            dim = prefix.substring(0, 3) + "****";
            if (check) {
                dim += account.substring(index);
            }
        } else if (account.startsWith("G_")) {
            if (account.length() < 6) {
                return account;
            }
            dim = account.substring(0, 6) + "****";
        } else if (account.length() > 3) {
            dim = account.substring(0, 3) + "****";
        } else {
            dim = account;
        }
        return dim;
    }

    /**
     * Puts the text on the system clipboard as plain text under a fixed label and replaces
     * whatever the primary clip held.
     */
    public static void copyString(Context context, String string) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", string);
        cm.setPrimaryClip(clipData);
    }

    /**
     * True only for exactly 11 digits that start with 1 and whose second digit is 2 to 9.
     */
    public static boolean isChinaPhoneLegal(String str) {
        if (TextUtils.isEmpty(str)) return false;
        String pattern = "^1[23456789]\\d{9}$";
        return Pattern.matches(pattern, str);
    }

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) return false;
        final String pattern1 = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        final Pattern pattern = Pattern.compile(pattern1);
        final Matcher mat = pattern.matcher(email);
        if (!mat.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Accepts an 18-character form, whose last character may be a digit, X or x, and a 15-digit
     * form. Both must follow a date-like layout after the first six digits. Only the 18-character
     * form also has its check character verified.
     */
    public static boolean isIDNumber(String idNumber) {
        boolean isIDN = false;
        if (idNumber == null || "".equals(idNumber)) {
            return false;
        } else {
            String regex = "(^[1-9]\\d{5}"
                    + "(18|19|20)\\d{2}"
                    + "((0[1-9])|(10|11|12))"
                    + "(([0-2][1-9])|10|20|30|31)"
                    + "\\d{3}[0-9Xx]$)|"
                    + "(^[1-9]\\d{5}"
                    + "\\d{2}"
                    + "((0[1-9])|(10|11|12))"
                    + "(([0-2][1-9])|10|20|30|31)"
                    + "\\d{3}$)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(idNumber);
            if (!m.matches()) {
                isIDN = false;
            } else {
                // Each of the first 17 digits is multiplied by the weight at the same position and
                // the products are summed. The sum modulo 11 indexes idCardY to give the expected
                // last character, so a remainder of 2 expects X. The comparison ignores case, so a
                // trailing x also passes.
                if (m.matches() && idNumber.length() == 18) {
                    try {
                        char[] charArray = idNumber.toCharArray();
                        int[] idCardWis = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                        String[] idCardY = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};

                        int idCardWiSum = 0;
                        for (int i = 0; i < 17; i++) {
                            int idcardNum = Integer.parseInt(String.valueOf(charArray[i]));
                            int idcardWi = idCardWis[i];
                            idCardWiSum += idcardNum * idcardWi;
                        }

                        int idCardMod = idCardWiSum % 11;
                        String idCardYLast = String.valueOf(charArray[17]);

                        String idCardLast = idCardY[idCardMod];
                        if (idCardLast.toUpperCase().equals(
                                idCardYLast.toUpperCase())) {

                            return true;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                // 15位身份证号只校验格式
                isIDN = true;
            }
        }
        return isIDN;
    }


    /**
     * Accepts 6 to 20 characters drawn only from ASCII letters, digits and the listed punctuation;
     * a space or any other character fails.
     */
    public static boolean isPasswordLegal(String password) {
        if (TextUtils.isEmpty(password)) return false;
        String pattern = "^[0-9a-zA-Z!@#$%^&*,.()/;:?_+=-]{6,20}$";
        return Pattern.matches(pattern, password);
    }

    /**
     * Lowercases with a fixed locale so the result does not change with the device language; a
     * null argument throws NullPointerException.
     */
    @Since("2.1.0")
    public static String lower(String str) {
        return str.toLowerCase(Locale.CHINA);
    }

    @Since("2.1.0")
    public static String upper(String str) {
        return str.toUpperCase(Locale.CHINA);
    }

    /**
     * Formats with exactly one argument and uses the fixed locale for numbers and dates.
     */
    @Since("2.1.0")
    public static String format(String str, Object arg) {
        return String.format(Locale.CHINA, str, arg);
    }

}
