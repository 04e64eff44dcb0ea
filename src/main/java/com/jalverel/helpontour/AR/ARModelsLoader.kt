/*
 * Keeps the stored list of AR model names up to date and notifies its observers with
 * ModelListChanged when the list changes. It reloads when asked directly and when it receives
 * sign-in or user-set notifications.
 */
package com.jalverel.helpontour.AR

import com.jalverel.helpontour.Data.ARModelsStore
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Extensions.elementsEqualIgnoringOrder
import java.util.Observable
import java.util.Observer

class ARModelsLoader(private val store: ARModelsStore) : Observable(), Observer {

    class ModelListChanged

    // region Actions

    fun reload() {
        // The list is fixed, so after the first save a later reload sends no notification unless
        // the store was changed elsewhere.
        val free = listOf("weezer-fan-club-man", "weezer-w")
        val fan = listOf("poster-no-frames")
        updateModelList(free + fan)
    }

    private fun updateModelList(models: List<String>) {
        // Order is ignored, so the same names in another order cause no save and no notification.
        if (!elementsEqualIgnoringOrder(store.getAvailableModels(), models)) {
            store.saveAvailableModels(models)
            // java.util.Observable skips notifyObservers unless setChanged was called first.
            setChanged()
            notifyObservers(ModelListChanged())
        }
    }

    // endregion

    // region Observer

    override fun update(o: Observable?, arg: Any?) {
        // Any other notification argument is ignored.
        when {
            arg is CredentialsStore.DidSignInNotification -> {
                reload()
            }
            arg is UserRepository.DidSetNotification -> {
                reload()
            }
        }
    }

    // endregion
}
