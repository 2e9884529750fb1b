package app.ralvino.ui.common

/** Reloads the credit-pack products through the view model's billing repository. */
private class ProductRefresher(private val viewModel: PurchaseViewModel) {
    /**
     * This reads billingRepository, which works only because PurchaseViewModel declares it
     * internal.
     */
    suspend fun run() {
        viewModel.billingRepository.refreshProducts()
    }
}
