#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) against the stand-in server (stubs/server):
# boots MainApplication, launches the manifest's launcher activity, follows the activities it
# starts and writes each screen's visible texts and a PNG to target/screens. Input goes in as JVM
# properties (see stubs/host/net/wellavik/host/StartApp.kt), e.g.
#   ./start.sh -Dstart.extra.U=https://www.stub.test/tools/Checklist
set -euo pipefail
cd "$(dirname "$0")"
scripts/install-tools.sh
exec mvn -B test -Dtest.jvm="$(scripts/test-jvm.sh)" -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
