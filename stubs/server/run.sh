#!/usr/bin/env bash
# Stand-in for the app's REST server: compiles stubs/server with javac against Gson (from Maven's
# class path) and starts it in the foreground. Options: --port 8443 --domain stub.test
# --dir target/stub-server. The Basic auth it expects comes from KALUES_apiAuthUser /
# KALUES_apiAuthPwd (or -Dkalues.* in JAVA_OPTS), the settings KaluesProvider's stand-in reads.
# It prints the App$Domain value and the JVM settings the app needs to reach it.
set -euo pipefail
cd "$(dirname "$0")/../.."
OUT=target/stub-server
mkdir -p "$OUT/classes"
mvn -B -q -o -Dstyle.color=never dependency:build-classpath -Dmdep.includeArtifactIds=gson -Dmdep.outputFile="$OUT/classpath.txt" \
  || mvn -B -q -Dstyle.color=never dependency:build-classpath -Dmdep.includeArtifactIds=gson -Dmdep.outputFile="$OUT/classpath.txt"
CP=$(cat "$OUT/classpath.txt")
javac -nowarn -cp "$CP" -d "$OUT/classes" stubs/server/stubserver/*.java
cp stubs/server/cities.tsv "$OUT/classes/"
exec java ${JAVA_OPTS:-} -Djava.awt.headless=true -cp "$OUT/classes:$CP" stubserver.StubServer --dir "$OUT" "$@"
