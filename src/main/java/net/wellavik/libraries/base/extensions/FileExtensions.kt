package net.wellavik.libraries.base.extensions

import java.io.File

/**
 * Delete file.
 */
fun File.deleteFile() {
    if (exists()) {
        // Deletion runs on a new thread, so the file may still exist when this returns. The
        // contents of a directory are deleted on that same thread.
        Thread {
            try {
                if (isDirectory) {
                    if (list()?.isEmpty() == true) {
                        delete()
                    } else {
                        list()?.forEach {
                            File(this, it).deleteRecursively()
                        }
                        if (list()?.isEmpty() == true) {
                            delete()
                        }
                    }
                } else {
                    delete()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }.start()
    }
}

/**
 * Get the file name.
 */
fun File.fileName(): String {
    // Returns the text after the last '/', so "a/b/c.txt" gives "c.txt". A path without '/' comes
    // back whole.
    return path.substring(path.lastIndexOf("/") + 1)
}
