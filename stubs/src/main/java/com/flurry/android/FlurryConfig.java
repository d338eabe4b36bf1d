// Stand-in for Flurry's remote config (no analytics service here): serves the key/values of a
// flurry_config.properties resource on the class path, and reports no change when there is none.
package com.flurry.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class FlurryConfig {
    private static FlurryConfig sInstance;
    private final ArrayList<FlurryConfigListener> mListeners = new ArrayList<>();
    private Properties mFetched;
    private Properties mActive = new Properties();

    public static synchronized FlurryConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FlurryConfig();
        }
        return sInstance;
    }

    public void registerListener(FlurryConfigListener listener) {
        mListeners.add(listener);
    }

    public void fetchConfig() {
        mFetched = null;
        InputStream in = FlurryConfig.class.getClassLoader().getResourceAsStream("flurry_config.properties");
        if (in != null) {
            try {
                Properties p = new Properties();
                p.load(in);
                mFetched = p;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This stub never calls onFetchError, so a missing or unreadable file gives
        // onFetchNoChange. Flurry itself reports a failed fetch through onFetchError.
        for (FlurryConfigListener l : new ArrayList<>(mListeners)) {
            if (mFetched != null) {
                l.onFetchSuccess();
            } else {
                l.onFetchNoChange();
            }
        }
    }

    public void activateConfig() {
        if (mFetched != null) {
            mActive = mFetched;
        }
        for (FlurryConfigListener l : new ArrayList<>(mListeners)) {
            l.onActivateComplete(false);
        }
    }

    public String getString(String key, String def) {
        return mActive.getProperty(key, def);
    }
}
