package net.wellavik.libraries.base.interfaces

import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlin.reflect.KClass

/**
 * Gson-based conversions between models that share field names, and to and from raw JSON text.
 * Implemented by the classes that convert, so the helpers read as members.
 */
interface JsonConverter {

    /**
     * Copies this object into a new [type] through its JSON tree; fields are matched by name.
     */
    fun <T : Any> Any.convert(type: KClass<T>): T = jsonConverterGson.fromJson(jsonConverterGson.toJsonTree(this), type.java)

    /**
     * Same as [convert] on [value], with the given [gson].
     */
    fun <T : Any> convert(value: Any?, type: KClass<T>, gson: Gson = jsonConverterGson): T =
        gson.fromJson(gson.toJsonTree(value), type.java)

    fun Any.convertToJsonRaw(): String = jsonConverterGson.toJson(this)

    fun <T : Any> String.convertFromJsonRaw(type: KClass<T>): T = jsonConverterGson.fromJson(this, type.java)

    /**
     * Null for JSON null.
     */
    fun <T : Any> JsonElement.jsonTo(type: KClass<T>): T? = jsonConverterGson.fromJson(this, type.java)
}

private val jsonConverterGson = Gson()
