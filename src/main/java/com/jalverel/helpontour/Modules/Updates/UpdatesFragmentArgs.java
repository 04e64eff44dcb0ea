/*
 * Carries the single "feed_type" string argument for the updates screen, converting between a
 * Bundle and a typed object. fromBundle reads the key from an incoming Bundle and throws if it is
 * present but null. toBundle writes it back only when it was set, so a round trip keeps a missing
 * key missing. Builder starts empty or from a copy of an existing instance's map, setFeedType
 * replaces the value, and build copies the map into a new instance. equals, hashCode and toString
 * look only at feed_type.
 */
package com.jalverel.helpontour.Modules.Updates;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class UpdatesFragmentArgs {
    /**
     * Keyed by argument name; whether the key is present is how the class tells "never set" apart
     * from "set", since a null value is never stored.
     */
    private final HashMap arguments = new HashMap();

    private UpdatesFragmentArgs() {
    }

    private UpdatesFragmentArgs(HashMap hashMap) {
        // Copies rather than shares the builder's map, so later setFeedType calls on the builder
        // do not change instances already built.
        this.arguments.putAll(hashMap);
    }

    @NonNull
    public static UpdatesFragmentArgs fromBundle(@NonNull Bundle bundle) {
        UpdatesFragmentArgs updatesFragmentArgs = new UpdatesFragmentArgs();
        bundle.setClassLoader(UpdatesFragmentArgs.class.getClassLoader());
        // A Bundle without the key yields an instance with no feed_type, and getFeedType on it
        // then returns null despite its annotation.
        if (bundle.containsKey("feed_type")) {
            String string = bundle.getString("feed_type");
            if (string != null) {
                updatesFragmentArgs.arguments.put("feed_type", string);
                return updatesFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"feed_type\" is marked as non-null but was passed a null value.");
        }
        return updatesFragmentArgs;
    }

    @NonNull
    public String getFeedType() {
        // Returns null when the key was never set.
        return (String) this.arguments.get("feed_type");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("feed_type")) {
            bundle.putString("feed_type", (String) this.arguments.get("feed_type"));
        }
        return bundle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UpdatesFragmentArgs updatesFragmentArgs = (UpdatesFragmentArgs) obj;
        // A missing key on one side and a present key on the other count as unequal even before
        // the values are compared.
        if (this.arguments.containsKey("feed_type") != updatesFragmentArgs.arguments.containsKey("feed_type")) {
            return false;
        }
        return getFeedType() == null ? updatesFragmentArgs.getFeedType() == null : getFeedType().equals(updatesFragmentArgs.getFeedType());
    }

    public int hashCode() {
        // Example: with no feed type the result is 31; with "a" (hash 97) it is 31 + 97 = 128.
        return 1 * 31 + (getFeedType() != null ? getFeedType().hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpdatesFragmentArgs{");
        sb.append("feedType=");
        sb.append(getFeedType());
        sb.append("}");
        return sb.toString();
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        public Builder(UpdatesFragmentArgs updatesFragmentArgs) {
            this.arguments.putAll(updatesFragmentArgs.arguments);
        }

        @NonNull
        public UpdatesFragmentArgs build() {
            return new UpdatesFragmentArgs(this.arguments);
        }

        @NonNull
        public Builder setFeedType(@NonNull String feedType) {
            if (feedType != null) {
                this.arguments.put("feed_type", feedType);
                return this;
            }
            throw new IllegalArgumentException("Argument \"feed_type\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public String getFeedType() {
            return (String) this.arguments.get("feed_type");
        }
    }
}
