/*
 * Supplies the report use case to view models; the provider has no scope, so each injection builds
 * a new wrapper over the repository.
 */
package com.jalverel.helpontour.domain.report

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object ReportDomainModule {

    @Provides
    fun providesReportUseCase(reportRepository: ReportRepository): ReportUseCase =
        ReportUseCaseImpl(reportRepository = reportRepository)
}
