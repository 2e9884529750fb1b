package app.ralvino.di

import android.content.Context
import androidx.room.Room
import app.ralvino.data.local.CatalogDao
import app.ralvino.data.local.RalviNoDatabase
import app.ralvino.data.local.UnlockDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): RalviNoDatabase =
        Room.databaseBuilder(context, RalviNoDatabase::class.java, "ralvino.db").build()

    @Provides
    fun provideCatalogDao(db: RalviNoDatabase): CatalogDao = db.catalogDao()

    @Provides
    fun provideUnlockDao(db: RalviNoDatabase): UnlockDao = db.unlockDao()
}
