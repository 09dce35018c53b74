/*
 * Reads and writes a CreditCardDate in JSON as a "MM/yy" string through a Gson adapter, and keeps
 * a JSON null as null.
 */
package com.ralvirex.premiumapp3.utils

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A card's month and year, such as an expiry date; in JSON a "MM/yy" string.
 */
@JsonAdapter(CreditCardDate.Adapter::class)
class CreditCardDate(time: Long) : Date(time) {

    class Adapter : TypeAdapter<CreditCardDate>() {
        override fun write(out: JsonWriter, value: CreditCardDate?) {
            if (value == null) out.nullValue() else out.value(format().format(value))
        }

        override fun read(reader: JsonReader): CreditCardDate? {
            // Checked before reading, because nextString fails on a JSON null.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            // The parsed date falls on the first of the month, and SimpleDateFormat places the
            // two-digit year within 80 years before and 20 years after now.
            return format().parse(reader.nextString())?.let { CreditCardDate(it.time) }
        }

        private fun format() = SimpleDateFormat("MM/yy", Locale.ROOT)
    }
}
