/*
 * Supplies the chat messages API by calling the module's provider method and throwing if that
 * method returns null. The factory holds no state, so every caller gets one shared instance.
 */
package com.jalverel.helpontour.data.chatMessages;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatMessagesDataModule_ProvidesChatMessageApiFactory implements Factory<ChatMessagesApi> {
  @Override
  public ChatMessagesApi get() {
    return providesChatMessageApi();
  }

  public static ChatMessagesDataModule_ProvidesChatMessageApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChatMessagesApi providesChatMessageApi() {
    return Preconditions.checkNotNullFromProvides(ChatMessagesDataModule.INSTANCE.providesChatMessageApi());
  }

  /**
   * The holder class builds the instance the first time create() touches it, relying on the JVM's
   * class-initialization guarantee.
   */
  private static final class InstanceHolder {
    private static final ChatMessagesDataModule_ProvidesChatMessageApiFactory INSTANCE = new ChatMessagesDataModule_ProvidesChatMessageApiFactory();
  }
}
