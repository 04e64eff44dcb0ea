/*
 * Inherits everything from NavGraphDirections and declares no actions of its own.
 */
package com.jalverel.helpontour.Modules.Event;

import com.jalverel.helpontour.NavGraphDirections;

public class EventFragmentDirections extends NavGraphDirections {
}
