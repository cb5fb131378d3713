/*
 * Builds OffersViewModel instances for Dagger from five use-case providers. The constructor only
 * stores the providers, and nothing is resolved until get(). get() pulls one instance from each
 * provider in the constructor's argument order and passes them to newInstance, the single place
 * that calls the OffersViewModel constructor. create wraps the same providers so callers can build
 * the factory without using new.
 */
package com.obvenia.feature.offers.presentation;

import com.obvenia.feature.offers.domain.DeclineOfferUseCase;
import com.obvenia.feature.offers.domain.GetCurrentOfferUseCase;
import com.obvenia.feature.offers.domain.GetPackagesUseCase;
import com.obvenia.feature.offers.domain.GetTripMatchesUseCase;
import com.obvenia.feature.offers.domain.PlaceBidUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OffersViewModel_Factory implements Factory<OffersViewModel> {
  private final Provider<GetCurrentOfferUseCase> getCurrentOfferUseCaseProvider;

  private final Provider<DeclineOfferUseCase> declineOfferUseCaseProvider;

  private final Provider<PlaceBidUseCase> placeBidUseCaseProvider;

  private final Provider<GetPackagesUseCase> getPackagesUseCaseProvider;

  private final Provider<GetTripMatchesUseCase> getTripMatchesUseCaseProvider;

  public OffersViewModel_Factory(Provider<GetCurrentOfferUseCase> getCurrentOfferUseCaseProvider,
      Provider<DeclineOfferUseCase> declineOfferUseCaseProvider,
      Provider<PlaceBidUseCase> placeBidUseCaseProvider,
      Provider<GetPackagesUseCase> getPackagesUseCaseProvider,
      Provider<GetTripMatchesUseCase> getTripMatchesUseCaseProvider) {
    this.getCurrentOfferUseCaseProvider = getCurrentOfferUseCaseProvider;
    this.declineOfferUseCaseProvider = declineOfferUseCaseProvider;
    this.placeBidUseCaseProvider = placeBidUseCaseProvider;
    this.getPackagesUseCaseProvider = getPackagesUseCaseProvider;
    this.getTripMatchesUseCaseProvider = getTripMatchesUseCaseProvider;
  }

  @Override
  public OffersViewModel get() {
    // Each call asks every provider again, so whether the use cases are shared or fresh per view
    // model depends on how those providers are scoped. Each get() itself always yields a new
    // OffersViewModel.
    return newInstance(getCurrentOfferUseCaseProvider.get(), declineOfferUseCaseProvider.get(), placeBidUseCaseProvider.get(), getPackagesUseCaseProvider.get(), getTripMatchesUseCaseProvider.get());
  }

  /**
   * Static alternative to the constructor with no checks of its own, so a null provider only fails
   * later, when get() dereferences it.
   */
  public static OffersViewModel_Factory create(
      Provider<GetCurrentOfferUseCase> getCurrentOfferUseCaseProvider,
      Provider<DeclineOfferUseCase> declineOfferUseCaseProvider,
      Provider<PlaceBidUseCase> placeBidUseCaseProvider,
      Provider<GetPackagesUseCase> getPackagesUseCaseProvider,
      Provider<GetTripMatchesUseCase> getTripMatchesUseCaseProvider) {
    return new OffersViewModel_Factory(getCurrentOfferUseCaseProvider, declineOfferUseCaseProvider, placeBidUseCaseProvider, getPackagesUseCaseProvider, getTripMatchesUseCaseProvider);
  }

  /**
   * Direct construction path that skips the providers, for callers that already hold all five use
   * cases.
   */
  public static OffersViewModel newInstance(GetCurrentOfferUseCase getCurrentOfferUseCase,
      DeclineOfferUseCase declineOfferUseCase, PlaceBidUseCase placeBidUseCase,
      GetPackagesUseCase getPackagesUseCase, GetTripMatchesUseCase getTripMatchesUseCase) {
    return new OffersViewModel(getCurrentOfferUseCase, declineOfferUseCase, placeBidUseCase, getPackagesUseCase, getTripMatchesUseCase);
  }
}
