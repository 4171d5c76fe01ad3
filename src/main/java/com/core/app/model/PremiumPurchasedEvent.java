package com.core.app.model;

/**
 * Posted on EventBus once the "no_ads" product is owned.
 */
public class PremiumPurchasedEvent {
}
