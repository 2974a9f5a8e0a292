/*
 * Loads the font list from the asset data/fonts.yml once per process and serves font keys, display
 * names and typefaces from static caches shared by every instance. The YAML is a list of maps with
 * "key" and "name"; keys go into an ordered list and into a key-to-name map. Typefaces are looked
 * up lazily as res/font resources named by the key and cached on first use.
 */
package net.syririx.mematic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import androidx.core.content.res.ResourcesCompat;
import android.util.Log;

import com.esotericsoftware.yamlbeans.YamlException;
import com.esotericsoftware.yamlbeans.YamlReader;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontLoader {

    /**
     * Static, so the first instance fills these and later ones reuse them.
     */
    private static ArrayList<String> fonts = new ArrayList<>();
    private static HashMap<String, String> fontNames = new HashMap<>();
    private static HashMap<String, Typeface> typefaces = new HashMap<>();

    private Context context;

    public FontLoader(Context context) {
        // The application context is kept so that a passed activity is not held alive.
        this.context = context.getApplicationContext();
        loadIfEmpty();
    }

    private void loadIfEmpty() {
        if (fonts.isEmpty()) {
            Log.i("", "IS EMTI");
            yamlReader();
        }
    }

    private Typeface typefaceForFontKeyFromResources(String typefaceKey) throws Resources.NotFoundException {
        // getIdentifier gives 0 for an unknown name, and getFont then throws
        // Resources.NotFoundException.
        int resID = context.getResources().getIdentifier(typefaceKey, "font", context.getPackageName());
        return ResourcesCompat.getFont(context, resID);
    }

    public ArrayList<String> getFonts() {
        return fonts;
    }

    public Typeface typefaceForFontKey(String key) {
        if (typefaces.containsKey(key)) {
            return typefaces.get(key);
        } else {
            Typeface typeface = typefaceForFontKeyFromResources(key);
            typefaces.put(key, typeface);
            return typeface;
        }
    }

    public String nameForFontKey(String key) {
        if (fontNames.containsKey(key)) {
            return fontNames.get(key);
        } else {
            // Unknown keys get "Placeholder"; the error is logged only when nothing was loaded at
            // all.
            if (fontNames.isEmpty()) {
                Log.e("FontLoader", "Accessed fonts before loading.");
            }
            return "Placeholder";
        }
    }

    private void yamlReader() {
        String fontsList = null;

        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open("data/fonts.yml");
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
                // Lines are rejoined with the platform separator so the parser sees the original
                // line breaks.
                buf.append(System.getProperty("line.separator"));
            }
            in.close();
            fontsList = buf.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (YamlException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        YamlReader reader = new YamlReader(fontsList);
        List fontList = null;
        try {
            fontList = (List) reader.read();
            // Clearing first means a reload replaces the lists instead of appending to them.
            fonts.clear();
            fontNames.clear();
            for(Object fontObject : fontList){
            	Map fontMap = (Map)fontObject;
                fonts.add(fontMap.get("key").toString());
                String key, name;
                key = fontMap.get("key").toString();
                name = fontMap.get("name").toString();
                // A duplicate key appears twice in the list, while the map keeps the later name.
                fontNames.put(key, name);
            }
        } catch (YamlException e) {
            e.printStackTrace();
        }

    }

}
