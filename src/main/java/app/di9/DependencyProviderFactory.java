/*
 * Builds a new Session around a PaymentVerifier fetched from the stored provider on every get
 * call. The static create and newInstance let callers make the factory, or a Session, without
 * going through an instance.
 */
package app.di9;

import factories.InstanceFactory;

import providers.InstanceProvider;

/**
 * Creates {@link Session} instances from a {@link PaymentVerifier} provider.
 */
public final class DependencyProviderFactory implements InstanceFactory<Session> {
    private final InstanceProvider<PaymentVerifier> paymentVerifierProvider;

    public DependencyProviderFactory(InstanceProvider<PaymentVerifier> paymentVerifierProvider) {
        this.paymentVerifierProvider = paymentVerifierProvider;
    }

    public static DependencyProviderFactory create(InstanceProvider<PaymentVerifier> paymentVerifierProvider) {
        return new DependencyProviderFactory(paymentVerifierProvider);
    }

    public static Session newInstance(PaymentVerifier paymentVerifier) {
        return new Session(paymentVerifier);
    }

    @Override
    public Session get() {
        // The provider is asked again on every call, so each Session gets whatever that provider
        // hands out at that moment.
        return newInstance(paymentVerifierProvider.get());
    }
}
