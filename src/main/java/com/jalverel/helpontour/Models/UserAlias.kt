package com.jalverel.helpontour.Models

/**
 * The user as the API sends it; one class serves both generations.
 */
typealias User = com.jalverel.helpontour.data.models.UserDTO
