/*
 * An empty final class with no members, holding no state or behavior.
 */
package com.prilania.android.business.common.log;

public final class LogSupport {
}
