// Stand-in for SoLoader, whose native libraries can't load here: it keeps what it's given.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    var mapping: Any? = null
        private set
    val loadedLibraries = mutableSetOf<String>()

    fun init(context: Context, mapping: Any) {
        this.mapping = mapping
    }

    fun loadLibrary(name: String) = loadedLibraries.add(name)
}
