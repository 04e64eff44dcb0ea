/*
 * Carries the five required navigation arguments of the fan livestream screen and converts them to
 * and from a Bundle or a SavedStateHandle. Both writers store each property under a fixed
 * snake_case key, and both readers look up the same keys, so a key renamed on one side only makes
 * the matching reader throw. The readers rebuild the object only when every key is present and
 * every value is non-null. Otherwise they throw IllegalArgumentException naming the argument, and
 * no argument has a default value.
 */
package com.jalverel.helpontour.presentation.features.main.fanlivestream

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All five properties are non-null and have no defaults, so whoever navigates here must supply
 * every key.
 */
public data class FanLiveStreamFragmentArgs(
  public val stageToken: String,
  public val participantId: Int,
  public val livestreamId: Int,
  public val chatId: Int,
  public val chatMessagesUrl: String,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    // The keys written here are the ones fromBundle checks; Ints are stored as primitives and
    // Strings as references.
    val result = Bundle()
    result.putString("stage_token", this.stageToken)
    result.putInt("participant_id", this.participantId)
    result.putInt("livestream_id", this.livestreamId)
    result.putInt("chat_id", this.chatId)
    result.putString("chat_messages_url", this.chatMessagesUrl)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    // Uses the same keys as toBundle, so either container round-trips through its matching from
    // method.
    val result = SavedStateHandle()
    result.set("stage_token", this.stageToken)
    result.set("participant_id", this.participantId)
    result.set("livestream_id", this.livestreamId)
    result.set("chat_id", this.chatId)
    result.set("chat_messages_url", this.chatMessagesUrl)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FanLiveStreamFragmentArgs {
      // Set before any read so that values unparcelled from the bundle resolve their classes
      // through this class's loader.
      bundle.setClassLoader(FanLiveStreamFragmentArgs::class.java.classLoader)
      val __stageToken : String?
      if (bundle.containsKey("stage_token")) {
        __stageToken = bundle.getString("stage_token")
        // A present key can still yield null, either because null was stored or because
        // Bundle.getString returns null for a value of another type; both cases are rejected.
        if (__stageToken == null) {
          throw IllegalArgumentException("Argument \"stage_token\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"stage_token\" is missing and does not have an android:defaultValue")
      }
      val __participantId : Int
      if (bundle.containsKey("participant_id")) {
        // Only presence is checked here: getInt returns 0 when the stored value is not an Int, so
        // a mistyped value reads as 0 instead of throwing.
        __participantId = bundle.getInt("participant_id")
      } else {
        throw IllegalArgumentException("Required argument \"participant_id\" is missing and does not have an android:defaultValue")
      }
      val __livestreamId : Int
      if (bundle.containsKey("livestream_id")) {
        __livestreamId = bundle.getInt("livestream_id")
      } else {
        throw IllegalArgumentException("Required argument \"livestream_id\" is missing and does not have an android:defaultValue")
      }
      val __chatId : Int
      if (bundle.containsKey("chat_id")) {
        __chatId = bundle.getInt("chat_id")
      } else {
        throw IllegalArgumentException("Required argument \"chat_id\" is missing and does not have an android:defaultValue")
      }
      val __chatMessagesUrl : String?
      if (bundle.containsKey("chat_messages_url")) {
        __chatMessagesUrl = bundle.getString("chat_messages_url")
        if (__chatMessagesUrl == null) {
          throw IllegalArgumentException("Argument \"chat_messages_url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"chat_messages_url\" is missing and does not have an android:defaultValue")
      }
      // The positional order must follow the constructor: stage token, participant, livestream,
      // chat, then messages URL.
      return FanLiveStreamFragmentArgs(__stageToken, __participantId, __livestreamId, __chatId,
          __chatMessagesUrl)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FanLiveStreamFragmentArgs {
      val __stageToken : String?
      if (savedStateHandle.contains("stage_token")) {
        // The handle has no typed getters; the expected type comes from the declared variable.
        __stageToken = savedStateHandle["stage_token"]
        if (__stageToken == null) {
          throw IllegalArgumentException("Argument \"stage_token\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"stage_token\" is missing and does not have an android:defaultValue")
      }
      val __participantId : Int?
      if (savedStateHandle.contains("participant_id")) {
        // Read as Int? because the handle can hold an explicit null, which is rejected here
        // instead of becoming 0.
        __participantId = savedStateHandle["participant_id"]
        if (__participantId == null) {
          throw IllegalArgumentException("Argument \"participant_id\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"participant_id\" is missing and does not have an android:defaultValue")
      }
      val __livestreamId : Int?
      if (savedStateHandle.contains("livestream_id")) {
        __livestreamId = savedStateHandle["livestream_id"]
        if (__livestreamId == null) {
          throw IllegalArgumentException("Argument \"livestream_id\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"livestream_id\" is missing and does not have an android:defaultValue")
      }
      val __chatId : Int?
      if (savedStateHandle.contains("chat_id")) {
        __chatId = savedStateHandle["chat_id"]
        if (__chatId == null) {
          throw IllegalArgumentException("Argument \"chat_id\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"chat_id\" is missing and does not have an android:defaultValue")
      }
      val __chatMessagesUrl : String?
      if (savedStateHandle.contains("chat_messages_url")) {
        __chatMessagesUrl = savedStateHandle["chat_messages_url"]
        if (__chatMessagesUrl == null) {
          throw IllegalArgumentException("Argument \"chat_messages_url\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"chat_messages_url\" is missing and does not have an android:defaultValue")
      }
      return FanLiveStreamFragmentArgs(__stageToken, __participantId, __livestreamId, __chatId,
          __chatMessagesUrl)
    }
  }
}
