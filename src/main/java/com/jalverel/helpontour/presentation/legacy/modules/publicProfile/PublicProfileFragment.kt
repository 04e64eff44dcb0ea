/*
 * Hosts a TurbolinksFragment for the profileUrl argument inside a container view, with the app's
 * link routing attached.
 */
package com.jalverel.helpontour.presentation.legacy.modules.publicProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksGlobalAdapter
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.modules.turbolinks.TurbolinksFragment
import com.jalverel.helpontour.presentation.legacy.modules.turbolinks.globalTurbolinksAdapter

/**
 * A fan's public profile (the arguments username and profileUrl): the profile page in the
 * Turbolinks screen, with the app's link routing.
 */
class PublicProfileFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.public_profile_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation, the child fragment manager restores its TurbolinksFragment, so adding
        // another here would replace it.
        if (savedInstanceState != null) return
        // A missing profileUrl throws NullPointerException.
        val link = requireArguments().getString("profileUrl")!!
        // globalTurbolinksAdapter sets the new adapter's link handlers before the page receives
        // it.
        childFragmentManager.beginTransaction().replace(view.id, TurbolinksFragment(link, globalTurbolinksAdapter(TurbolinksGlobalAdapter()))).commit()
    }
}
