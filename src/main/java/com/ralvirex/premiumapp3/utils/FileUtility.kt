/*
 * Stream helpers: one walks zip entries and closes each entry after the callback, and the other
 * copies a stream into a new temp file, returning null on any failure.
 */
package com.ralvirex.premiumapp3.utils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

fun ZipInputStream.forEach(block: (entry: ZipEntry) -> Unit) {
    var entry = nextEntry
    while (entry != null) {
        try {
            block(entry)
        } finally {
            try {
                // This runs even if block throws, and its own error is swallowed so it cannot
                // replace block's exception.
                closeEntry()
            } catch (exception: Exception) {
                // 'closeEntry' may throw an exception if the stream is already closed
            }
        }
        entry = nextEntry
    }
}

fun InputStream.toFile(): File? = try {
    val tempFile = File.createTempFile("temp", null)
    // Deletes older temp*.tmp files in that directory, keeping only the new one.
    tempFile.parentFile
        ?.listFiles()
        ?.filter { it.isFile && it.name.startsWith("temp") && it.path.endsWith(".tmp") }
        ?.filter { it != tempFile }
        ?.forEach { it.delete() }

    val bufferSize = 4096
    val buffer = ByteArray(bufferSize)
    // use also closes the receiver stream.
    use { input ->
        FileOutputStream(tempFile).use { output ->
            while (true) {
                val byteCount = input.read(buffer)
                if (byteCount < 0) break
                output.write(buffer, 0 ,byteCount)
            }
        }
    }
    tempFile
} catch (e: Throwable) {
    null
}
