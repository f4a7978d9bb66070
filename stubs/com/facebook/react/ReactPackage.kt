// Stand-in for React Native's module package: only the member the app calls.
package com.facebook.react

interface ReactPackage {
    fun createLifecycleListeners(): List<Any> = emptyList()
}
