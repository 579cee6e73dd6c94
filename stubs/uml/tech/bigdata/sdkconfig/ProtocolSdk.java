package uml.tech.bigdata.sdkconfig;

import cn.hutool.json.JSONException;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's protocol SDK, which no registry serves. A CAN line here is a JSON object
 * of parameter ids to values; the protocol configuration at configUrl is not read.
 */
public class ProtocolSdk {

    public ProtocolSdk(String configUrl) {
    }

    public Map<String, String> parseProtocolString(String line) {
        Map<String, String> map = new HashMap<>();
        if (JSONUtil.isTypeJSONObject(line)) {
            try {
                JSONObject json = JSONUtil.parseObj(line);
                json.keySet().forEach(key -> map.put(key, json.getStr(key)));
            } catch (JSONException e) {
                map.clear();
            }
        }
        return map;
    }
}
