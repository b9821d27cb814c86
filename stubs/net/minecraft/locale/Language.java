// Stand-in for Minecraft's Language: only what Mecha Suits uses (see README).
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** The English table, read with gson from every assets/NAMESPACE/lang/en_us.json folder on the class path. */
public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> table = new HashMap<>();

    private Language() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Roots that are not file: URLs, such as those inside a jar, are skipped here, so
                // their lang files stay out of the table. Minecraft's client reads lang files from
                // every resource pack.
                if (!"file".equals(root.getProtocol())) continue;
                File[] namespaces = new File(root.toURI()).listFiles();
                if (namespaces == null) continue;
                for (File ns : namespaces) {
                    File lang = new File(ns, "lang/en_us.json");
                    if (!lang.isFile()) continue;
                    try (Reader r = Files.newBufferedReader(lang.toPath(), StandardCharsets.UTF_8)) {
                        table.putAll(new Gson().<Map<String, String>>fromJson(r, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("language table", e);
        }
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
