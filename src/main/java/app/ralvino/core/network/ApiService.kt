/*
 * Declares each backend endpoint as a suspend Retrofit call whose relative path is resolved
 * against the Retrofit base URL, with every response wrapped in ApiEnvelope. The calls fall into
 * sign-in (OTP or session exchange), the public catalog and provider search, signed-in user
 * actions, and the provider console. Nothing here carries a token itself, so an authed call only
 * works once a JWT is cached for the interceptor to attach. Both sign-in calls return the same
 * AuthResponse, so later code can treat the two routes alike.
 */
package app.ralvino.core.network

import app.ralvino.data.model.AppVersionDto
import app.ralvino.data.model.AuthResponse
import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.CityDto
import app.ralvino.data.model.ConsentWithdrawRequest
import app.ralvino.data.model.ConsentWithdrawResponse
import app.ralvino.data.model.DeleteResponse
import app.ralvino.data.model.DeviceTokenRequest
import app.ralvino.data.model.DeviceTokenResponse
import app.ralvino.data.model.FirebaseSessionRequest
import app.ralvino.data.model.LeadDto
import app.ralvino.data.model.LedgerEntryDto
import app.ralvino.data.model.LocalityDto
import app.ralvino.data.model.OtpSendRequest
import app.ralvino.data.model.OtpSendResponse
import app.ralvino.data.model.OtpVerifyRequest
import app.ralvino.data.model.PlayVerifyRequest
import app.ralvino.data.model.PlayVerifyResponse
import app.ralvino.data.model.ProfileUpdateRequest
import app.ralvino.data.model.ProviderApplyRequest
import app.ralvino.data.model.ProviderApplyResponse
import app.ralvino.data.model.ProviderDetailDto
import app.ralvino.data.model.ProviderPageDto
import app.ralvino.data.model.ProviderProfileDto
import app.ralvino.data.model.ProviderProfileUpdateRequest
import app.ralvino.data.model.RefundRequest
import app.ralvino.data.model.RefundResponse
import app.ralvino.data.model.ReportRequest
import app.ralvino.data.model.ReportResponse
import app.ralvino.data.model.RevealRequest
import app.ralvino.data.model.RevealResponse
import app.ralvino.data.model.ReviewRequest
import app.ralvino.data.model.ReviewResponse
import app.ralvino.data.model.UnlockDto
import app.ralvino.data.model.User
import app.ralvino.data.model.WalletDto

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit definition of the backend API. */
interface ApiService {
    /**
     * Only starts the OTP flow; no AuthResponse is returned until verifyOtp succeeds.
     */
    @POST("auth/otp/send")
    suspend fun sendOtp(@Body body: OtpSendRequest): ApiEnvelope<OtpSendResponse>

    @POST("auth/otp/verify")
    suspend fun verifyOtp(@Body body: OtpVerifyRequest): ApiEnvelope<AuthResponse>

    /**
     * Second way to reach the same AuthResponse as verifyOtp.
     */
    @POST("auth/session")
    suspend fun createFirebaseSession(@Body body: FirebaseSessionRequest): ApiEnvelope<AuthResponse>

    /**
     * Takes no parameters and can run before sign-in.
     */
    @GET("app/version")
    suspend fun appVersion(): ApiEnvelope<AppVersionDto>

    // ---- Catalog ----

    @GET("catalog/cities")
    suspend fun cities(@Query("state") state: String = "assam"): ApiEnvelope<List<CityDto>>

    /**
     * The Kotlin parameter is named citySlug, but it is sent under the query key city.
     */
    @GET("catalog/localities")
    suspend fun localities(@Query("city") citySlug: String): ApiEnvelope<List<LocalityDto>>

    /**
     * Takes no filter, so the whole category list comes back.
     */
    @GET("catalog/categories")
    suspend fun categories(): ApiEnvelope<List<CategoryDto>>

    /**
     * Retrofit leaves out null query values, so providers(city = null) requests providers?page=1.
     * city has no default, so every caller must pass it, even as null. page starts at 1.
     */
    @GET("providers")
    suspend fun providers(
        @Query("city") city: String?,
        @Query("category") category: String? = null,
        @Query("locality") locality: String? = null,
        @Query("q") query: String? = null,
        @Query("sort") sort: String? = null,
        @Query("page") page: Int = 1,
    ): ApiEnvelope<ProviderPageDto>

    /**
     * Retrofit URL-encodes id and puts it in place of {id}.
     */
    @GET("providers/{id}")
    suspend fun providerDetail(@Path("id") id: String): ApiEnvelope<ProviderDetailDto>

    // ---- Authed user (AuthInterceptor attaches the JWT) ----

    @POST("reviews")
    suspend fun postReview(@Body body: ReviewRequest): ApiEnvelope<ReviewResponse>

    /**
     * Result comes back as a RevealResponse inside the envelope.
     */
    @POST("reveals")
    suspend fun reveal(@Body body: RevealRequest): ApiEnvelope<RevealResponse>

    /**
     * Same path as updateProfile and deleteAccount, told apart only by the HTTP method.
     */
    @GET("me")
    suspend fun me(): ApiEnvelope<User>

    /**
     * PATCH returns the whole updated User, so callers can replace their copy without calling me
     * again.
     */
    @PATCH("me")
    suspend fun updateProfile(@Body body: ProfileUpdateRequest): ApiEnvelope<User>

    // Registers the device push token.
    @POST("me/device")
    suspend fun registerDevice(@Body body: DeviceTokenRequest): ApiEnvelope<DeviceTokenResponse>

    /**
     * Returns the full list with no paging parameters.
     */
    @GET("me/unlocks")
    suspend fun unlocks(): ApiEnvelope<List<UnlockDto>>

    /**
     * Takes no parameters; the signed-in user is known only from the attached token.
     */
    @GET("me/wallet")
    suspend fun wallet(): ApiEnvelope<WalletDto>

    @POST("purchases/play/verify")
    suspend fun verifyPlayPurchase(@Body body: PlayVerifyRequest): ApiEnvelope<PlayVerifyResponse>

    /**
     * Like unlocks, returns the full list with no paging.
     */
    @GET("me/ledger")
    suspend fun ledger(): ApiEnvelope<List<LedgerEntryDto>>

    @POST("refund-requests")
    suspend fun requestRefund(@Body body: RefundRequest): ApiEnvelope<RefundResponse>

    @POST("reports")
    suspend fun reportProvider(@Body body: ReportRequest): ApiEnvelope<ReportResponse>

    /**
     * DELETE on the same me path that the GET and PATCH above use.
     */
    @DELETE("me")
    suspend fun deleteAccount(): ApiEnvelope<DeleteResponse>

    // ---- Provider console ----

    @GET("provider/me")
    suspend fun providerMe(): ApiEnvelope<ProviderProfileDto>

    /**
     * Returns the same ProviderProfileDto type as providerMe, so the result can take the place of
     * the cached profile.
     */
    @PUT("provider/profile")
    suspend fun updateProviderProfile(
        @Body body: ProviderProfileUpdateRequest,
    ): ApiEnvelope<ProviderProfileDto>

    /**
     * Leads are fetched all at once, with no query parameters.
     */
    @GET("provider/leads")
    suspend fun providerLeads(): ApiEnvelope<List<LeadDto>>

    /**
     * Sent to the provider/ path rather than me/, like the other console calls.
     */
    @POST("provider/consent/withdraw")
    suspend fun withdrawConsent(
        @Body body: ConsentWithdrawRequest,
    ): ApiEnvelope<ConsentWithdrawResponse>

    /**
     * Posted to the provider/ path like the other console calls.
     */
    @POST("provider/apply")
    suspend fun providerApply(
        @Body body: ProviderApplyRequest,
    ): ApiEnvelope<ProviderApplyResponse>
}
