package net.wellavik.launcher.utils

/** A download that is only saved: nothing is done with the file afterwards. */
class PlainDownloadRequest : DownloadHelper.DownloadRequest
