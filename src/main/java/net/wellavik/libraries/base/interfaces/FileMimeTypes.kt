/*
 * Pairs each file kind that can be picked and sent with a single MIME type string; the interface
 * only serves to hold the enum.
 */
package net.wellavik.libraries.base.interfaces

/**
 * File kinds that can be picked and sent, with their MIME types.
 */
interface FileMimeTypes {

    /**
     * mimeType is not unique: JPEG and JPG both give image/jpeg, and TIF and TIFF both give
     * image/tiff. A search by MIME type over values() in declaration order therefore finds JPEG or
     * TIF first.
     */
    enum class FileType(val mimeType: String) {
        BMP("image/bmp"),
        GIF("image/gif"),
        JPEG("image/jpeg"),
        JPG("image/jpeg"),
        PNG("image/png"),
        TIF("image/tiff"),
        TIFF("image/tiff"),
        AVI("video/x-msvideo"),
        MP4("video/mp4"),
        PDF("application/pdf"),
        DOC("application/msword"),
        DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        PPT("application/vnd.ms-powerpoint"),
        PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation"),
        XLS("application/vnd.ms-excel"),
        XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
    }
}
