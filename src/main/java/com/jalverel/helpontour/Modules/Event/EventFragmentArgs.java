/*
 * Carries the event screen's two arguments, an int eventId and a nullable trackingInfo string, in
 * a raw HashMap keyed by argument name. fromBundle reads both from a Bundle and throws
 * IllegalArgumentException if either key is absent. toBundle writes back whichever keys the map
 * holds under the same names, so the two calls round-trip. The nested Builder fills its own map,
 * and build copies that map into a new instance. Equality, hashing and the text form all read
 * through the getters, so they work on values per key.
 */
package com.jalverel.helpontour.Modules.Event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class EventFragmentArgs {
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private EventFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private EventFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later setter calls on the Builder that produced this map do not reach
    // this instance.
    arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static EventFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EventFragmentArgs __result = new EventFragmentArgs();
    // Makes any unparceling of the Bundle's contents use this class's loader before the keys are
    // read.
    bundle.setClassLoader(EventFragmentArgs.class.getClassLoader());
    // Only presence is checked; a value of another type under this key reads as getInt's default
    // of 0.
    if (bundle.containsKey("eventId")) {
      int eventId;
      eventId = bundle.getInt("eventId");
      __result.arguments.put("eventId", eventId);
    } else {
      throw new IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue");
    }
    // A key that is present but holds null passes this check, so trackingInfo can still come out
    // null.
    if (bundle.containsKey("trackingInfo")) {
      @SuppressWarnings("null")
      String trackingInfo;
      trackingInfo = bundle.getString("trackingInfo");
      __result.arguments.put("trackingInfo", trackingInfo);
    } else {
      throw new IllegalArgumentException("Required argument \"trackingInfo\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unused")
  public int getEventId() {
    // Unboxes the stored Integer; instances made by fromBundle or by the Builder always hold this
    // key.
    return (int) arguments.get("eventId");
  }

  @SuppressWarnings("unused")
  @Nullable
  public String getTrackingInfo() {
    return (String) arguments.get("trackingInfo");
  }

  @SuppressWarnings("unused")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written only when present, under the name fromBundle reads, so
    // fromBundle(toBundle()) gives an equal object.
    if (arguments.containsKey("eventId")) {
      int eventId;
      eventId = (int) arguments.get("eventId");
      __result.putInt("eventId", eventId);
    }
    if (arguments.containsKey("trackingInfo")) {
      @SuppressWarnings("null")
      String trackingInfo;
      trackingInfo = (String) arguments.get("trackingInfo");
      __result.putString("trackingInfo", trackingInfo);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unused")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    EventFragmentArgs that = (EventFragmentArgs) object;
    // Presence is compared first, so an instance lacking a key never equals one that has it.
    if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
      return false;
    }
    if (getEventId() != that.getEventId()) {
      return false;
    }
    if (arguments.containsKey("trackingInfo") != that.arguments.containsKey("trackingInfo")) {
      return false;
    }
    // Null-aware comparison: two null trackingInfo values count as equal.
    if (getTrackingInfo() != null ? !getTrackingInfo().equals(that.getTrackingInfo()) : that.getTrackingInfo() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unused")
  public int hashCode() {
    // Hashes the same two values equals compares; for example, eventId 5 with null trackingInfo
    // gives 31*(31*1+5)+0 = 1116.
    int result = 1;
    result = 31 * result + getEventId();
    result = 31 * result + (getTrackingInfo() != null ? getTrackingInfo().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unused")
  public String toString() {
    return "EventFragmentArgs{"
        + "eventId=" + getEventId()
        + ", trackingInfo=" + getTrackingInfo()
        + "}";
  }

  /**
   * Mutable staging map whose setters return this for chaining; build may be called repeatedly,
   * and each call copies the map as it stands.
   */
  @SuppressWarnings("WeakerAccess")
  public static class Builder {
    @SuppressWarnings("unused")
    private final HashMap arguments = new HashMap();

    /**
     * Stores both arguments up front, so every built instance carries both keys.
     */
    @SuppressWarnings("unused")
    public Builder(int eventId, @Nullable String trackingInfo) {
      arguments.put("eventId", eventId);
      arguments.put("trackingInfo", trackingInfo);
    }

    @SuppressWarnings("unused")
    public Builder(EventFragmentArgs original) {
      // Copies the original's entries into this Builder's own map, so later setters leave the
      // original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unused")
    public EventFragmentArgs build() {
      EventFragmentArgs result = new EventFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setEventId(int eventId) {
      this.arguments.put("eventId", eventId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setTrackingInfo(@Nullable String trackingInfo) {
      this.arguments.put("trackingInfo", trackingInfo);
      return this;
    }

    @SuppressWarnings({"unused","WeakerAccess"})
    public int getEventId() {
      return (int) arguments.get("eventId");
    }

    @SuppressWarnings({"unused","WeakerAccess"})
    @Nullable
    public String getTrackingInfo() {
      return (String) arguments.get("trackingInfo");
    }
  }
}
