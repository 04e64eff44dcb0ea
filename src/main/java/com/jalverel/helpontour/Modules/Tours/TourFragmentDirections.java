/*
 * Builds the navigation action from the tour screen to the event screen, carrying an int eventId
 * and a nullable trackingInfo string. actionTourDestToEventFragment stores both values in an
 * ActionTourDestToEventFragment, whose setters can replace them before navigation. getArguments
 * packs them into a Bundle under the keys EventFragmentArgs.fromBundle requires. Both keys are
 * always stored, so the reading side finds each one even when trackingInfo is null. Equality and
 * hashing cover both values plus the action id.
 */
package com.jalverel.helpontour.Modules.Tours;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;
import com.jalverel.helpontour.R;

import java.util.HashMap;

public class TourFragmentDirections extends NavGraphDirections {
  @NonNull
  public static ActionTourDestToEventFragment actionTourDestToEventFragment(int eventId,
      @Nullable String trackingInfo) {
    return new ActionTourDestToEventFragment(eventId, trackingInfo);
  }

  @SuppressWarnings("WeakerAccess")
  public static class ActionTourDestToEventFragment implements NavDirections {
    /**
     * Both keys are put in the constructor and never removed, so each one is always present.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public ActionTourDestToEventFragment(int eventId, @Nullable String trackingInfo) {
      arguments.put("eventId", eventId);
      arguments.put("trackingInfo", trackingInfo);
    }

    @SuppressWarnings("unused")
    @NonNull
    public ActionTourDestToEventFragment setEventId(int eventId) {
      this.arguments.put("eventId", eventId);
      return this;
    }

    @SuppressWarnings("unused")
    @NonNull
    public ActionTourDestToEventFragment setTrackingInfo(@Nullable String trackingInfo) {
      // Accepts null and stores it as a null value instead of removing the key.
      this.arguments.put("trackingInfo", trackingInfo);
      return this;
    }

    @SuppressWarnings("unused")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("eventId")) {
        int eventId;
        eventId = (int) arguments.get("eventId");
        __result.putInt("eventId", eventId);
      }
      // Always true here, so a null trackingInfo is still written and the key stays present for
      // fromBundle's check.
      if (arguments.containsKey("trackingInfo")) {
        @SuppressWarnings("null")
        String trackingInfo;
        trackingInfo = (String) arguments.get("trackingInfo");
        __result.putString("trackingInfo", trackingInfo);
      }
      return __result;
    }

    @SuppressWarnings("unused")
    public int getEventId() {
      return (int) arguments.get("eventId");
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getTrackingInfo() {
      return (String) arguments.get("trackingInfo");
    }

    @Override
    @SuppressWarnings("unused")
    public int getActionId() {
      // This id selects the navigation action and also takes part in equals and hashCode.
      return R.id.action_tour_dest_to_eventFragment;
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
      ActionTourDestToEventFragment that = (ActionTourDestToEventFragment) object;
      if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
        return false;
      }
      if (getEventId() != that.getEventId()) {
        return false;
      }
      if (arguments.containsKey("trackingInfo") != that.arguments.containsKey("trackingInfo")) {
        return false;
      }
      // Null-aware comparison: two null trackingInfo values match.
      if (getTrackingInfo() != null ? !getTrackingInfo().equals(that.getTrackingInfo()) : that.getTrackingInfo() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unused")
    public int hashCode() {
      // For example, eventId 3 with null trackingInfo gives 31*(31*1+3)+0 = 1054, then 1054*31 =
      // 32674, and the action id is added.
      int result = 1;
      result = 31 * result + getEventId();
      result = 31 * result + (getTrackingInfo() != null ? getTrackingInfo().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unused")
    public String toString() {
      return "ActionTourDestToEventFragment(actionId=" + getActionId() + "){"
          + "eventId=" + getEventId()
          + ", trackingInfo=" + getTrackingInfo()
          + "}";
    }
  }
}
