/*
 * Checks the camera permission's rationale under two locales once the internal initializer
 * provider is set up. The Taiwan locale falls back to the app-id file's title and text. US English
 * gives the text under a bold title joined by a line break.
 */
package com.dalmeto.permission.rational;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.util.Pair;

import com.dalmeto.sdk.util.i18n.I18n;
import com.dalmeto.sdk.util.internal.InternalInitializer;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RationaleTest {

    @Test
    public void aLanguageWithoutItsOwnFileReadsTheAppIdFile() {
        // Set up in each test before any I18n call, since Robolectric gives every test a new
        // application.
        Robolectric.setupContentProvider(InternalInitializer.class);
        I18n.setAndSaveLocal(RuntimeEnvironment.getApplication(), Locale.TAIWAN);
        Pair<String, String> rationale =
                Rationale.getTitleAndRationale(RuntimeEnvironment.getApplication(), Manifest.permission.CAMERA);
        assertEquals("权限使用说明", rationale.first);
        assertEquals("用于扫码登录、拍摄并上传图片。", rationale.second);
    }

    @Test
    public void theTextIsPutUnderTheTitleOfTheLanguageFile() {
        Robolectric.setupContentProvider(InternalInitializer.class);
        I18n.setAndSaveLocal(RuntimeEnvironment.getApplication(), Locale.US);
        String rationale = Rationale.getRationale(RuntimeEnvironment.getApplication(), Manifest.permission.CAMERA);
        assertEquals("<b>Why we ask</b><br/>To scan QR codes for login and to take photos to upload.", rationale);
    }
}
