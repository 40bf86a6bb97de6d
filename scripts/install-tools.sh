#!/usr/bin/env bash
# Installs the Debian tools the build needs (aapt, android-framework-res, unzip, gcc) when absent.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v gcc >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip gcc >/dev/null
fi
