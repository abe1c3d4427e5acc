/*
 * Wraps one shared Jackson ObjectMapper, configured once in the static initializer, for converting
 * objects, maps and lists to and from JSON. The mapper does not fail on beans that have no
 * properties or on unknown JSON properties, and it reads an empty JSON array as null for an
 * object. Every method uses that one instance; the throwing methods pass on Jackson's exceptions,
 * while serialize returns null on failure.
 */
package com.brilaria.timevalue.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Jackson转换工具类
 */
public class JacksonObjUtil
{

    private static final ObjectMapper mMapper;

    static
    {
        // The mapper is configured before any method can run, and ObjectMapper is thread-safe for
        // reading and writing once it is configured, so all callers can share it.
        mMapper = new ObjectMapper();

        mMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
                .configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    }

    /**
     * The shared instance is returned. Changing its configuration changes the behavior of every
     * method in this class.
     */
    public static ObjectMapper getDefaultObjectMapper() {
        return mMapper;
    }

    /**
     * Serialize an object and return the result as a JSON String.
     *
     * @return json string
     * @throws IOException
     */
    public static String obj2json(Object obj) throws IOException
    {

        return mMapper.writeValueAsString(obj);
    }


    public static <T> T json2obj(String json, Class<T> clazz) throws IOException
    {

        return mMapper.readValue(json, clazz);
    }


    /**
     *  Json转Map
     */
    public static Map<?, ?> json2map(String jsonAsString) throws IOException
    {

        // Without a target type, nested objects come back as Maps, arrays as Lists and numbers as
        // Jackson's default number types.
        return mMapper.readValue(jsonAsString, Map.class);
    }

    /**
     * json列表转list
     */

    @SuppressWarnings("unchecked")
    public static ArrayList<?> json2ArrayList(String jsonAsString, Class<?> collectionClass, Class<?>... elementClasses) throws IOException
    {

        // For example, json2ArrayList(text, ArrayList.class, Item.class) builds the type
        // ArrayList<Item>. collectionClass must yield an ArrayList, because the result is cast to
        // one.
        JavaType javaType = mMapper.getTypeFactory().constructParametricType(collectionClass, elementClasses);
        return (ArrayList<?>) mMapper.readValue(jsonAsString, javaType);
    }

    /**
     * List转Json字符串
     */
    public static String list2Json(ArrayList<?> list) throws IOException
    {
        return mMapper.writeValueAsString(list);
    }
    /**
     * Map转Json字符串
     */
    @SuppressWarnings("rawtypes")
    public static String map2Json(Map map) throws IOException
    {
        return mMapper.writeValueAsString(map);
    }

    /**
     * Object转Json字符串，失败时返回null
     */
    public static String serialize(Object obj)
    {
        // Unlike obj2json, a serialization failure is not thrown here but shows up as a null
        // return.
        String ret = null;

        try
        {
            ret = mMapper.writeValueAsString(obj);
        } catch (JsonProcessingException e)
        {
        }

        return ret;
    }


}
