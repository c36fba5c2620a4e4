package com.jalralor.music.music

import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entity.JalralorMusic

/**
 * Subclassing keeps JalralorMusic as a type argument that Gson can read at runtime.
 */
class JalralorMusicTypeToken : TypeToken<JalralorMusic>()
