package app.ralvino.testing

import app.ralvino.di.NetworkModule
import app.ralvino.stubs.backend.BackendStub

/** One backend stand-in per test JVM, on a free port of 127.0.0.1, that the app is pointed at. */
object TestBackend {
    val server: BackendStub by lazy { BackendStub().start() }

    /** Starts the stand-in once and points the app's base URL at it; returns that URL. */
    fun start(): String = server.baseUrl.also { System.setProperty(NetworkModule.BASE_URL_PROPERTY, it) }
}
