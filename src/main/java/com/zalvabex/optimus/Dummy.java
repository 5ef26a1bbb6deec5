/*
 * Empty final class with no members or behaviour.
 */
package com.zalvabex.optimus;

public final class Dummy {
}
