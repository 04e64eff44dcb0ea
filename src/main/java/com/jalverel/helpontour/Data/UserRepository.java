package com.jalverel.helpontour.Data;

import androidx.annotation.Nullable;

import com.jalverel.helpontour.data.models.UserDTO;
import com.google.gson.Gson;

import java.util.Observable;

/**
 * The signed-in user, kept in the preferences as JSON. Observers get a DidSetNotification when a
 * user is set where none was, a DidUpdateNotification when it is replaced, and a
 * WillClearNotification before it is cleared (so they can still read it). Java, as callers use both
 * user and getUser()/setUser().
 */
public class UserRepository extends Observable {
    public static class DidSetNotification { }

    public static class DidUpdateNotification { }

    public static class WillClearNotification { }

    private final PreferencesRepositoryInterface preferencesRepository;
    private UserDTO user;

    public UserRepository(PreferencesRepositoryInterface preferencesRepository) {
        this.preferencesRepository = preferencesRepository;
        this.user = new Gson().fromJson(preferencesRepository.getUser(), UserDTO.class);
    }

    @Nullable
    public UserDTO getUser() {
        return user;
    }

    public void setUser(@Nullable UserDTO user) {
        UserDTO previous = this.user;
        if (user == null && previous != null) notify(new WillClearNotification());
        this.user = user;
        preferencesRepository.setUser(user == null ? null : new Gson().toJson(user));
        if (user != null) notify(previous == null ? new DidSetNotification() : new DidUpdateNotification());
    }

    private void notify(Object notification) {
        setChanged();
        notifyObservers(notification);
        clearChanged();
    }
}
