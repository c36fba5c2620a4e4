// Stand-in for Firebase common's Kotlin entry point (com.google.firebase.ktx), which is not in the build: the object the ktx accessors hang off.
package com.google.firebase.ktx

object Firebase
