// Stand-in for libGDX's Android backend activity (engine backend, not part of this build): initialize
// runs the listener on libGDX's headless backend with the GL20 stand-in, at the device's screen size,
// keeping Preferences in the app's files folder; the game ends with the activity.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class AndroidApplication extends Activity {
    private final Map<String, Preferences> prefs = new HashMap<>();
    private Backend app;
    private ApplicationListener listener;

    /**
     * The configuration is ignored here, while libGDX's Android backend reads its settings when it
     * builds its view.
     */
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Gdx.gl = Gdx.gl20 = AndroidGL20.create();
        app = new Backend(new Screen(listener, dm.widthPixels, dm.heightPixels));
    }

    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app != null) {
            app.exit();
            try {
                app.thread().join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private class Backend extends HeadlessApplication {

        Backend(ApplicationListener listener) {
            super(listener);
        }

        Thread thread() {
            return mainLoopThread;
        }

        /**
         * libGDX's Android backend keeps Preferences in SharedPreferences. Here each name maps to
         * one file-backed object, reused on every call.
         */
        @Override
        public Preferences getPreferences(String name) {
            synchronized (prefs) {
                Preferences p = prefs.get(name);
                if (p == null) {
                    p = new HeadlessPreferences(files.absolute(new File(getFilesDir(), name).getPath()));
                    prefs.put(name, p);
                }
                return p;
            }
        }
    }

    /** Gives the listener the device's screen size, which the headless graphics report as 0 x 0. */
    private static class Screen implements ApplicationListener {
        private final ApplicationListener listener;
        private final int width, height;

        Screen(ApplicationListener listener, int width, int height) {
            this.listener = listener;
            this.width = width;
            this.height = height;
        }

        @Override
        public void create() {
            final Graphics g = Gdx.graphics;
            Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class}, (p, m, a) -> {
                String n = m.getName();
                if (n.endsWith("Width") && m.getParameterCount() == 0) return width;
                if (n.endsWith("Height") && m.getParameterCount() == 0) return height;
                return m.invoke(g, a);
            });
            listener.create();
            listener.resize(width, height);
        }

        @Override
        public void resize(int w, int h) {
            listener.resize(w, h);
        }

        @Override
        public void render() {
            listener.render();
        }

        @Override
        public void pause() {
            listener.pause();
        }

        @Override
        public void resume() {
            listener.resume();
        }

        @Override
        public void dispose() {
            listener.dispose();
        }
    }
}
