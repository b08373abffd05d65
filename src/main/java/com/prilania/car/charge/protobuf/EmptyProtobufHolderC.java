/*
 * Declares an empty final class with no members of its own.
 */
package com.prilania.car.charge.protobuf;

public final class EmptyProtobufHolderC {
}
