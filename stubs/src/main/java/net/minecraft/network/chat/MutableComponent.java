// Stand-in for the host's net.minecraft.network.chat.MutableComponent: literal or translated text with formats kept.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formatting) {
        Collections.addAll(formats, formatting);
        return this;
    }

    /**
     * getFormats exists only in this stub; the real class keeps formatting in its Style.
     */
    public List<ChatFormatting> getFormats() {
        return Collections.unmodifiableList(formats);
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        // Keys resolve against every en_us.json on the classpath here, whereas the real class uses
        // the game's current Language; a missing key prints as itself in both.
        String pattern = Lang.TABLE.getOrDefault(key, key);
        return format(pattern, args);
    }

    @Override
    public String toString() {
        // Returns the resolved text, whereas the real toString describes contents, style and
        // siblings.
        return getString();
    }

    private static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            if (pattern.charAt(j) == '%') {
                out.append('%');
                i = j;
                continue;
            }
            int index = -1;
            int k = j;
            while (k < pattern.length() && Character.isDigit(pattern.charAt(k))) {
                k++;
            }
            if (k > j && k + 1 < pattern.length() && pattern.charAt(k) == '$') {
                index = Integer.parseInt(pattern.substring(j, k)) - 1;
                j = k + 1;
            }
            char conv = pattern.charAt(j);
            // %d is filled like %s here, whereas real translated text accepts only %s, %n$s and
            // %%.
            if (conv != 's' && conv != 'd') {
                out.append(c);
                continue;
            }
            if (index < 0) {
                index = next++;
            }
            if (index < args.length) {
                Object a = args[index];
                out.append(a instanceof Component comp ? comp.getString() : String.valueOf(a));
            }
            i = j;
        }
        return out.toString();
    }

    /** Every assets/<namespace>/lang/en_us.json found on the classpath, read once. */
    private static final class Lang {
        static final Map<String, String> TABLE = load();

        private static Map<String, String> load() {
            Map<String, String> table = new HashMap<>();
            try {
                Enumeration<URL> roots = MutableComponent.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if ("file".equals(root.getProtocol())) {
                        try (Stream<Path> files = Files.walk(Paths.get(root.toURI()), 3)) {
                            for (Path p : (Iterable<Path>) files::iterator) {
                                if (p.getFileName().toString().equals("en_us.json") && p.getParent().getFileName().toString().equals("lang")) {
                                    try (InputStream in = Files.newInputStream(p)) {
                                        read(in, table);
                                    }
                                }
                            }
                        }
                    } else if ("jar".equals(root.getProtocol())) {
                        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry e = entries.nextElement();
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                try (InputStream in = jar.getInputStream(e)) {
                                    read(in, table);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read language files", e);
            }
            return table;
        }

        private static void read(InputStream in, Map<String, String> table) {
            JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                table.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
