/*
 * Declares an empty final class in the dao package with no members.
 */
package net.zalteren.dao;

public final class DatabaseStub {
}
