/*
 * Declares an empty final class with no declared fields or methods.
 */
package net.zalteren.constants;

public final class Reserved1 {
}
