/*
 * Dagger factory that wraps an InAppBillingAndAdsManager as BillingActions through
 * AppModule.provideManager, with checkNotNullFromProvides rejecting a null result.
 */
package app.inject;

import billing.InAppBillingAndAdsManager;
import purchase.BillingActions;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ManagerFactory implements Factory<BillingActions> {
 public static BillingActions provideManager(InAppBillingAndAdsManager manager) {
  return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideManager(manager));
 }
}
