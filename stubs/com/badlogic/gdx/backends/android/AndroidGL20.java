// Stand-in for libGDX's OpenGL ES 2.0 binding on Android (a renderer, not part of this build):
// every call does nothing, except that ids are handed out and shaders and programs report compiled.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

final class AndroidGL20 {

    static GL20 create() {
        final int[] ids = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) {
                return ++ids[0];
            }
            if ((name.equals("glGetShaderiv") && (Integer) args[1] == GL20.GL_COMPILE_STATUS)
                    || (name.equals("glGetProgramiv") && (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            // Queries such as glGetIntegerv leave their buffers untouched, where a real driver
            // would fill them.
            if (type == int.class) return 0;
            if (type == float.class) return 0f;
            if (type == boolean.class) return false;
            return type == String.class ? "" : null;
        });
    }
}
