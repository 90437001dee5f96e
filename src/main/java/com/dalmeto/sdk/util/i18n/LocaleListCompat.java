package com.dalmeto.sdk.util.i18n;

import android.os.LocaleList;

import java.util.Locale;

/**
 * A list of locales on every API level: the platform LocaleList from API 24, else a single locale.
 */
public final class LocaleListCompat implements LocaleListInterface {

    private final Locale[] mLocales;
    private final Object mLocaleList;

    private LocaleListCompat(Locale[] locales, Object localeList) {
        mLocales = locales;
        mLocaleList = localeList;
    }

    /**
     * @param localeList an android.os.LocaleList
     */
    public static LocaleListCompat wrap(Object localeList) {
        LocaleList list = (LocaleList) localeList;
        Locale[] locales = new Locale[list.size()];
        for (int i = 0; i < locales.length; i++) {
            locales[i] = list.get(i);
        }
        return new LocaleListCompat(locales, list);
    }

    public static LocaleListCompat create(Locale... locales) {
        return new LocaleListCompat(locales.clone(), null);
    }

    @Override
    public boolean isEmpty() {
        return mLocales.length == 0;
    }

    @Override
    public int size() {
        return mLocales.length;
    }

    /**
     * Null when index is out of range.
     */
    @Override
    public Locale get(int index) {
        return index >= 0 && index < mLocales.length ? mLocales[index] : null;
    }

    /**
     * The first locale whose language one of supportedLocales (language tags) has; else the first
     * locale, or null for an empty list.
     */
    @Override
    public Locale getFirstMatch(String[] supportedLocales) {
        for (Locale locale : mLocales) {
            for (String tag : supportedLocales) {
                if (Locale.forLanguageTag(tag).getLanguage().equals(locale.getLanguage())) {
                    return locale;
                }
            }
        }
        return get(0);
    }

    @Override
    public int indexOf(Locale locale) {
        for (int i = 0; i < mLocales.length; i++) {
            if (mLocales[i].equals(locale)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toLanguageTags() {
        StringBuilder tags = new StringBuilder();
        for (Locale locale : mLocales) {
            if (tags.length() > 0) {
                tags.append(',');
            }
            tags.append(locale.toLanguageTag());
        }
        return tags.toString();
    }

    /**
     * The wrapped android.os.LocaleList, or null for a list made by create.
     */
    @Override
    public Object getLocaleList() {
        return mLocaleList;
    }
}
