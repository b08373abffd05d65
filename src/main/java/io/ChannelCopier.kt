/*
 * Copies a readable channel into a file channel starting at position zero, forces the file content
 * to storage, then closes both channels even when the copy fails.
 */
@file:JvmName("ChannelCopier")

package io

import android.annotation.SuppressLint

import java.io.IOException
import java.nio.channels.FileChannel
import java.nio.channels.ReadableByteChannel

@SuppressLint("LambdaLast")
@Throws(IOException::class)
fun copy(input: ReadableByteChannel, output: FileChannel) {
    try {
        output.transferFrom(input, 0, Long.MAX_VALUE)
        output.force(false)
    } finally {
        input.close()
        output.close()
    }
}
