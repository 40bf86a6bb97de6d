/*
 * Exposes configuration strings returned by native functions in native-lib. Each getter calls its
 * native function again on every read, with the default argument where one exists.
 */
package net.wellavik.planner.cpp

object KaluesProvider {
  /**
   * Runs on first access to the object, so the library is loaded before any external function is
   * called. A missing library makes that first access throw.
   */
  init {
    System.loadLibrary("native-lib")
  }

  val pusherPreProductionKey: String
    get() = pusherPreKey()

  val pusherProductionKey: String
    get() = pusherPrdKey()

  val googleSigningToken: String
    get() = googleSigningRequestIdToken()

  external fun stripePrePublishableKey(): String

  external fun stripePrdPublishableKey(): String

  external fun apiAuthUser(): String

  external fun apiAuthPwd(): String

  external fun apiPartner(): String

  external fun googleSigningRequestIdToken(xorKey: String = "mX"): String

  external fun firebaseProjectApiKey(xorKey: String = "mX"): String

  external fun firebaseProjectAppId(xorKey: String = "mX"): String

  external fun consentDomainId(xorKey: String = "mX"): String

  external fun consentCdnLocation(): String

  external fun comscoreProjectId(): String

  external fun pusherEndPoint(): String

  external fun pusherPreKey(xorKey: String = "mX"): String

  external fun pusherPrdKey(xorKey: String = "mX"): String

  external fun pusherChannelAnonymousPrefix(): String

  external fun pusherChannelSignedPrefix(): String
}
