package app.ralvino.di

import app.ralvino.BuildConfig
import app.ralvino.billing.BillingRepository
import app.ralvino.billing.BillingRepositoryImpl
import app.ralvino.data.repository.AuthRepository
import app.ralvino.data.repository.CatalogRepository
import app.ralvino.data.repository.CatalogRepositoryImpl
import app.ralvino.data.repository.DevAuthRepository
import app.ralvino.data.repository.FirebaseAuthRepository
import app.ralvino.data.repository.ProviderModeRepository
import app.ralvino.data.repository.ProviderModeRepositoryImpl
import app.ralvino.data.repository.ProvidersRepository
import app.ralvino.data.repository.ProvidersRepositoryImpl
import app.ralvino.data.repository.UnlocksRepository
import app.ralvino.data.repository.UnlocksRepositoryImpl
import app.ralvino.data.repository.WalletRepository
import app.ralvino.data.repository.WalletRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Binds
    abstract fun bindCatalogRepository(impl: CatalogRepositoryImpl): CatalogRepository

    @Binds
    abstract fun bindProvidersRepository(impl: ProvidersRepositoryImpl): ProvidersRepository

    @Binds
    abstract fun bindUnlocksRepository(impl: UnlocksRepositoryImpl): UnlocksRepository

    @Binds
    abstract fun bindWalletRepository(impl: WalletRepositoryImpl): WalletRepository

    @Binds
    abstract fun bindProviderModeRepository(impl: ProviderModeRepositoryImpl): ProviderModeRepository

    @Binds
    abstract fun bindBillingRepository(impl: BillingRepositoryImpl): BillingRepository

    companion object {
        /** Dev builds sign in through the backend's own OTP; others through Firebase Phone Auth. */
        @Provides
        fun provideAuthRepository(
            dev: Provider<DevAuthRepository>,
            firebase: Provider<FirebaseAuthRepository>,
        ): AuthRepository = if (BuildConfig.DEV_AUTH) dev.get() else firebase.get()
    }
}
