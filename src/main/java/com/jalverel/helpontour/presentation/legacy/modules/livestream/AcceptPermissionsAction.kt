/*
 * Adapts a permission-accept callback into a no-argument function that forwards the stored
 * follow-up action to the fragment's view model.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import com.jalverel.helpontour.presentation.usecase.permissions.AskForPermissionsInfo

internal class AcceptPermissionsAction(
    private val fragment: LivestreamFragment,
    private val askForPermissionInfo: AskForPermissionsInfo
) : () -> Unit {

    override fun invoke() {
        executeAfterAccept()
    }

    private fun executeAfterAccept() {
        // The cast throws if the stored action is not a LivestreamViewAction.
        fragment.viewModel.executeAction(askForPermissionInfo.actionToExecuteAfterAccept as LivestreamViewAction)
    }

}
