/*
 * Stand-in for the Facebook sign-in SDK (a sign-in service is not rebuilt here).
 * The manager that Factory creates hands each activity result to the handler registered
 * for its request code.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    /**
     * Registry exists only in this stub; the real Factory returns an internal implementation
     * class.
     */
    class Registry implements CallbackManager {
        private final Map<Integer, CallbackManager> handlers = new HashMap<>();

        public void register(int requestCode, CallbackManager handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            CallbackManager handler = handlers.get(requestCode);
            return handler != null && handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
