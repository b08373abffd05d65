package com.prilania.blecommon.session;

/** The request an arriving message belongs to, as SessionDataCallback.onDataArrival passes it on. */
public class Response {
}
