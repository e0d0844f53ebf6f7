/*
 * Marker interface with no methods, implemented by the RSA key holder.
 */
package net.zalteren.billing.security;

public interface SignatureValidator {}
