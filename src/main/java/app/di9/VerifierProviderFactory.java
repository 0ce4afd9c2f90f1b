/*
 * Builds a new PaymentVerifier on each get call from a TokenStore, a CardContainer and an
 * ActivationLogger, each fetched from its own stored provider at that moment. newInstance skips
 * providers entirely and takes the three values directly.
 */
package app.di9;

import activation.ActivationLogger;

import cards.CardContainer;

import factories.InstanceFactory;

import providers.InstanceProvider;

/**
 * Creates {@link PaymentVerifier} instances from their dependency providers.
 */
public final class VerifierProviderFactory implements InstanceFactory<PaymentVerifier> {
    private final InstanceProvider<TokenStore> tokenStoreProvider;
    private final InstanceProvider<CardContainer> cardContainerProvider;
    private final InstanceProvider<ActivationLogger> activationLoggerProvider;

    /**
     * The three providers have different type arguments, so passing them in the wrong order fails
     * to compile instead of mixing dependencies.
     */
    public VerifierProviderFactory(InstanceProvider<TokenStore> tokenStoreProvider, InstanceProvider<CardContainer> containerProvider, InstanceProvider<ActivationLogger> loggerProvider) {
        this.tokenStoreProvider = tokenStoreProvider;
        this.cardContainerProvider = containerProvider;
        this.activationLoggerProvider = loggerProvider;
    }

    public static VerifierProviderFactory create(InstanceProvider<TokenStore> tokenStoreProvider, InstanceProvider<CardContainer> containerProvider, InstanceProvider<ActivationLogger> loggerProvider) {
        return new VerifierProviderFactory(tokenStoreProvider, containerProvider, loggerProvider);
    }

    public static PaymentVerifier newInstance(TokenStore tokenStore, CardContainer cardContainer, ActivationLogger activationLogger) {
        return new PaymentVerifier(tokenStore, cardContainer, activationLogger);
    }

    @Override
    public PaymentVerifier get() {
        // Java evaluates arguments left to right, so the token store provider is always asked
        // first and the logger provider last; if one throws, the later ones are not called.
        return newInstance(tokenStoreProvider.get(), cardContainerProvider.get(), activationLoggerProvider.get());
    }
}
