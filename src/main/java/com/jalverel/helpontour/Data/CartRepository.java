package com.jalverel.helpontour.Data;

import androidx.annotation.Nullable;

import com.jalverel.helpontour.Models.Order;
import com.google.gson.Gson;

import java.util.Observable;

/**
 * The shopper's open order, kept in the preferences as JSON so the cart outlives the screen (and,
 * with PreferencesRepository, the process). Observers get a DidUpdateNotification on every change.
 * Java, as callers use both order and getOrder()/setOrder().
 */
public class CartRepository extends Observable {
    public static class DidUpdateNotification { }

    private final PreferencesRepositoryInterface preferencesRepository;
    private Order order;

    public CartRepository(PreferencesRepositoryInterface preferencesRepository) {
        this.preferencesRepository = preferencesRepository;
        this.order = new Gson().fromJson(preferencesRepository.getCartOrder(), Order.class);
    }

    @Nullable
    public Order getOrder() {
        return order;
    }

    public void setOrder(@Nullable Order order) {
        this.order = order;
        preferencesRepository.setCartOrder(order == null ? null : new Gson().toJson(order));
        setChanged();
        notifyObservers(new DidUpdateNotification());
    }
}
