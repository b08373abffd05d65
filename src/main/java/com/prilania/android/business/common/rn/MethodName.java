/*
 * Package-private string constants holding the lowercase verbs get, put, post and delete.
 */
package com.prilania.android.business.common.rn;

interface MethodName {
    String GET = "get";
    String PUT = "put";
    String POST = "post";
    String DELETE = "delete";
}
