/*
 * Contract for producing the fan live stream screen's style configuration.
 */
package com.jalverel.helpontour.domain.configuration.fanlivestream

interface GetFanLiveStreamConfigurationUseCase {
    operator fun invoke(): FanLiveStreamConfigUI
}
