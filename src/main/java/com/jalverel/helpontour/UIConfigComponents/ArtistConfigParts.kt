/*
 * Re-exports six configuration models under this package's names, so UIConfig code and its callers
 * can use them without importing data.configuration.models. Each typealias is the very same type,
 * so values pass between both packages with no conversion.
 */
package com.jalverel.helpontour.UIConfigComponents

// Parts that UIConfig shares with ArtistConfig, which reads the same config.json.

typealias CentralButton = com.jalverel.helpontour.data.configuration.models.CentralButton

typealias CommunityBoard = com.jalverel.helpontour.data.configuration.models.CommunityBoard

typealias JoinAndShopWeb = com.jalverel.helpontour.data.configuration.models.JoinAndShopWeb

typealias NavigationTitle = com.jalverel.helpontour.data.configuration.models.NavigationTitle

typealias NewPostScreen = com.jalverel.helpontour.data.configuration.models.NewPostScreen

typealias PrivateProfile = com.jalverel.helpontour.data.configuration.models.PrivateProfile
