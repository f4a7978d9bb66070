// Stand-in for React Native's map of merged native libraries.
package com.facebook.react.soloader

object OpenSourceMergedSoMapping
