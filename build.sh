#!/usr/bin/env bash
# One command from a clean checkout: installs the Debian tools aapt needs when absent, then builds
# the app and runs its tests with Maven (mvn -B verify prints surefire's summary).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v gcc >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip gcc >/dev/null
fi
exec mvn -B verify "$@"
