// Stand-in for com.google.firebase:firebase-config (FirebaseRemoteConfig), which Maven Central does
// not serve: called members only, values kept in memory. fetch() takes the "remote" values from
// the Java system properties named "firebase.remoteconfig.<key>" (a run's setting, or a test's
// System.setProperty); activate() makes them the active values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static final String SETTING_PREFIX = "firebase.remoteconfig.";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        fetched.clear();
        Properties properties = System.getProperties();
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith(SETTING_PREFIX)) {
                fetched.put(name.substring(SETTING_PREFIX.length()), properties.getProperty(name));
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * True when the fetched values differ from the active ones and replace them.
     */
    public synchronized Task<Boolean> activate() {
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    /**
     * Active value, else default, else "".
     */
    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    /**
     * "1", "true", "t", "yes", "y" and "on" (any case) are true; a missing key is false.
     */
    public synchronized boolean getBoolean(String key) {
        switch (getString(key).toLowerCase()) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }
}
