/*
 * Gson type token that supplies the generic Type for deserializing a FeedBackRecord.
 */
package com.jalralor.JalralorSmart.feedback

import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.FeedBackRecord

internal class FeedbackDetailActivityFeedBackRecordType : TypeToken<FeedBackRecord>()
