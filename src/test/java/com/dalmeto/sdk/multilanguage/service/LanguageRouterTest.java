/*
 * Sends the game/language route from EngineStandIn and checks three outcomes. A supported language
 * type changes the texts the tracked activity resolves. An unsupported type answers -4 and keeps
 * both the stored type and the texts. Type 0 makes the current language format follow the device
 * locale, shown by setting the default locale to Germany and expecting "de".
 */
package com.dalmeto.sdk.multilanguage.service;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.persis.XPref;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class LanguageRouterTest {

    // Expects exactly one result per send. It reads ret from the content field, which is itself a
    // JSON string and so is parsed a second time.
    private static int ret(List<String> results) {
        assertEquals(1, results.size());
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content")).getIntValue("ret");
    }

    @Test
    public void languageSwitchesTheSdkTextsAndAnUnsupportedOneAnswersMinus4() throws Exception {
        EngineStandIn engine = new EngineStandIn();
        // the SDK switches the activity it tracks (under Robolectric, possibly one an earlier test started)
        int text = com.morefun.unisdk.R.string.pppc_force_update_market_not_installed;
        // Before any switch the resource resolves to its English text. The same resource is read
        // after each route to see whether the switch took effect.
        assertEquals("No app store installed", Apps.getActivity().getString(text));

        assertEquals(0, ret(engine.send("papersdk://api/game/language", "{\"languageType\":2}", 3000)));
        assertEquals("未安装应用市场", Apps.getActivity().getString(text));

        assertEquals(-4, ret(engine.send("papersdk://api/game/language", "{\"languageType\":99}", 3000)));
        // Type 99 is refused, so XPref still holds 2 from the earlier successful switch, and the
        // texts stay as type 2 set them.
        assertEquals(2, XPref.getLanguageType());
        assertEquals("未安装应用市场", Apps.getActivity().getString(text));

        // type 0 follows the device, as the unset type does
        assertEquals(0, ret(engine.send("papersdk://api/game/language", "{\"languageType\":0}", 3000)));
        Locale device = Locale.getDefault();
        // The default locale is changed only around this call and restored in finally, so later
        // code in the same JVM sees the original locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("de", new MultiLanguageServiceImpl().getCurrentLanguageTypeFormat());
        } finally {
            Locale.setDefault(device);
        }
    }
}
