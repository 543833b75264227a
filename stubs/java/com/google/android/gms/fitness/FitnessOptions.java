// Stand-in for Google Fit's FitnessOptions: the data types and access an app asks the sign-in for.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;

    private final Map<String, Integer> access;

    private FitnessOptions(Map<String, Integer> access) {
        this.access = access;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Integer> e : access.entrySet()) {
            bundle.putInt(e.getKey(), e.getValue());
        }
        return bundle;
    }

    @Override
    public List<Scope> getImpliedScopes() {
        // Always empty in this stub, unlike Google Fit, where the options imply the OAuth scopes
        // of their data types and access.
        return new ArrayList<>();
    }

    public static final class Builder {
        private final Map<String, Integer> access = new LinkedHashMap<>();

        public Builder addDataType(DataType dataType) {
            return addDataType(dataType, ACCESS_READ);
        }

        public Builder addDataType(DataType dataType, int accessType) {
            access.put(dataType.getName(), accessType);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(access);
        }
    }
}
