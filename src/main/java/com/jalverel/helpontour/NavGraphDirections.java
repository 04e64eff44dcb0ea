package com.jalverel.helpontour;

/**
 * Safe-Args global actions of the old navigation graph, the base of its per-screen Directions. The
 * old screens use none of them.
 */
public class NavGraphDirections {
}
