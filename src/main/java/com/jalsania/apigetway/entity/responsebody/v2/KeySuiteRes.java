package com.jalsania.apigetway.entity.responsebody.v2;

/** Payload of the key-suite activation answer. */
public class KeySuiteRes {
    private KeySuite keySuite;

    public KeySuite getKeySuite() { return keySuite; }
}
