/*
 * Describes the two androidx Navigation actions that leave the board screen, each as a
 * NavDirections object pairing an R action id with an argument Bundle. The static factories
 * boardToComments and boardToPostComposer are the entry points for building them.
 * BoardToPostComposer carries no arguments, so its identity rests on its action id alone.
 * BoardToComments keeps a required link and an optional usernamesUrl in a map and copies both into
 * the Bundle under the same keys. Its setters return this, so a caller can change values in a
 * chain before handing the object off.
 */
package com.jalverel.helpontour.Modules.Updates;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.jalverel.helpontour.NavGraphDirections;
import com.jalverel.helpontour.R;

import java.util.HashMap;

public class UpdatesFragmentDirections extends NavGraphDirections {
    @NonNull
    public static BoardToComments boardToComments(@NonNull String link, @Nullable String usernamesUrl) {
        return new BoardToComments(link, usernamesUrl);
    }

    @NonNull
    public static BoardToPostComposer boardToPostComposer() {
        return new BoardToPostComposer();
    }

    public static class BoardToPostComposer implements NavDirections {
        private final HashMap arguments = new HashMap();

        public int getActionId() {
            return R.id.board_to_post_composer;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Returns a fresh empty Bundle on each call, since this action takes no arguments.
            return new Bundle();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            BoardToPostComposer boardToPostComposer = (BoardToPostComposer) obj;
            // The action id is a constant, so any two instances are equal and share the same hash
            // code.
            return getActionId() == boardToPostComposer.getActionId();
        }

        public int hashCode() {
            return 1 * 31 + getActionId();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BoardToPostComposer(actionId=");
            sb.append(getActionId());
            sb.append("){");
            sb.append("}");
            return sb.toString();
        }
    }

    public static class BoardToComments implements NavDirections {
        /**
         * Keys double as the Bundle keys written by getArguments.
         */
        private final HashMap arguments = new HashMap();

        public BoardToComments(@NonNull String link, @Nullable String usernamesUrl) {
            if (link != null) {
                this.arguments.put("link", link);
                // usernamesUrl is stored even when null, so its key is present from construction
                // on and the Bundle always gets a "usernamesUrl" entry, possibly a null string.
                this.arguments.put("usernamesUrl", usernamesUrl);
                return;
            }
            throw new IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public BoardToComments setLink(@NonNull String link) {
            if (link != null) {
                this.arguments.put("link", link);
                return this;
            }
            // Rejects null at runtime as well as by annotation, keeping getLink non-null for every
            // instance.
            throw new IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public BoardToComments setUsernamesUrl(@Nullable String usernamesUrl) {
            // Storing null keeps the key, unlike a remove, so getArguments still writes the entry.
            this.arguments.put("usernamesUrl", usernamesUrl);
            return this;
        }

        public int getActionId() {
            return R.id.board_to_comments;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("link")) {
                bundle.putString("link", (String) this.arguments.get("link"));
            }
            // The constructor always puts both keys, so both branches run for every instance; the
            // checks only matter if a key could be absent.
            if (this.arguments.containsKey("usernamesUrl")) {
                bundle.putString("usernamesUrl", (String) this.arguments.get("usernamesUrl"));
            }
            return bundle;
        }

        @NonNull
        public String getLink() {
            return (String) this.arguments.get("link");
        }

        @Nullable
        public String getUsernamesUrl() {
            return (String) this.arguments.get("usernamesUrl");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            BoardToComments boardToComments = (BoardToComments) obj;
            // Keys are compared for presence before values, so a missing key and a key holding
            // null are still treated as different.
            if (this.arguments.containsKey("link") != boardToComments.arguments.containsKey("link")) {
                return false;
            }
            if (getLink() == null ? boardToComments.getLink() != null : !getLink().equals(boardToComments.getLink())) {
                return false;
            }
            if (this.arguments.containsKey("usernamesUrl") != boardToComments.arguments.containsKey("usernamesUrl")) {
                return false;
            }
            // A usernamesUrl match falls through to the action id comparison, while a mismatch
            // returns false below.
            if (getUsernamesUrl() == null ? boardToComments.getUsernamesUrl() == null : getUsernamesUrl().equals(boardToComments.getUsernamesUrl())) {
                return getActionId() == boardToComments.getActionId();
            }
            return false;
        }

        public int hashCode() {
            // Example: link "a" (hash 97) and a null usernamesUrl give ((31 + 97) * 31 + 0) * 31 +
            // actionId = 123008 + actionId; large string hashes wrap around in int arithmetic.
            return ((1 * 31 + (getLink() != null ? getLink().hashCode() : 0)) * 31
                    + (getUsernamesUrl() != null ? getUsernamesUrl().hashCode() : 0)) * 31 + getActionId();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Produces text such as "BoardToComments(actionId=<id>){link=a, usernamesUrl=null}",
            // with null printed literally.
            sb.append("BoardToComments(actionId=");
            sb.append(getActionId());
            sb.append("){");
            sb.append("link=");
            sb.append(getLink());
            sb.append(", usernamesUrl=");
            sb.append(getUsernamesUrl());
            sb.append("}");
            return sb.toString();
        }
    }
}
