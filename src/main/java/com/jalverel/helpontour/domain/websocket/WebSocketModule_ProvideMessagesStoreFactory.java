/*
 * Exposes WebSocketModule's provideMessagesStore binding as a Factory with no dependencies and no
 * state, so one shared factory instance serves every create() call.
 */
package com.jalverel.helpontour.domain.websocket;

import com.jalverel.helpontour.data.legacy.MessagesStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebSocketModule_ProvideMessagesStoreFactory implements Factory<MessagesStore> {
  @Override
  public MessagesStore get() {
    return provideMessagesStore();
  }

  public static WebSocketModule_ProvideMessagesStoreFactory create() {
    // The holder creates this single instance on first use, and JVM class initialization makes
    // that creation thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static MessagesStore provideMessagesStore() {
    // Throws NullPointerException if the module returns null, so get() never yields a null
    // MessagesStore.
    return Preconditions.checkNotNullFromProvides(WebSocketModule.INSTANCE.provideMessagesStore());
  }

  private static final class InstanceHolder {
    private static final WebSocketModule_ProvideMessagesStoreFactory INSTANCE = new WebSocketModule_ProvideMessagesStoreFactory();
  }
}
