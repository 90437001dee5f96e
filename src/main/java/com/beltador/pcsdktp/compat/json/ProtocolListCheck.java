/*
 * Parses a JSON list of protocol entries through fastjson and rejects it with a RuntimeException
 * when it breaks the rules checked in getErrorMessage. The list needs from one to three entries,
 * each with a non-empty name and url, and the names joined together must be at most 30 characters
 * long.
 */
package com.beltador.pcsdktp.compat.json;

import android.text.TextUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.beltador.compat.json.fastjson.adapter.BaseDeserializer;
import com.beltador.pcsdktp.compat.ProtocolInfo;

import java.lang.reflect.Type;
import java.util.List;

public class ProtocolListCheck extends BaseDeserializer {

    @Override
    public int getFastMatchToken() {
        return 0;
    }

    @Override
    public <T> T actualDeserialize(DefaultJSONParser defaultJSONParser, Type type, Object o) {
        // Validation runs only after the whole list has been parsed, so parse errors surface from
        // the parser before any of these rules are checked.
        List<ProtocolInfo> list = defaultJSONParser.parseObject(type, o);
        String message = getErrorMessage(list);
        if (message != null) {
            throw new RuntimeException(message);
        }
        return (T) list;
    }

    /**
     * Returns null when the list is valid, otherwise the first broken rule only, checked in order:
     * empty or null, more than three entries, a bad entry, then the total name length.
     */
    public String getErrorMessage(List<ProtocolInfo> list) {
        if (list == null || list.size() == 0) {
            return "协议不可缺省";
        }
        if (list.size() > 3) {
            return "协议不能超过3个";
        } else {
            String name = "";
            for (int i = 0; i < list.size(); i++) {
                ProtocolInfo protocolInfo = list.get(i);
                if (protocolInfo == null) {
                    // The index in each message is the zero-based position of the first failing
                    // entry, so a null second entry gives "protocols[1] == null".
                    return String.format("protocols[%d] == null", i);
                }
                if (TextUtils.isEmpty(protocolInfo.getName())) {
                    return String.format("protocols[%d].name is empty", i);
                }
                if (TextUtils.isEmpty(protocolInfo.getUrl())) {
                    return String.format("protocols[%d].url is empty", i);
                }
                name += protocolInfo.getName();
            }
            // The names are concatenated with no separator, so names of 12, 10 and 9 characters
            // give 31, which fails; the count includes any book-title marks written into the
            // names.
            if (name.length() > 30) {
                return String.format("协议名称总长度不能超过30(含书名号), 当前%d", name.length());
            }
            return null;
        }
    }
}
