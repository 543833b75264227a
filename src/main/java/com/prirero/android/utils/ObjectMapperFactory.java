/*
 * Builds one lazily created, process-wide Jackson ObjectMapper and hands it out from synchronized
 * static getters. getMapper creates the factory instance if needed, then calls createMapper once.
 * createMapper registers the Kotlin module, relaxes parsing, drops null values on output, applies
 * a snake-case naming strategy that keeps a leading underscore, and wraps every array
 * deserializer. Later calls return the same mapper, so a configuration change here affects every
 * caller that shares it.
 */
package com.prirero.android.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.type.ArrayType;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

public class ObjectMapperFactory {
    private static ObjectMapperFactory instance;
    private static ObjectMapper mapper;

    private ObjectMapperFactory() {
    }

    /**
     * Lazily creates the singleton under the class lock; getMapper calls it while already holding
     * that lock, which works because Java monitors are reentrant.
     */
    private static ObjectMapperFactory getInstance() {
        synchronized (ObjectMapperFactory.class) {
            if (instance == null) {
                instance = new ObjectMapperFactory();
            }
            return instance;
        }
    }

    /**
     * Alias of getMapper, returning the same shared instance.
     */
    public static ObjectMapper getObjectMapper() {
        return getMapper();
    }

    public static ObjectMapper getMapper() {
        synchronized (ObjectMapperFactory.class) {
            if (instance == null) {
                getInstance();
            }
            // The mapper is built only on the first call, and because the class lock is held,
            // concurrent first callers cannot build two mappers.
            if (mapper == null) {
                mapper = instance.createMapper();
            }
            return mapper;
        }
    }

    /**
     * Assigns the static mapper field directly as well as returning it, so the assignment in
     * getMapper stores the same object.
     */
    private ObjectMapper createMapper() {
        synchronized (this) {
            mapper = new ObjectMapper();
            mapper.registerModule(new KotlinModule.Builder().build());
            mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            // Unknown JSON fields are ignored instead of failing, and the parser accepts unquoted
            // field names, comments and single-quoted strings.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
            mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
            mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
            mapper.getSerializationConfig().withPropertyInclusion(JsonInclude.Value.empty().withValueInclusion(JsonInclude.Include.NON_NULL));
            // Null-valued properties are left out of serialized JSON.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            mapper.setPropertyNamingStrategy(new PrireRoJsonNamingStrategy());

            VisibilityChecker defaultVisibilityChecker = mapper.getSerializationConfig()
                    .getDefaultVisibilityChecker();
            defaultVisibilityChecker.withVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            defaultVisibilityChecker.withFieldVisibility(JsonAutoDetect.Visibility.ANY);
            mapper.setVisibilityChecker(defaultVisibilityChecker);

            final SimpleModule simpleModule = new SimpleModule();
            // Every array type this mapper deserializes gets its default deserializer wrapped in
            // HeterogeneousArrayDeserializer, which receives both that deserializer and the array
            // type.
            simpleModule.setDeserializerModifier(new BeanDeserializerModifier() {
                @Override
                public JsonDeserializer<?> modifyArrayDeserializer(DeserializationConfig config,
                                                                   ArrayType valueType,
                                                                   BeanDescription beanDesc,
                                                                   JsonDeserializer<?> deserializer) {
                    return new HeterogeneousArrayDeserializer(deserializer, valueType);
                }
            });
            mapper.registerModule(simpleModule);
            return mapper;
        }
    }

    static class PrireRoJsonNamingStrategy extends PropertyNamingStrategies.SnakeCaseStrategy {
        private static final long serialVersionUID = -1588956539856794316L;

        private PrireRoJsonNamingStrategy() {
        }

        @Override
        public String translate(String propertyName) {

            // SnakeCaseStrategy strips leading underscores, so one is put back: "_fooBar" becomes
            // "foo_bar" and then "_foo_bar", while "fooBar" stays "foo_bar"; "__x" comes out as
            // "_x".
            String translated = super.translate(propertyName);
            if (propertyName.charAt(0) == '_') {
                return '_' + translated;
            }
            return translated;
        }
    }
}
