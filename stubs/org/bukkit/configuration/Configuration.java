// Stand-in for the Bukkit API's Configuration: values under dotted paths over nested sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
    protected Map<String, Object> values = new LinkedHashMap<>();
    private Configuration defaults;

    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    public Options options() {
        return new Options();
    }

    /**
     * Bukkit's lookups fall back to the defaults, but here contains and getString read only this
     * configuration's own values; only getInt consults the defaults.
     */
    public boolean contains(String path) {
        return get(path) != null;
    }

    public int getInt(String path) {
        Object value = get(path);
        if (value == null && defaults != null) {
            return defaults.getInt(path);
        }
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        // Setting null stores an entry holding null, where Bukkit removes the key; lookups still
        // treat it as absent.
        section.put(keys[keys.length - 1], value);
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (value instanceof Map && to.get(key) instanceof Map) {
                copyMissing((Map<String, Object>) value, (Map<String, Object>) to.get(key));
            } else {
                to.putIfAbsent(key, value instanceof Map ? new LinkedHashMap<>((Map<String, Object>) value) : value);
            }
        });
    }

    public class Options {
        /** Copies each default that has no value of its own into the values, so that it is saved. */
        public Options copyDefaults(boolean copy) {
            if (copy && defaults != null) {
                copyMissing(defaults.values, values);
            }
            return this;
        }
    }
}
