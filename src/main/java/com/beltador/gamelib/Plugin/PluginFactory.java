/*
 * Creates plugin instances by type from class names listed in the u8_plugin_config.xml asset.
 * loadPluginInfo parses the asset into a type-to-class map. getPlugin then either instantiates the
 * mapped class by reflection or, for an unmapped type, returns a built-in default for types 1, 2
 * and 4 and null for any other. loadPluginInfo must run before getPlugin for configured classes to
 * take effect, and isRePack reports whether any entry was loaded.
 */
package com.beltador.gamelib.Plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.AbsPay;
import com.beltador.gamelib.Plugin.base.AbsUser;
import com.beltador.gamelib.Plugin.base.IPlugin;
import com.beltador.gamelib.Plugin.base.IShare;
import com.beltador.gamelib.constant.PluginType;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ResUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class PluginFactory {

  private static PluginFactory mInstance;
  /**
   * Filled only by loadPluginInfo. A later plugin element with the same type replaces the earlier
   * class name.
   */
  private Map<Integer, String> mSupportedPlugins = new HashMap();

  public static PluginFactory getInstance() {
    if (mInstance == null) {
      mInstance = new PluginFactory();
    }
    return mInstance;
  }

  public IPlugin getPlugin(@PluginType int pluginType) {
    // Configured types take priority; the built-in defaults apply only to types absent from the
    // map.
    if (!mSupportedPlugins.containsKey(pluginType)) {
      // 未配置插件时返回默认实现
      switch (pluginType) {
        case 1 :
          return new AbsUser(){};
        case 2 :
          return new AbsPay(){};
        case 4 :
          // The default share reports code 0 to Unity without sharing anything.
          return new IShare() {
            @Override
            public boolean isSupportMethod(String method) {
              return false;
            }

            @Override
            public void share(ShareData shareData) {
              DALREMEX.getInstance().sendCB2Unity("papersdk://api/share", new BaseResult(0, "Default callback"));
            }
          };
      }
      return null;
    }
    String clsName = mSupportedPlugins.get(pluginType);
    PGLog.d("plugin name = " + clsName);
    Class cls = null;
    try {
      // A mapped entry with an empty class name returns null rather than the built-in default.
      if (TextUtils.isEmpty(clsName)) {
        return null;
      }
      cls = Class.forName(clsName);
    } catch (ClassNotFoundException e) {
      PGLog.d("plugin error1: " + e);
      return null;
    }
    try {
      // Tries Class.newInstance first and falls back to getDeclaredConstructor().newInstance();
      // both need a no-argument constructor. A cast failure is also caught, and when both attempts
      // fail, both exceptions are logged and null is returned.
      return (IPlugin) cls.newInstance();
    } catch (Exception e1) {
      try {
        return (IPlugin) cls.getDeclaredConstructor().newInstance();
      } catch (Exception e2) {
        PGLog.d("plugin error2  = " + e2.getMessage());
        PGLog.w(e2);
        PGLog.d("plugin error3  = " + e1.getMessage());
        PGLog.w(e1);
        return null;
      }
    }
  }

  public boolean isRePack() {
    return !this.mSupportedPlugins.isEmpty();
  }

  public void loadPluginInfo(Context context) {
    // If the asset is missing, the map stays empty and isRePack returns false.
    String xmlInfo = ResUtils.getAssetConfigs(context, "u8_plugin_config.xml");
    if (xmlInfo == null) {
      PGLog.e("fail to load plugin_config.xml");
      return;
    }
    XmlPullParser parser = Xml.newPullParser();
    try {
      parser.setInput(new StringReader(xmlInfo));
      int entryType = parser.getEventType();
      // Event type 1 is XmlPullParser.END_DOCUMENT and 2 is START_TAG; every other event is
      // skipped.
      while (entryType != 1) {
        switch (entryType) {
          case 0:
          default:
            break;
          case 2:
            String name = parser.getName();
            if ("plugin".equals(name)) {
              // Attributes are read by position, whatever their names: the first is the class name
              // and the second the integer type. A non-numeric type throws and ends parsing,
              // keeping the entries already added.
              String pluginCls = parser.getAttributeValue(0);
              int pluginType = Integer.parseInt(parser.getAttributeValue(1));
              PGLog.d("Curr Supported Plugin: " + pluginType + "; name:" + pluginCls);
              this.mSupportedPlugins.put(pluginType, pluginCls);
            }
        }
        entryType = parser.next();
      }
    } catch (Exception e) {
      PGLog.d("login Plugin error: " + e.getMessage());
      PGLog.w(e);
    }
  }
}
