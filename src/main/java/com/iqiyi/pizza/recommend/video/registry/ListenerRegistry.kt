/*
 * Process-wide map from string keys to registered listeners, reached through one lazily created
 * instance.
 */
package com.iqiyi.pizza.recommend.video.registry

class ListenerRegistry {

    private val listeners = HashMap<String, RegisteredListener>()

    companion object {
        private var instance: ListenerRegistry? = null

        fun getInstance(): ListenerRegistry {
            if (instance == null) {
                instance = ListenerRegistry()
                instance!!.listeners.clear()
            }
            return instance!!
        }
    }

    fun register(key: String?, listener: RegisteredListener?) {
        // A null or empty key, or a null listener, is ignored. Registering an existing key
        // replaces its listener.
        if (key == null || key == "" || listener == null) {
            return
        }
        listeners[key] = listener
    }

    fun unregister(key: String?) {
        // A null or empty key is ignored, and removing an unknown key does nothing.
        if (key == null || key == "") {
            return
        }
        listeners.remove(key)
    }
}
