/*
 * Single-value enum passed to ActivationManager.activate to name the store.
 */
package jp.syronor.activation;

/**
 * The store whose licence activation checks.
 */
public enum Platform {
    Android
}
