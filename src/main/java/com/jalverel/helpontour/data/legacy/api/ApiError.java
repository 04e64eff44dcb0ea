package com.jalverel.helpontour.data.legacy.api;

/**
 * A failed API call as the screens show it. Java, so that Kotlin implementations override
 * getDescription()/getThrowable() while callers read error.description and error.throwable.
 */
public interface ApiError {
    String getDescription();

    Throwable getThrowable();
}
