package com.prirero.android.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.type.ArrayType;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads a JSON array whose elements may have different shapes into a Java array: elements that
 * do not read as the array's element type are left out; a single value reads as a one-element
 * array.
 */
public class HeterogeneousArrayDeserializer extends JsonDeserializer<Object> {
    private final JsonDeserializer<?> defaultDeserializer;
    private final ArrayType arrayType;

    public HeterogeneousArrayDeserializer(JsonDeserializer<?> defaultDeserializer, ArrayType arrayType) {
        this.defaultDeserializer = defaultDeserializer;
        this.arrayType = arrayType;
    }

    @Override
    public Object deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonNode node = context.readTree(parser);
        JavaType elementType = arrayType.getContentType();
        Iterable<JsonNode> elements = node.isArray() ? node : Collections.singletonList(node);
        List<Object> items = new ArrayList<>();
        for (JsonNode element : elements) {
            try {
                items.add(context.readTreeAsValue(element, elementType));
            } catch (IOException | IllegalArgumentException e) {
                // an element of another shape is left out
            }
        }
        Object array = Array.newInstance(elementType.getRawClass(), items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, items.get(i));
        }
        return array;
    }

    @Override
    public Object getNullValue(DeserializationContext context) throws com.fasterxml.jackson.databind.JsonMappingException {
        return defaultDeserializer.getNullValue(context);
    }
}
