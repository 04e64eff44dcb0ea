/*
 * Hilt module that binds ReportRepository for ViewModel-scoped injection. It is unscoped, so each
 * injection creates a new ReportRepositoryImpl.
 */
package com.jalverel.helpontour.data.report

import com.jalverel.helpontour.domain.report.ReportRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object ReportDataModule {

    @Provides
    fun providesReportRepository(): ReportRepository = ReportRepositoryImpl()
}
