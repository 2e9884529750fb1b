package app.ralvino.testing

import app.ralvino.core.network.ApiService
import app.ralvino.data.model.PlayVerifyRequest
import app.ralvino.data.model.RevealRequest
import app.ralvino.di.NetworkModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

/** The stand-in's API as one signed-in customer, for arranging what a paid-path test starts from. */
class CustomerApi(phone: String) {
    val api: ApiService

    init {
        TestSession.signIn(phone)
        val jwt = runBlocking { TestSession.sessionManager.jwtFlow.first() }
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $jwt").build()) }
            .build()
        api = NetworkModule.provideApiService(client)
    }

    fun balance(): Int = runBlocking { api.wallet().data!!.balance }

    fun reveal(providerId: String): String = runBlocking { api.reveal(RevealRequest(providerId)).data!!.unlockId }

    /** Buys [sku] with the stand-in's test-only paid switch on; returns the credits added. */
    fun buy(sku: String): Int = runBlocking {
        TestBackend.server.playPurchasesPaid = true
        try {
            api.verifyPlayPurchase(PlayVerifyRequest(sku, "test-token-$sku")).data!!.credits
        } finally {
            TestBackend.server.playPurchasesPaid = false
        }
    }
}
