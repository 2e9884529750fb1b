package app.ralvino.core.session

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The one preferences file that [SessionManager] keeps the session and preferences in. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "session")
