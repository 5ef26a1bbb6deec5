/*
 * Declares an empty final class with no members.
 */
package com.zalvabex.common;

public final class PlaceholderResources {
}
