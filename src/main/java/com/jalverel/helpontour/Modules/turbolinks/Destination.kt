/*
 * Marker type for where a parsed link should lead in the app.
 */
package com.jalverel.helpontour.Modules.turbolinks

interface Destination
