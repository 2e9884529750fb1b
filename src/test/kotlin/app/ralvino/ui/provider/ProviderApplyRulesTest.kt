/*
 * Checks the provider apply wizard's rules without a UI. The first test copies one valid
 * ProviderApplyUiState and breaks one field at a time. The other two drive ProviderApplyViewModel
 * over two local repositories. RejectingProviderMode records every request it receives and always
 * answers with a validation error, so a test can inspect both what was sent and how the error
 * reaches state. EmptyCatalog answers every call with nothing, and the locality test overrides one
 * of its methods by delegation. Work that submit and setCity start only finishes once
 * Robolectric's main looper is idled, so state is read after that.
 */
package app.ralvino.ui.provider

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ralvino.core.network.ApiResult
import app.ralvino.core.session.SessionManager
import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.CityDto
import app.ralvino.data.model.LocalityDto
import app.ralvino.data.model.ProviderApplyRequest
import app.ralvino.data.model.ProviderApplyResponse
import app.ralvino.data.model.ProviderProfileUpdateRequest
import app.ralvino.data.repository.CatalogRepository
import app.ralvino.data.repository.ProviderModeRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The apply wizard's rules: what each step requires and what submit sends. */
@RunWith(AndroidJUnit4::class)
class ProviderApplyRulesTest {
    /**
     * The valid state and both view-model tests share this city; its slug "guwahati" is the one
     * the locality test holds back.
     */
    private val city = CityDto("c1", "Guwahati", "guwahati")
    /**
     * Passes every step; consentMarketing is left at its default. Each check below changes one
     * field of a copy, so a failure points at that field alone.
     */
    private val valid = ProviderApplyUiState(
        displayName = "Asha", bio = "Fixes taps", yearsExperience = "4", selectedCity = city,
        selectedCategoryIds = setOf("plumber"), consentContactDisclosure = true, consentProfileDisplay = true,
    )

    /**
     * Each step's flag must turn false when any one of its own fields is missing or malformed; for
     * years, "4" passes while the fraction "3.5" fails.
     */
    @Test
    fun eachStepRequiresItsOwnFields() {
        assertTrue(valid.basicsValid && valid.serviceAreaValid && valid.requiredConsentsGiven)
        // Any one of these fails basics on its own: a whitespace-only name, an empty bio, empty
        // years or fractional years.
        listOf(valid.copy(displayName = " "), valid.copy(bio = ""), valid.copy(yearsExperience = ""), valid.copy(yearsExperience = "3.5"))
            .forEach { assertFalse(it.basicsValid) }
        assertFalse(valid.copy(selectedCity = null).serviceAreaValid)
        assertFalse(valid.copy(selectedCategoryIds = emptySet()).serviceAreaValid)
        assertFalse(valid.copy(consentContactDisclosure = false).requiredConsentsGiven)
        assertFalse(valid.copy(consentProfileDisplay = false).requiredConsentsGiven)
        // Marketing is optional.
        assertTrue(valid.copy(consentMarketing = false).requiredConsentsGiven)
    }

    /**
     * Submit must send nothing while a required consent is missing, and a server error must leave
     * the form ready to submit again with the message shown.
     */
    @Test
    fun submitWaitsForRequiredConsentsAndShowsServerErrors() {
        val sent = mutableListOf<ProviderApplyRequest>()
        val vm = ProviderApplyViewModel(
            RejectingProviderMode(sent), EmptyCatalog,
            SessionManager(ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.IO)),
        )
        vm.setDisplayName("Asha")
        vm.setBio("Fixes taps")
        // The stray letter must not reach the server: the request below carries the number 4.
        vm.setYearsExperience("4y")
        vm.setCity(city)
        vm.toggleCategory("plumber")
        vm.setConsentContactDisclosure(true)
        // Only one of the two required consents is given, so this submit must not reach the
        // repository.
        vm.submit()
        assertTrue(sent.isEmpty())

        vm.setConsentProfileDisplay(true)
        vm.submit()
        // The request completes asynchronously; idling the main looper lets it finish before sent
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val request = sent.single()
        assertEquals(4, request.yearsExperience)
        // No price was entered, so priceMin is sent as null rather than zero.
        assertNull(request.priceMin)
        assertTrue(request.consents.contactDisclosureForFee && !request.consents.marketing)
        with(vm.state.value) {
            // The ApiResult.Error message is shown unchanged, and neither submitting nor submitted
            // stays set, so the user can try again.
            assertEquals("Incomplete application", error)
            assertFalse(submitting || submitted)
        }
    }

    /**
     * Two city picks race. Guwahati's fetch is held open until after Shillong's has answered, so a
     * view model that applied whichever answer arrived last would show Guwahati's localities.
     */
    @Test
    fun localitiesFollowTheLastCityPickedWhenAnEarlierFetchAnswersLast() {
        val guwahatiAnswer = CompletableDeferred<Unit>()
        // Delegates everything to EmptyCatalog except localities. That method echoes the slug back
        // as one locality with id l-<slug>, and for guwahati it first waits on the deferred.
        val catalog = object : CatalogRepository by EmptyCatalog {
            override suspend fun localities(citySlug: String): ApiResult<List<LocalityDto>> {
                if (citySlug == "guwahati") guwahatiAnswer.await()
                return ApiResult.Success(listOf(LocalityDto("l-$citySlug", citySlug)))
            }
        }
        val vm = ProviderApplyViewModel(
            RejectingProviderMode(mutableListOf()), catalog,
            SessionManager(ApplicationProvider.getApplicationContext(), CoroutineScope(Dispatchers.IO)),
        )
        vm.setCity(city)
        vm.setCity(CityDto("c2", "Shillong", "shillong"))
        // Releases Guwahati's answer only now, after Shillong's request was already made.
        guwahatiAnswer.complete(Unit)
        shadowOf(Looper.getMainLooper()).idle()
        // Only l-shillong may remain; l-guwahati here would mean the stale answer overwrote the
        // newer one.
        assertEquals(listOf("l-shillong"), vm.state.value.localities.map { it.id })
    }

    private class RejectingProviderMode(val sent: MutableList<ProviderApplyRequest>) : ProviderModeRepository {
        override suspend fun apply(request: ProviderApplyRequest): ApiResult<ProviderApplyResponse> {
            sent += request
            return ApiResult.Error("VALIDATION", "Incomplete application")
        }
        override suspend fun withdrawConsent(consentType: String) = TODO()
        override suspend fun myProfile() = TODO()
        override suspend fun updateProfile(request: ProviderProfileUpdateRequest) = TODO()
        override suspend fun leads() = TODO()
    }

    private object EmptyCatalog : CatalogRepository {
        override suspend fun refresh() = ApiResult.Success(Unit)
        override val categories = flowOf(emptyList<CategoryDto>())
        override val cities = flowOf(emptyList<CityDto>())
        override suspend fun localities(citySlug: String) = ApiResult.Success(emptyList<LocalityDto>())
    }
}
