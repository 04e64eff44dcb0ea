package com.jalverel.helpontour.presentation.usecase.userpolicy

/**
 * The user policy as the legacy feeds take it.
 */
interface UserPolicyLegacy : UserPolicy
