package app.inject;

import billing.InAppBillingAndAdsManager;
import billing.BillingController;

import provision.NullChecks;
import provision.ProviderFactory;

public abstract class ManagerFactory implements ProviderFactory<BillingController> {
 /**
  * Delegates to AppModule, and the returned bridge passes through checkNotNullFromProvides.
  */
 public static BillingController provideManager(InAppBillingAndAdsManager manager) {
  return NullChecks.checkNotNullFromProvides(AppModule.INSTANCE.provideManager(manager));
 }
}
