#!/usr/bin/env bash
# One command from a clean checkout: installs the Debian tools aapt needs when absent, then builds
# the app and runs its tests with Maven (mvn -B verify prints surefire's summary).
set -euo pipefail
cd "$(dirname "$0")"
scripts/install-tools.sh
exec mvn -B verify -Dtest.jvm="$(scripts/test-jvm.sh)" "$@"
