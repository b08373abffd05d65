package com.prilania.vic.protocal;

/**
 * Empty final class that declares no fields or methods and cannot be subclassed.
 */
public final class ProtocolMarkerB {
}
