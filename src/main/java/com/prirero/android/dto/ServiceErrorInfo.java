/*
 * Parses a server error body from JSON into an error text and an optional numeric code. When the
 * body is null or cannot be parsed, it returns one shared empty instance instead. Field
 * auto-detection is turned off, so Jackson reads and writes only through the annotated accessors:
 * "error" maps to the text and "error_code" to the code. Callers should check isErrorCodePresent
 * before relying on the code.
 */
package com.prirero.android.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.io.Serializable;

import o.Logger;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
public class ServiceErrorInfo implements Serializable {
    private static final long serialVersionUID = 8864845309405215121L;
    /**
     * Every null or failed parse in fromErrorResponse returns this same instance, so all those
     * callers share one object.
     */
    public static ServiceErrorInfo nullStateObject = new ServiceErrorInfo();

    protected String errorText = null;
    protected Integer errorCode = null;

    public static ServiceErrorInfo fromErrorResponse(final String errorResponse) {
        if (errorResponse == null) {
            return nullStateObject;
        }
        try {
            // A parse failure is logged and falls through to the shared fallback instead of
            // propagating the IOException.
            return ObjectMapperFactory.getMapper().readValue(errorResponse, ServiceErrorInfo.class);
        } catch (IOException e) {
            Logger.error(e, "Unable to parse server error response");
        }
        return nullStateObject;
    }

    /**
     * JsonIgnore keeps this derived boolean from being written as a JSON property.
     */
    @JsonIgnore
    public boolean isErrorCodePresent() {
        return errorCode != null;
    }

    @JsonProperty("error_code")
    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * Nulls.SKIP means a JSON null for "error_code" never calls this setter, so the field stays
     * null and isErrorCodePresent returns false.
     */
    @JsonSetter(value = "error_code", nulls = Nulls.SKIP)
    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }

    @JsonProperty("error")
    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(final String errorText) {
        this.errorText = errorText;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ServiceErrorInfo{");
        sb.append("errorText='").append(errorText).append('\'');
        sb.append(", errorCode=").append(errorCode);
        sb.append('}');
        return sb.toString();
    }
}
