/*
 * Represents an activated person record built from a raw key-value map. newInstance copies _id,
 * _rev, fname, lname, email, fp_status, do_not_track and _ext into typed fields. Missing or null
 * values fall back to defaults, and wrongly typed values do too for the flag and the extensions
 * map. It keeps the map itself as mapRepresentation. updateInstance merges new values into that
 * same map and rebuilds the typed fields from it, while the auth-key and private-key setters write
 * only into the raw map.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.api.PrireRoDocument;

import java.util.HashMap;
import java.util.Map;

import common.ErrorLogger;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivatedPerson extends PrireRoDocument {

    /**
     * Not mapped by Jackson; holds every key of the source map, including ones with no typed field
     * such as auth_key and private_key. It is null until newInstance or setActivatedPersonMap sets
     * it.
     */
    @JsonIgnore
    private Map<String, Object> activatedPersonMap;

    @JsonProperty("fname")
    private String fName;

    @JsonProperty("lname")
    private String lName;

    @JsonProperty("email")
    private String email;

    @JsonProperty("fp_status")
    private String fpStatus;

    @JsonProperty("do_not_track")
    private boolean doNotTrack;

    @JsonProperty("_ext")
    private Map<String, Object> activatedPersonExtensionsMap;

    private ActivatedPerson() {
    }

    public static ActivatedPerson newInstance(Map person) {
        ActivatedPerson instance = new ActivatedPerson();

        // A missing _rev stays null while missing strings become empty; for example, a map holding
        // only email mapped to 5 yields an empty id, a null revision, email "5", doNotTrack false
        // and an empty extensions map.
        instance.id = getStringValueOrDefault(person, "_id", "");
        instance.revision = getStringValueOrDefault(person, "_rev", null);
        instance.fName = getStringValueOrDefault(person, "fname", "");
        instance.fpStatus = getStringValueOrDefault(person, "fp_status", "");
        instance.lName = getStringValueOrDefault(person, "lname", "");
        instance.doNotTrack = getBooleanValueOrDefault(person, "do_not_track", false);
        instance.email = getStringValueOrDefault(person, "email", "");
        // A new empty map per call, so instances without _ext do not share one.
        Map<String, Object> defaultMap = new HashMap<>();
        instance.activatedPersonExtensionsMap = getMapValueOrDefault(person, "_ext", defaultMap);
        instance.setActivatedPersonMap(person);

        return instance;
    }

    /**
     * Returns the default when the key is absent or mapped to null; otherwise String.valueOf
     * converts any value, so 42 becomes "42".
     */
    public static String getStringValueOrDefault(Map map,
                                                  Object key, String defaultValue) {
        if (!map.containsKey(key) || map.get(key) == null) {
            return defaultValue;
        }
        return String.valueOf(map.get(key));
    }

    /**
     * A non-Boolean value, such as the string "true", throws ClassCastException, which is logged
     * before the default is returned.
     */
    public static Boolean getBooleanValueOrDefault(Map map,
                                                    Object key, Boolean defaultValue) {
        try {
            if (!map.containsKey(key) || map.get(key) == null) {
                return defaultValue;
            }
            return (Boolean) map.get(key);
        } catch (ClassCastException e) {
            ErrorLogger.logError(e);
        }
        return defaultValue;
    }

    /**
     * The cast checks only that the value is a Map; the types of its keys and values are not
     * checked.
     */
    public static Map getMapValueOrDefault(Map map,
                                            Object key, Map defaultValue) {
        try {
            if (!map.containsKey(key) || map.get(key) == null) {
                return defaultValue;
            }
            return (Map) map.get(key);
        } catch (ClassCastException e) {
            ErrorLogger.logError(e);
        }
        return defaultValue;
    }

    public static ActivatedPerson updateInstance(ActivatedPerson documentToUpdate, Map values) throws NullPointerException {
        if (documentToUpdate == null || values == null) {
            throw new NullPointerException("documentToUpdate or values are NULL");
        }
        // mapRepresentation returns the stored map itself, so putAll also changes the old
        // instance's map and both instances then share it; keys in values overwrite existing ones.
        Map<String, Object> updatedMap = documentToUpdate.mapRepresentation();
        updatedMap.putAll(values);
        return newInstance(updatedMap);
    }

    public Map<String, Object> mapRepresentation() {
        return activatedPersonMap;
    }

    public boolean isDoNotTrack() {
        return doNotTrack;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Reads email from the raw map at call time, whereas getEmail returns the field fixed when the
     * instance was built; the two differ if the map's email changes afterwards.
     */
    public String getVaultEmail() {
        return getStringValueOrDefault(activatedPersonMap, "email", "");
    }

    public String getFName() {
        return fName;
    }

    public String getFpStatus() {
        return fpStatus;
    }

    public String getLName() {
        return lName;
    }

    public Map<String, Object> getActivatedPersonExtensionsMap() {
        return activatedPersonExtensionsMap;
    }

    /**
     * Replaces only the field; the _ext entry in the raw map is left as it was.
     */
    public void setActivatedPersonExtensionsMap(Map activatedPersonExtensionsMap) {
        this.activatedPersonExtensionsMap = activatedPersonExtensionsMap;
    }

    public void setServerAuthKey(String serverAuthKey) {
        // Writes into the raw map only, so the key is visible through mapRepresentation; the raw
        // map must already be set.
        this.activatedPersonMap.put("auth_key", serverAuthKey);
    }

    public void setPrivateKey(String privateKey) {
        this.activatedPersonMap.put("private_key", privateKey);
    }

    public void setActivatedPersonMap(Map activatedPersonMap) {
        this.activatedPersonMap = activatedPersonMap;
    }
}
