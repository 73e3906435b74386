/*
 * Reads the deviceMac.json asset through the application's AssetManager and turns its flat JSON
 * object of string keys and string values into TerminalMap entries, each key becoming the MAC and
 * each value the type. getJsonString supplies the raw text and jsonToGsonList parses it.
 */
package hik.wireless.common.entity;

import android.content.res.AssetManager;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TerminalUtils {

    /**
     * 获取Json 的内容
     */
    public static String getJsonString(){
        StringBuilder json = new StringBuilder();
        AssetManager assetManager = Utils.getApp().getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("deviceMac.json"), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without newline separators, which JSON parsing does not need.
                json.append(line);
            }
            bf.close();
        } catch (IOException e) {
            // On an I/O error the text read so far, possibly empty, is returned after the stack
            // trace is printed.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Json 内容转成 List
     */
    public static List<TerminalMap> jsonToGsonList(){
        List<TerminalMap> terminalMapList = new ArrayList<>();  //终端map列表
        String result = getJsonString();
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();

        HashMap<String, String> map = gson.fromJson(result, new TypeToken<HashMap<String,String>>(){}.getType());
        // List order follows HashMap iteration, not the key order in the file.
        Iterator<String> it = map.keySet().iterator();

        while (it.hasNext()){
            String key  = (String) it.next();
            String value = map.get(key);
            TerminalMap terminalInfo = new TerminalMap(key,value);
            terminalMapList.add(terminalInfo);
        }
        return terminalMapList;
    }
}
