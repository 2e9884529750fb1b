/*
 * Builds the app's navigation graph on one NavHostController. Each path from Route is mapped to a
 * screen, and each screen's callbacks become navigate, pop or replace calls on that controller.
 * Control starts at splash, passes through onboarding and login to home, then branches to listing,
 * detail, unlock, review, wallet, settings and the provider portal. Several moves use popUpTo with
 * inclusive set, so the screen being left is dropped from the back stack and back cannot return to
 * it.
 */
package app.ralvino.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.ralvino.ui.auth.LoginScreen
import app.ralvino.ui.detail.ProviderDetailScreen
import app.ralvino.ui.home.HomeScreen
import app.ralvino.ui.listing.ListingScreen
import app.ralvino.ui.onboarding.OnboardingScreen
import app.ralvino.ui.provider.ProviderApplyScreen
import app.ralvino.ui.provider.ProviderHomeScreen
import app.ralvino.ui.reveal.PostUnlockScreen
import app.ralvino.ui.review.WriteReviewScreen
import app.ralvino.ui.settings.GrievanceScreen
import app.ralvino.ui.settings.SettingsScreen
import app.ralvino.ui.splash.SplashScreen
import app.ralvino.ui.unlocks.MyUnlocksScreen
import app.ralvino.ui.wallet.WalletScreen

@Composable
fun RalviNoNavHost(navController: NavHostController = rememberNavController()) {
    NavHost(navController = navController, startDestination = Route.Splash.route) {
        composable(Route.Splash.route) {
            // Splash picks the destination path itself. Popping Splash inclusively leaves that
            // destination as the bottom entry, so back from it leaves the graph instead of showing
            // splash again.
            SplashScreen(onFinished = { destination ->
                navController.navigate(destination) { popUpTo(Route.Splash.route) { inclusive = true } }
            })
        }
        composable(Route.Onboarding.route) {
            // Onboarding, then login, each remove themselves on success. Traced from splash
            // choosing onboarding, the stack goes [Onboarding], then [Login], then [Home].
            OnboardingScreen(onDone = {
                navController.navigate(Route.Login.route) { popUpTo(Route.Onboarding.route) { inclusive = true } }
            })
        }
        composable(Route.Login.route) {
            LoginScreen(onAuthenticated = {
                navController.navigate(Route.Home.route) { popUpTo(Route.Login.route) { inclusive = true } }
            })
        }
        composable(Route.Home.route) {
            // A category click builds a listing path from the slug alone. A search passes a null
            // category and the query. A provider click skips the listing and goes straight to
            // detail.
            HomeScreen(
                onCategoryClick = { slug -> navController.navigate(Route.Listing.build(categorySlug = slug)) },
                onSearchSubmit = { q -> navController.navigate(Route.Listing.build(null, q)) },
                onProviderClick = { providerId -> navController.navigate(Route.ProviderDetail.build(providerId)) },
                onMyUnlocks = { navController.navigate(Route.MyUnlocks.route) },
                onWallet = { navController.navigate(Route.Wallet.route) },
                onSettings = { navController.navigate(Route.Settings.route) },
            )
        }
        // The query argument is nullable with a null default, so it may be absent.
        composable(
            Route.Listing.route,
            arguments = listOf(
                navArgument(Route.Listing.ARG_CATEGORY) { type = NavType.StringType },
                navArgument(Route.Listing.ARG_QUERY) { type = NavType.StringType; nullable = true; defaultValue = null }
            )
        ) {
            ListingScreen(
                onBack = { navController.popBackStack() },
                onProviderClick = { providerId -> navController.navigate(Route.ProviderDetail.build(providerId)) },
            )
        }
        composable(
            Route.ProviderDetail.route,
            arguments = listOf(navArgument(Route.ProviderDetail.ARG_PROVIDER_ID) { type = NavType.StringType })
        ) {
            ProviderDetailScreen(
                onBack = { navController.popBackStack() },
                onUnlocked = { unlockId, phone, name ->
                    navController.navigate(Route.PostUnlock.build(unlockId, phone, name))
                },
            )
        }
        composable(
            Route.PostUnlock.route,
            arguments = listOf(
                navArgument(Route.PostUnlock.ARG_UNLOCK_ID) { type = NavType.StringType },
                navArgument(Route.PostUnlock.ARG_PHONE) { type = NavType.StringType; defaultValue = "" },
                navArgument(Route.PostUnlock.ARG_NAME) { type = NavType.StringType; defaultValue = "" }
            )
        ) { entry ->
            PostUnlockScreen(
                unlockId = entry.arguments?.getString(Route.PostUnlock.ARG_UNLOCK_ID) ?: "",
                phone = entry.arguments?.getString(Route.PostUnlock.ARG_PHONE) ?: "",
                providerName = entry.arguments?.getString(Route.PostUnlock.ARG_NAME) ?: "",
                onWriteReview = { unlockId, providerName -> navController.navigate(Route.WriteReview.build(unlockId, providerName)) },
                onDone = { navController.popBackStack() },
            )
        }
        composable(Route.MyUnlocks.route) {
            // MyUnlocks and PostUnlock open WriteReview through the same builder, so its back pop
            // returns to whichever screen opened it.
            MyUnlocksScreen(
                onBack = { navController.popBackStack() },
                onWriteReview = { unlockId, providerName -> navController.navigate(Route.WriteReview.build(unlockId, providerName)) },
            )
        }
        composable(Route.Wallet.route) { WalletScreen(onBack = { navController.popBackStack() }) }
        // The key "unlockId" must match the placeholder in Route.WriteReview.route.
        composable(
            Route.WriteReview.route,
            arguments = listOf(
                navArgument(Route.WriteReview.ARG_UNLOCK_ID) { type = NavType.StringType },
                navArgument(Route.WriteReview.ARG_NAME) { type = NavType.StringType; defaultValue = "" }
            )
        ) { WriteReviewScreen(onBack = { navController.popBackStack() }) }
        composable(Route.Settings.route) {
            SettingsScreen(
                onBack = { navController.popBackStack() },
                onLoggedOut = { navController.navigate(Route.Login.route) { popUpTo(Route.Home.route) { inclusive = true } } },
                onOpenGrievance = { navController.navigate(Route.Grievance.route) },
                onOpenProviderApply = { navController.navigate(Route.ProviderApply.route) },
                onOpenProviderHome = { navController.navigate(Route.ProviderHome.route) },
            )
        }
        composable(Route.Grievance.route) { GrievanceScreen(onBack = { navController.popBackStack() }) }

        // --- Provider portal ---
        composable(Route.ProviderApply.route) {
            ProviderApplyScreen(
                onBack = { navController.popBackStack() },
                onSubmitted = { navController.navigate(Route.ProviderHome.route) { popUpTo(Route.ProviderApply.route) { inclusive = true } } },
            )
        }
        composable(Route.ProviderHome.route) {
            ProviderHomeScreen(onBack = { navController.popBackStack() })
        }
    }
}
