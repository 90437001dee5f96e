/*
 * Package-private contract for a locale list, covering size, indexed access, matching and
 * language-tag output.
 */
package com.dalmeto.sdk.util.i18n;

import java.util.Locale;

interface LocaleListInterface {
    boolean isEmpty();

    int size();

    Locale get(int index);

    Locale getFirstMatch(String[] supportedLocales);

    int indexOf(Locale locale);

    String toLanguageTags();

    Object getLocaleList();
}
