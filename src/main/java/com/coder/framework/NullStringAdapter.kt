/*
 * Moshi adapter that reads a JSON value as a non-null String, returning an empty string for a null
 * reader or a JSON null.
 */
package com.coder.framework

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class NullStringAdapter : JsonAdapter<String>() {
    @FromJson
    override fun fromJson(reader: JsonReader?): String {
        return if (reader == null) {
            ""
        } else if (reader.peek() != JsonReader.Token.NULL) {
            reader.nextString()
        } else {
            // consume the JSON null so the reader stays in sync
            reader.nextNull<String>()
            ""
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter?, value: String?) {
        // When the writer is null nothing is written; a null value is handed to value() unchanged.
        writer?.value(value)
    }
}
