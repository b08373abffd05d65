/*
 * An empty final class with no fields, constructors or methods declared in this package.
 */
package com.prilania.android.business.common.http;

public final class HttpPlaceholder {
}
