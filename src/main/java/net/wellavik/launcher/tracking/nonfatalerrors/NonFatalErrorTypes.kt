package net.wellavik.launcher.tracking.nonfatalerrors

/*
 * The kinds of non-fatal error (see NonFatalErrorTracker for which HTTP failure each one records).
 */
internal class NonFatalErrorType1(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType2(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType3(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType4(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType5(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType6(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType7(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType8(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType9(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType10(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType11(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType12(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType13(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType14(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType15(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType16(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType17(message: String) : NonFatalBaseException(message)

internal class NonFatalErrorType18(message: String) : NonFatalBaseException(message)
